/*
 * Final registration screen: it takes the phone and password from the Intent extras and hashes the
 * password once, during setup. It requires a non-empty name before sending the register request.
 * The name text itself is only checked and is not among the request parameters. A custom progress
 * dialog covers the request. On success the main screen is opened and this one is closed; on
 * failure HttpHelper shows the message and the screen stays.
 */
package com.lw.a59wrong_t.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.bean.LoginBean;
import com.lw.a59wrong_t.customHttp.HttpRegister;
import com.lw.a59wrong_t.customHttp.base.HttpHelper;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.ui.MainActivity;
import com.lw.a59wrong_t.utils.Http;
import com.lw.a59wrong_t.utils.StringUtil;
import com.lw.a59wrong_t.utils.dialog.CustomProgressDialog;
import com.lw.a59wrong_t.widget.ToastCommon;

public class Register3Activity extends BaseActivity implements View.OnClickListener {
    private ImageView title_left_iv;
    private TextView title_ll;
    private EditText register3_et_name;
    private Button register3_bt_complete;
    private Intent intent;
    private String phone;
    private String password;
    private Http http = new Http();
    private static final int MSG_REGISTER_SUCCESS = 1;
    private static final int MSG_IDENTIFYINGID_FAIL = 2;
    private static final int MSG_IDENTIFYINGID_FAIL2 = 3;
    private ToastCommon toastCommon;
    private LoginBean loginBean;

    /**
     * Created in initView, shown when the request starts and dismissed in onLoginComplete.
     */
    private CustomProgressDialog customProgressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register3);
        toastCommon = ToastCommon.createToastConfig();
        initView();
    }

    private void initView() {
        title_ll = (TextView) findViewById(R.id.title_center_text);
        title_ll.setVisibility(View.VISIBLE);
        title_ll.setText("注册3/3");
        register3_et_name = (EditText) findViewById(R.id.register3_et_name);
        register3_bt_complete = (Button) findViewById(R.id.register3_bt_complete);
        title_left_iv = (ImageView) findViewById(R.id.title_left_img_back);
        title_left_iv.setVisibility(View.VISIBLE);
        title_left_iv.setOnClickListener(this);
        // This local variable shadows the intent field. The field is only assigned later, when
        // MainActivity is launched.
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        password = intent.getStringExtra("password");
        // The digest is computed here, once, so every tap on complete sends the same value. A
        // missing "password" extra is concatenated as the text "null" before hashing.
        password = StringUtil.enciphermentWithMD5(StringUtil.MD5_KEY + password);
        Log.i("CCCXXX", "phone     " + phone);
        register3_et_name.setOnClickListener(this);
        register3_bt_complete.setOnClickListener(this);
        customProgressDialog = new CustomProgressDialog(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register3_bt_complete:
                // The check compares the untrimmed text with "", so a name made only of spaces
                // passes.
                if (register3_et_name.getText().toString().equals("")) {
                    toastCommon.ToastShowSHORT(Register3Activity.this, "请先填姓名");
                    return;
                }

                customProgressDialog.showlog("正在注册哦，请稍等一下.......");
                HttpRegister httpRegister=new HttpRegister();
                // Failure passes null rather than the Status, so onLoginComplete leaves the
                // outcome and the message to HttpHelper.
                httpRegister.setHttpCallback(new SimpleHttpCallback<LoginBean>(){
                    @Override
                    public void onSuccess(LoginBean status) {
                        super.onSuccess(status);
                        onLoginComplete(status);
                    }

                    @Override
                    public void onFailure(Status status) {
                        super.onFailure(status);
                        onLoginComplete(null);
                    }
                });

                // Sends the phone and the digest prepared in initView, with the same fixed third
                // argument of 10.
                httpRegister.setParams(phone,password,10);
                httpRegister.request();
                break;
            case R.id.title_left_img_back:
                finish();
                break;
        }
    }
    /**
     * Dismisses both progress indicators, the dialog shown by this screen and the base class's
     * loadingView, whichever is showing.
     */
    private void onLoginComplete(LoginBean status) {
        customProgressDialog.dismiss();
        loadingView.dismiss();
        Log.i("CCXX", ""+status);
        if (!HttpHelper.isSuccess(status)) {
            HttpHelper.toast(status);
        } else {
            // The main screen is started first, and then this step is finished so that pressing
            // back does not return to registration.
            intent = new Intent(Register3Activity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private Handler mAboutHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };
}
