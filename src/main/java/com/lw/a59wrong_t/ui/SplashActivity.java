/*
 * Holds the launch screen until three counted tasks finish: a minimum 400 ms delay, a
 * version-update check and an attempt at automatic login. Each task calls taskRetain when it
 * starts and taskRelease when it ends, on success and on failure alike. When the counter reaches
 * zero, onTaskOver reads needGoLoginPage, set by the login task, and starts either the login
 * screen or MainActivity, finishing this one. checkLogin is static and reports its result through
 * OnCheckLoginOver.
 */
package com.lw.a59wrong_t.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lw.a59wrong_t.bean.LoginBean;
import com.lw.a59wrong_t.bean.Teacher;
import com.lw.a59wrong_t.customHttp.HttpUpdateVersion;
import com.lw.a59wrong_t.customHttp.base.HttpHelper;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.model.httpModel.HttpWithObjectResult;
import com.lw.a59wrong_t.model.httpModel.UpdateVersionModel;
import com.lw.a59wrong_t.test.TestPolicy;
import com.lw.a59wrong_t.ui.activity.LoginActivity;
import com.lw.a59wrong_t.utils.StringUtil;
import com.lw.a59wrong_t.utils.autoUpdate.AutoUpdateUtils;

public class SplashActivity extends BaseActivity {

    //启动界面最小时间
    private long minDelayTime = 400;
    //当前未完成的任务数
    private int currentTastCount = 0;
    //是否需要前往登录页
    private boolean needGoLoginPage;
    /**
     * Created once and registered with autoCancelHttp; checkUpdate reuses it if it is already set.
     */
    private HttpUpdateVersion httpUpdateVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //如果有测试页面，要进行测试
        if (TestPolicy.goTestActivity(this)) {
            // When the test policy takes over, no task is started, so this screen never routes
            // anywhere on its own.
            return;
        }

        //控制闪屏时间
        delayTime();
        //检查自动更新
        checkUpdate();
        //自动登录
        dowithLogin();
    }

    /**
     * 检查自动更新
     */
    private void checkUpdate() {
        taskRetain();
        if (httpUpdateVersion == null) {
            httpUpdateVersion = new HttpUpdateVersion();
            autoCancelHttp(httpUpdateVersion);
        }
        httpUpdateVersion.setHttpCallback(new SimpleHttpCallback<HttpWithObjectResult<UpdateVersionModel>>() {
            @Override
            public void onSuccess(HttpWithObjectResult<UpdateVersionModel> updateVersionModelHttpWithObjectResult) {
                super.onSuccess(updateVersionModelHttpWithObjectResult);
                // A successful reply hands the release to showUpdate, which keeps the task open
                // until the update flow reports completion. Any other reply, or a failure,
                // releases the task now.
                if (HttpHelper.isSuccess(updateVersionModelHttpWithObjectResult)) {
                    showUpdate(updateVersionModelHttpWithObjectResult.getData());
                } else {
                    taskRelease();
                }
            }

            @Override
            public void onFailure(Status status) {
                taskRelease();
            }
        });
        httpUpdateVersion.setParams();
        httpUpdateVersion.request();
    }

    /**
     * 显示更新对话框
     */
    private void showUpdate(final UpdateVersionModel data) {
        // The task is released whatever the user chose, since all three completion flags are
        // ignored.
        AutoUpdateUtils.checkUpdate(SplashActivity.this, data.getVersion_code(), data.getUrl(), data.getExplain(), new AutoUpdateUtils.OnCheckAutoUpdateComplete() {
            @Override
            public void onComplete(boolean hasUpdate, boolean userIgnored, boolean userUpdate) {
                taskRelease();
            }
        });
    }

    /**
     * 处理登录信息
     */
    private void dowithLogin() {
        taskRetain();

        // With no stored user, the login page is chosen and the task is released synchronously.
        final Teacher user = UserDao.findLastLoginedUser();
        if (user == null) {
            needGoLoginPage = true;
            taskRelease();
            return;
        }

        UserDao.setUserNoLogin(user);

        // Automatic login needs the flag plus a non-empty access and password; otherwise the login
        // page is chosen.
        boolean hasAutoLoginInfo = !TextUtils.isEmpty(user.getAccess()) && !TextUtils.isEmpty(user.getPassword());
        if (user.isNeedAutoLogin() && hasAutoLoginInfo) {
            checkLogin(this, user, new OnCheckLoginOver() {
                @Override
                public void onCheckLoginOver(LoginBean newUser, boolean success) {
                    if (success) {
                        needGoLoginPage = false;
                    } else {
                        needGoLoginPage = true;
                    }
                    taskRelease();
                }
            });
        } else {
            needGoLoginPage = true;
            taskRelease();
        }
    }


    /**
     * 延迟时间
     */
    private void delayTime() {
        // Because delayTime runs first in onCreate, a synchronous release in dowithLogin only
        // lowers the count from 3 to 2. The count cannot reach zero before this 400 ms post runs.
        taskRetain();
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                taskRelease();
            }
        }, minDelayTime);
    }

    /**
     * 任务释放
     */
    private void taskRelease() {
        // Example: after the three retains the count is 3, and whichever release comes last brings
        // it to 0 and calls onTaskOver.
        currentTastCount--;
        if (currentTastCount <= 0) {
            onTaskOver();
        }
    }

    /**
     * 任务增加
     */
    private void taskRetain() {
        currentTastCount++;
    }


    /**
     * 所有任务完成
     */
    private void onTaskOver() {
        if (needGoLoginPage) {
            goLoginPage();
        } else {
            goHomePage();
        }
    }

    public static void checkLogin(BaseActivity activity, final Teacher teacher, final OnCheckLoginOver onCheckLoginOver) {
        // The stored password is prefixed with MD5_KEY and hashed before sending; the raw password
        // is passed separately as the last argument.
        final String pwd = StringUtil.enciphermentWithMD5(StringUtil.MD5_KEY + teacher.getPassword());
        LoginActivity.loginWithPwd(activity, teacher.getAccess(), pwd, new LoginActivity.LoginListener() {
            @Override
            public void onLoginComplete(LoginBean status, boolean sucess) {
                if (!sucess) {
                    // A failed login turns off automatic login for this teacher, and the callback
                    // always receives null for newUser.
                    UserDao.setAutoLoginInvalid(teacher);
                }
                if (onCheckLoginOver != null) {
                    onCheckLoginOver.onCheckLoginOver(null, sucess);
                }
            }
        }, teacher.getPassword());
    }

    /**
     * 前往主页
     */
    public void goHomePage() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * 前往登录页
     */
    public void goLoginPage() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * Receives the result of checkLogin; in dowithLogin, success decides needGoLoginPage.
     */
    public interface OnCheckLoginOver {
        void onCheckLoginOver(LoginBean newUser, boolean success);
    }

    @Override
    protected void onCreateAfterVisible(@Nullable Bundle savedInstanceState) {
        super.onCreateAfterVisible(savedInstanceState);
    }
}
