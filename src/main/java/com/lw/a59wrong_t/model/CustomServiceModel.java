/*
 * Keeps one shared set of customer-service contact values (user id, display name, default photo,
 * agent username) with getters and setters. In HXCheckUtils it brings the current teacher into a
 * working HxHelper session. checkReady picks the path: if the teacher's im flag is not 1, it
 * registers through HttpRegistHx, records that, and then runs the login check; otherwise it goes
 * straight to the login check. The login check keeps an existing session or logs out and logs in
 * again. Each path ends by calling onCheckOver with true or false when a listener is set.
 */
package com.lw.a59wrong_t.model;

import com.hyphenate.EMCallBack;
import com.lw.a59wrong_t.bean.Teacher;
import com.lw.a59wrong_t.customHttp.HttpRegistHx;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.hx.HxHelper;
import com.lw.a59wrong_t.ui.BaseActivity;

public class CustomServiceModel {

    /**
     * Created once when the class loads. The field is public and non-final, and getInstance
     * returns whatever it currently holds; the setters change values that every caller then sees.
     */
    public static CustomServiceModel instance = new CustomServiceModel();
    private String userId = "kefu001";
    private String userName = "59客服";
    /**
     * An Android asset URI that points into the app's assets folder.
     */
    private String defaultPhoto = "file:///android_asset/customServicePhoto/ic_launcher.png";
    private String agentUsername = "agent@mail.example";

    private CustomServiceModel() {
    }

    public String getAgentUsername() {
        return agentUsername;
    }

    public void setAgentUsername(String agentUsername) {
        this.agentUsername = agentUsername;
    }

    public static CustomServiceModel getInstance() {
        return instance;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDefaultPhoto() {
        return defaultPhoto;
    }

    public void setDefaultPhoto(String defaultPhoto) {
        this.defaultPhoto = defaultPhoto;
    }

    /**
     * onNeedRegOrLogin fires before registration or re-login starts, and can fire twice on the
     * registration path: once in checkReady and again if the login check finds no session.
     * onCheckOver carries the final result.
     */
    public interface OnCheckOver {
        void onCheckOver(boolean yes);

        void onNeedRegOrLogin();
    }

    public static class HXCheckUtils {
        BaseActivity baseActivity;
        OnCheckOver onCheckOver;
        Teacher teacher;

        /**
         * Takes the current user once, here; later checks use this snapshot, although registerHx
         * reads UserDao.getCurrentUser() again for the request id.
         */
        public HXCheckUtils(BaseActivity baseActivity, OnCheckOver onCheckOver) {
            this.baseActivity = baseActivity;
            this.onCheckOver = onCheckOver;
            this.teacher = UserDao.getCurrentUser();
        }

        public void checkReady() {
            // Any value other than 1 takes the registration path, e.g. 0 or -1.
            if (teacher.getIm_flg() != 1) {
                if (onCheckOver != null) {
                    onCheckOver.onNeedRegOrLogin();
                }
                registerHx();
            } else {
                checkLoginHx();
            }

        }

        private void registerHx() {
            HttpRegistHx httpRegistHx = new HttpRegistHx();
            baseActivity.autoCancelHttp(httpRegistHx);
            httpRegistHx.setHttpCallback(new SimpleHttpCallback<Status>() {
                @Override
                public void onSuccess(Status status) {
                    super.onSuccess(status);
                    // Marks the user as registered in UserDao, then continues to the login check
                    // on the same helper.
                    UserDao.setUserRegedHx(1);
                    HXCheckUtils.this.checkLoginHx();
                }

                @Override
                public void onFailure(Status errorResponse) {
                    // A failed registration ends the sequence right away with false, and no login
                    // is tried.
                    super.onFailure(errorResponse);
                    if (HXCheckUtils.this.onCheckOver != null) {
                        HXCheckUtils.this.onCheckOver.onCheckOver(false);
                    }
                }
            });
            // The empty-string prefix turns the numeric id into text, e.g. 1024 becomes "1024".
            httpRegistHx.setParams("" + UserDao.getCurrentUser().getUser_id());
            httpRegistHx.request();
        }

        private void checkLoginHx() {
            if (!HxHelper.isLogined("" + teacher.getUser_id())) {
                if (onCheckOver != null) {
                    onCheckOver.onNeedRegOrLogin();
                }
                // Logs out before logging in again. Both onSuccess and onError go on to loginHx,
                // so a failed logout does not stop the login attempt.
                HxHelper.logout(baseActivity.getHandler(), new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        loginHx();
                    }

                    @Override
                    public void onError(int i, String s) {
                        loginHx();
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });

            } else {
                // A session already exists, so the data is prepared and the nickname set to the
                // teacher's real name before reporting success.
                HxHelper.prepareData();
                HxHelper.updateNickName(teacher.getReal_name());
                afterHxLogined(true);
            }
        }

        private void loginHx() {
            // The login outcome maps straight to the final result: onSuccess gives true, onError
            // gives false.
            HxHelper.login(teacher, baseActivity.getHandler(), new EMCallBack() {
                @Override
                public void onSuccess() {
                    afterHxLogined(true);
                }

                @Override
                public void onError(int i, String s) {
                    afterHxLogined(false);
                }

                @Override
                public void onProgress(int i, String s) {

                }
            });

        }

        /**
         * The null check lets the helper run with no listener; the result is then dropped.
         */
        private void afterHxLogined(boolean yes) {
            if (onCheckOver != null) {
                onCheckOver.onCheckOver(yes);
            }
        }
    }
}
