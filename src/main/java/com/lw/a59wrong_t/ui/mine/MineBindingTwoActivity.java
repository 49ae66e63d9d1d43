/*
 * Shows the identity-check layout with a title and a back arrow. Both the back arrow and the bind
 * button only close the screen, so it sends no request and hands back no data.
 */
package com.lw.a59wrong_t.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lw.a59wrong_t.R;

public class MineBindingTwoActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView title_ll;
    private ImageView title_back;
    private Button find_my_banding_check_bt_banding;
    private Intent intent;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_binding_check);
        initView();
    }

    /**
     * Must run after setContentView, since every findViewById here searches that layout.
     */
    private void initView() {

        title_ll = (TextView) findViewById(R.id.title_center_text);
        title_ll.setVisibility(View.VISIBLE);
        title_ll.setText("核对身份信息");
        title_back = (ImageView) findViewById(R.id.title_left_img_back);
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);
        find_my_banding_check_bt_banding = (Button)findViewById(R.id.find_my_banding_check_bt_banding);
        find_my_banding_check_bt_banding.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_img_back:
                finish();
                break;
            // No setResult call is made, so a caller that started this screen for a result gets
            // the default canceled result.
            case R.id.find_my_banding_check_bt_banding:
                finish();
                break;
        }
    }
}
