/*
 * Second registration screen: it reads the phone number passed in the launching Intent, asks for a
 * password, and sends both to the register request. The password is trimmed, prefixed with
 * StringUtil.MD5_KEY and hashed before sending, so the request carries only the digest. Both
 * request outcomes go through onLoginComplete, which hides the loading view and then either shows
 * HttpHelper's message or closes the screen.
 */
package com.lw.a59wrong_t.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.lw.a59wrong_t.utils.StringUtil;
import com.lw.a59wrong_t.widget.ToastCommon;

public class Register2Activity extends BaseActivity implements View.OnClickListener {
    private ImageView title_left_iv;
    private TextView title_ll;
    private EditText register2_et_password;
    private Button register2_bt_next;
    private Intent intent;
    private String phone;
    private String password;
    private ToastCommon toastCommon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register2);
        toastCommon = ToastCommon.createToastConfig();
        initView();
    }

    private void initView() {
        title_ll = (TextView) findViewById(R.id.title_center_text);
        title_ll.setVisibility(View.VISIBLE);
        title_ll.setText("注册2/2");
        register2_et_password = (EditText) findViewById(R.id.register2_et_password);
        register2_bt_next = (Button) findViewById(R.id.register2_bt_next);
        title_left_iv = (ImageView) findViewById(R.id.title_left_img_back);
        title_left_iv.setVisibility(View.VISIBLE);
        title_left_iv.setOnClickListener(this);
        register2_et_password.setOnClickListener(this);
        register2_bt_next.setOnClickListener(this);
        // Read once at setup. If the caller put no "phone" extra this is null, and it is passed to
        // setParams as it stands.
        phone = getIntent().getStringExtra("phone");
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_img_back:
                finish();
                break;
            case R.id.register2_bt_next:
                // The emptiness check uses the raw text; trimming only happens later, when the
                // value is hashed.
                if (TextUtils.isEmpty(register2_et_password.getText().toString())) {
                    toastCommon.ToastShowSHORT(Register2Activity.this, "请先填写密码");
                    return;
                }
                loadingView.show("正在注册哦，请稍等一下.......");
                HttpRegister httpRegister = new HttpRegister();
                // Success hands over the server bean, while failure hands over null instead of the
                // Status, so HttpHelper decides the outcome and the message in both cases.
                httpRegister.setHttpCallback(new SimpleHttpCallback<LoginBean>() {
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
                password = register2_et_password.getText().toString().trim();
                // For input " abc " the trimmed value is "abc", and the digest of MD5_KEY + "abc"
                // replaces the plain text in the field.
                password = StringUtil.enciphermentWithMD5(StringUtil.MD5_KEY + password);
                // The third argument is fixed at 10 for every registration sent from this screen.
                httpRegister.setParams(phone, password, 10);
                httpRegister.request();
                break;
        }
    }

    /**
     * Shared completion path for success and failure. The screen finishes only when
     * HttpHelper.isSuccess accepts the bean; otherwise it stays open so the user can try again.
     */
    private void onLoginComplete(LoginBean status) {
        loadingView.dismiss();
        if (!HttpHelper.isSuccess(status)) {
            HttpHelper.toast(status);
        } else {
            finish();
        }
    }
}
