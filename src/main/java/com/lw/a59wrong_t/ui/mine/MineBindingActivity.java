/*
 * Account-binding screen with two text fields and a button, built directly on AppCompatActivity.
 * The button does not read the fields; it opens MineBindingTwoActivity and finishes this screen.
 * The back icon only finishes the screen. A NetworkManager instance, Gson, Http and DbUtils are
 * created as fields but are not used by the shown click paths.
 */
package com.lw.a59wrong_t.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.utils.Http;
import com.lw.a59wrong_t.utils.db.DbUtils;
import com.lw.a59wrong_t.utils.http.NetworkManager;
import com.lw.a59wrong_t.widget.ToastCommon;

public class MineBindingActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView title_back;
    private TextView title_ll;
    private Button button;
    private EditText find_my_banding_et;
    private EditText find_my_banding_et_name;

    public NetworkManager networkManager;
    public Gson gson;

    public ToastCommon toastCommon;

    /**
     * Kept as a field, though each button press replaces it with a fresh Intent.
     */
    private Intent intent;


    private Http http = new Http();

    private DbUtils dbUtils = new DbUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_binding);
        //仍然还是在这里初始化networkManager
        networkManager = NetworkManager.getInstance();
        gson = new Gson();
        initView();

    }

    private void initView() {
        title_ll = (TextView) findViewById(R.id.title_center_text);
        title_ll.setVisibility(View.VISIBLE);
        title_ll.setText("绑定青禾账号");
        title_back = (ImageView) findViewById(R.id.title_left_img_back);
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);

        find_my_banding_et = (EditText) findViewById(R.id.find_my_banding_et);
        find_my_banding_et_name = (EditText) findViewById(R.id.find_my_banding_et_name);

        button = (Button) findViewById(R.id.find_my_banding_bt);
        button.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_img_back:
                finish();
                break;
            case R.id.find_my_banding_bt:
                intent=new Intent(this,MineBindingTwoActivity.class);
                startActivity(intent);
                // Finishing here keeps this screen off the back stack, so going back from the next
                // screen skips it.
                finish();
                break;

        }

    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, and
     * its switch matches no what value, so every message is dropped.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    };
}
