/*
 * Lets the logged-in user change their password. The confirm button first checks that the new
 * password and its confirmation match, then hashes both old and new passwords and sends them with
 * the user id on a new thread. Success and failure both go to onLoginComplete, which shows the
 * error or, on success, logs the user out and opens the login screen.
 */
package com.lw.a59wrong_t.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.bean.LoginBean;
import com.lw.a59wrong_t.customHttp.HttpUpdatePassword;
import com.lw.a59wrong_t.customHttp.base.HttpHelper;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.ui.activity.LoginActivity;
import com.lw.a59wrong_t.utils.StringUtil;

/**
 * 修改密码
 *
 */
public class MineUpdatePasswordActivity extends BaseActivity implements
        View.OnClickListener {
    private EditText et_oldpassword,et_newpassword,et_confirmpassword;
    private Button bt_password;
    private Intent intent;
    private String oldpassword,newpassword;
    private int user_id;
    private ImageView title_back;
    private TextView title_ll;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_updatepassword);
        // The user id is read once when the screen opens and sent as a string with the request.
        user_id=UserDao.getCurrentUser().getUser_id();
        initView();
    }

    private void initView(){
        title_ll = (TextView) findViewById(R.id.title_center_text);
        title_ll.setVisibility(View.VISIBLE);
        title_ll.setText("修改密码");

        title_back = (ImageView) findViewById(R.id.title_left_img_back);
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);

        et_oldpassword = (EditText)findViewById(R.id.updatepassword_et_oldpassword);
        et_oldpassword.setOnClickListener(this);
        et_newpassword = (EditText)findViewById(R.id.updatepassword_et_newpassword);
        et_newpassword.setOnClickListener(this);
        et_confirmpassword=(EditText)findViewById(R.id.updatepassword_et_confirmnewpassword);
        et_confirmpassword.setOnClickListener(this);
        bt_password = (Button)findViewById(R.id.updatepassword_bt_confirmnewpassword);
        bt_password.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.updatepassword_bt_confirmnewpassword://确认修改密码
                // Stops before any request when the two new-password fields differ.
                if (!et_newpassword.getText().toString().equals(et_confirmpassword.getText().toString())){
                    toastCommon.ToastShowSHORT(this,"两次输入的新密码不同");
                    break;
                }
                // The request is built and sent on a separate thread; the field texts are read
                // there, at the time the thread runs.
                new Thread(){
                    @Override
                    public void run() {
                        HttpUpdatePassword httpUpdatePassword = new HttpUpdatePassword();
                        httpUpdatePassword.setHttpCallback(new SimpleHttpCallback<LoginBean>() {

                            @Override
                            public void onSuccess(LoginBean status) {
                                super.onSuccess(status);
                                onLoginComplete(status);
                            }

                            @Override
                            public void onFailure(Status status) {
                                super.onFailure(status);
                                // Failure passes null so onLoginComplete handles both outcomes in
                                // one place.
                                onLoginComplete(null);
                            }
                        });
                        // 密码加盐后做 MD5
                        oldpassword = StringUtil.enciphermentWithMD5(StringUtil.MD5_KEY + et_oldpassword.getText().toString());
                        // The new password is hashed the same way as the old one, so the server
                        // receives both in the same form.
                        newpassword = StringUtil.enciphermentWithMD5(StringUtil.MD5_KEY + et_newpassword.getText().toString());
                        httpUpdatePassword.setParams(user_id+"", oldpassword, newpassword);
                        httpUpdatePassword.request();
                    }
                }.start();
                break;
            case R.id.title_left_img_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void onLoginComplete(LoginBean status) {

        loadingView.dismiss();
        Log.i("CCXX",""+status);

        // Any non-success result is reported through HttpHelper and the screen stays open for
        // another try.
        if (!HttpHelper.isSuccess(status)) {
            HttpHelper.toast(status);

        } else {
            // After a successful change the local login is cleared and the login screen opened, so
            // the user must sign in again with the new password.
            UserDao.setUserLogout();
            intent = new Intent(MineUpdatePasswordActivity.this,
                    LoginActivity.class);
            startActivity(intent);
            finish();
        }

    }


}
