/*
 * Settings screen that opens the password and about pages and handles logout. Logout is confirmed
 * in a dialog, then a logout request carrying the current user id is sent. Success and failure
 * both lead to onLogoutComplete. That method clears the local login, calls MyApplication.exitApp
 * and, after START_LOGIN_DELAY milliseconds, opens LoginActivity from the application context.
 */
package com.lw.a59wrong_t.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.customHttp.HttpUserLogout;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.model.Info;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.ui.activity.LoginActivity;
import com.lw.a59wrong_t.ui.application.MyApplication;
import com.lw.a59wrong_t.utils.dialog.ConfirmDialog;

/**
 * 我的  --设置：修改密码、关于、退出登录
 */
public class MineSetUpActivity extends BaseActivity implements View.OnClickListener {

    /**
     * exitApp 广播结束所有页面之后再打开登录页，免得登录页也被结束
     */
    private static final long START_LOGIN_DELAY = 300;

    private TextView title_ll;
    private ImageView title_back;
    private LinearLayout ll_password, ll_about;
    private Button bt_exit;

    private HttpUserLogout httpUserLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_setup);
        initView();
    }

    private void initView() {
        title_ll = (TextView) findViewById(R.id.title_center_text);
        title_ll.setVisibility(View.VISIBLE);
        title_ll.setText("设置");
        title_back = (ImageView) findViewById(R.id.title_left_img_back);
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);

        ll_password = (LinearLayout) findViewById(R.id.my_setup_password);
        ll_password.setOnClickListener(this);
        ll_about = (LinearLayout) findViewById(R.id.my_setup_about);
        ll_about.setOnClickListener(this);
        bt_exit = (Button) findViewById(R.id.my_setup_exit);
        bt_exit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_img_back:
                finish();
                break;
            //修改密码
            case R.id.my_setup_password:
                startActivity(new Intent(this, MineUpdatePasswordActivity.class));
                break;
            //关于
            case R.id.my_setup_about:
                startActivity(new Intent(this, MineAbountActivity.class));
                break;
            //退出登录
            case R.id.my_setup_exit:
                // A new dialog is built on each tap, and logout runs only from its OK button.
                ConfirmDialog confirmDialog = new ConfirmDialog(this);
                confirmDialog.setMsg("确定退出登录吗?");
                confirmDialog.setOnClickOk(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logout();
                    }
                });
                confirmDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * 通知服务器注销；不论服务器是否成功，本机都退出登录
     */
    private void logout() {
        // Created on the first logout only and handed to autoCancelHttp once; a repeat uses the
        // same object with a new callback.
        if (httpUserLogout == null) {
            httpUserLogout = new HttpUserLogout();
            autoCancelHttp(httpUserLogout);
        }
        loadingView.show("正在退出...");
        httpUserLogout.setHttpCallback(new SimpleHttpCallback<Info>() {
            @Override
            public void onSuccess(Info info) {
                super.onSuccess(info);
                // Success and failure both call the same completion, so the user is logged out
                // locally even when the server cannot be reached.
                onLogoutComplete();
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                onLogoutComplete();
            }
        });
        httpUserLogout.setParams(UserDao.getCurrentUser().getUser_id() + "");
        httpUserLogout.request();
    }

    private void onLogoutComplete() {
        loadingView.dismiss();
        // Order matters: clear the stored login, end the open pages through exitApp, and only then
        // schedule the login page.
        UserDao.setUserLogout();
        MyApplication.exitApp();
        final MyApplication app = MyApplication.getInstance();
        // The runnable uses the application object and its handler, not this activity, since this
        // activity is among those being ended. FLAG_ACTIVITY_NEW_TASK is required to start an
        // activity from a non-Activity context. The delay is 300 ms.
        app.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(app, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                app.startActivity(intent);
            }
        }, START_LOGIN_DELAY);
    }
}
