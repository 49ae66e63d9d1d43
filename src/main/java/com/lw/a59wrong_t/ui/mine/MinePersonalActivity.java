/*
 * Shows the signed-in teacher's profile and lets the user change avatar, name and sex. onCreate
 * first fills the fields from the locally stored Teacher, then asks the server for fresh data and
 * overwrites them when a good reply arrives. The name and sex fields hold the latest known values;
 * they are sent to MineUpdateUserInfoActivity and replaced from its result. An avatar change runs
 * pick or shoot, crop, compress to a temp JPEG, upload, and then posts a TeacherInfoChangedEvent
 * and refetches the profile. onActivityResult splits results between the edit screen and
 * PicImgHelper.
 */
package com.lw.a59wrong_t.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.bean.LoginBean;
import com.lw.a59wrong_t.bean.Teacher;
import com.lw.a59wrong_t.customHttp.HttpGetUserInfo;
import com.lw.a59wrong_t.customHttp.HttpUserTouxiang;
import com.lw.a59wrong_t.customHttp.base.HttpHelper;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.model.UserInfo;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.utils.bucket.EditImgInfo;
import com.lw.a59wrong_t.utils.bucket.PicImgHelper;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.utils.eventbus.events.TeacherInfoChangedEvent;
import com.lw.a59wrong_t.utils.file.FileUtils;
import com.lw.a59wrong_t.utils.image.BitmapUtils;
import com.lw.a59wrong_t.utils.image.ImageLoader;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

/**
 * 我的  --个人信息：头像（拍照/相册，裁剪后上传）、姓名、性别（MineUpdateUserInfoActivity 修改）、账号、手机、邮箱
 */
public class MinePersonalActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the name/sex edit screen. onActivityResult uses it to keep that result away
     * from PicImgHelper, which gets every other code.
     */
    private static final int REQUEST_UPDATE_USER_INFO = 1;

    private TextView title_ll;
    private ImageView title_back;
    private LinearLayout ll_userimg, ll_name, ll_sex;
    private ImageView iv_userimg;
    private TextView tv_name, tv_sex, tv_account, tv_mobile, tv_email;

    /**
     * Set once in onCreate as a string and reused by both the profile fetch and the avatar upload.
     */
    private String user_id;
    private String name;
    /**
     * 服务器的性别："1" 男、"2" 女
     */
    private String sex;

    private HttpGetUserInfo httpGetUserInfo;
    private HttpUserTouxiang httpUserTouxiang;
    private PicImgHelper picImgHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_personal);
        // The numeric id is joined with "" to make the string form that both requests take as a
        // parameter.
        user_id = UserDao.getCurrentUser().getUser_id() + "";
        initView();
        // Local values are shown before the network call, so the fields are filled even when the
        // fetch is slow or fails.
        showLocalUserInfo();
        getUserInfo();
    }

    private void initView() {
        title_ll = (TextView) findViewById(R.id.title_center_text);
        title_ll.setVisibility(View.VISIBLE);
        title_ll.setText("个人信息");
        title_back = (ImageView) findViewById(R.id.title_left_img_back);
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);

        ll_userimg = (LinearLayout) findViewById(R.id.my_personal_ll_userimg);
        ll_userimg.setOnClickListener(this);
        ll_name = (LinearLayout) findViewById(R.id.my_personal_ll_name);
        ll_name.setOnClickListener(this);
        ll_sex = (LinearLayout) findViewById(R.id.my_personal_ll_sex);
        ll_sex.setOnClickListener(this);

        iv_userimg = (ImageView) findViewById(R.id.my_personal_iv_userimg);
        tv_name = (TextView) findViewById(R.id.my_personal_tv_name);
        tv_sex = (TextView) findViewById(R.id.my_personal_tv_sex);
        tv_account = (TextView) findViewById(R.id.my_personal_tv_account);
        tv_mobile = (TextView) findViewById(R.id.my_personal_tv_mobile);
        tv_email = (TextView) findViewById(R.id.my_personal_tv_email);
    }

    /**
     * 先显示本机保存的用户信息
     */
    private void showLocalUserInfo() {
        Teacher teacher = UserDao.getCurrentUser();
        name = teacher.getReal_name();
        sex = teacher.getSex();
        tv_name.setText(name);
        tv_sex.setText(getSexName(sex));
        tv_account.setText(teacher.getAccess());
        tv_mobile.setText(teacher.getMobile());
        tv_email.setText(teacher.getEmail());
        ImageLoader.displayPhotoImage(iv_userimg, teacher.getPic_path());
    }

    /**
     * Maps the server code to a label: "1" gives 男, "2" gives 女, and anything else, null included,
     * gives "". Calling equals on the literal keeps a null sex from throwing.
     */
    private static String getSexName(String sex) {
        if ("1".equals(sex)) {
            return "男";
        } else if ("2".equals(sex)) {
            return "女";
        }
        return "";
    }

    /**
     * 从服务器取最新的用户信息
     */
    private void getUserInfo() {
        // Created on the first call only. A later call, such as the one after an avatar upload,
        // reuses the object with a new callback.
        if (httpGetUserInfo == null) {
            httpGetUserInfo = new HttpGetUserInfo();
            autoCancelHttp(httpGetUserInfo);
        }
        httpGetUserInfo.setHttpCallback(new SimpleHttpCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                super.onSuccess(loginBean);
                // Fields change only on a success reply with non-null data. There is no onFailure
                // override, so a failed fetch leaves the local values on screen. Account is not
                // refreshed here and keeps the local value.
                if (HttpHelper.isSuccess(loginBean) && loginBean.getData() != null) {
                    LoginBean.RealData data = loginBean.getData();
                    name = data.real_name;
                    sex = data.sex;
                    tv_name.setText(name);
                    tv_sex.setText(getSexName(sex));
                    tv_mobile.setText(data.mobile);
                    tv_email.setText(data.email);
                    ImageLoader.displayPhotoImage(iv_userimg, data.pic_path);
                }
            }
        });
        httpGetUserInfo.setParams(user_id);
        httpGetUserInfo.request();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_img_back:
                finish();
                break;
            //头像
            case R.id.my_personal_ll_userimg:
                // The listener is set again on every tap. One picture goes to cropping, and the
                // first crop's new path is uploaded only when allSuccess is true; otherwise a
                // toast asks for a retry.
                getPicImgHelper().setMaxPicCount(1);
                getPicImgHelper().setOnGetPics(new PicImgHelper.OnGetPics() {
                    @Override
                    public void onGetPics(ArrayList<String> paths, int type) {
                        getPicImgHelper().cropImg(paths, 1);
                    }

                    @Override
                    public void onCropPics(ArrayList<String> paths, ArrayList<EditImgInfo> editImgInfos, ArrayList<Boolean> results, boolean allSuccess) {
                        if (allSuccess) {
                            uploadUserImg(editImgInfos.get(0).getNewPath());
                        } else {
                            T.t("裁剪出错，请重试~");
                        }
                    }
                });
                getPicImgHelper().getPicFromTakeAndPhoto();
                break;
            //姓名、性别
            case R.id.my_personal_ll_name:
            case R.id.my_personal_ll_sex:
                Intent intent = new Intent(this, MineUpdateUserInfoActivity.class);
                // A null name goes out as "". Sex goes out as its label rather than the code, so a
                // stored "2" is sent as "女".
                intent.putExtra("name", name == null ? "" : name);
                intent.putExtra("sex", getSexName(sex));
                startActivityForResult(intent, REQUEST_UPDATE_USER_INFO);
                break;
            default:
                break;
        }
    }

    private PicImgHelper getPicImgHelper() {
        if (picImgHelper == null) {
            picImgHelper = new PicImgHelper(this);
        }
        return picImgHelper;
    }

    /**
     * 压缩后上传头像
     */
    private void uploadUserImg(String path) {
        loadingView.show("正在上传头像...");
        // The cropped image is compressed into a new random temp .jpg; the cropped file itself is
        // left alone.
        File toFile = FileUtils.getTempRandomFile("jpg");
        BitmapUtils.compressAsync(new File(path), toFile, new BitmapUtils.OnCompressOver() {
            @Override
            public void onCompressOver(File fromFile, File toFile, boolean success) {
                // Compression ends asynchronously. If the activity was destroyed meanwhile, it
                // returns without touching views or starting the upload.
                if (isHasDestroyed()) {
                    return;
                }
                if (!success) {
                    // No request follows a failed compression, so the loading view must be
                    // dismissed here.
                    loadingView.dismiss();
                    T.t("压缩失败~请检查权限和SD存储卡后重试");
                    return;
                }
                if (httpUserTouxiang == null) {
                    httpUserTouxiang = new HttpUserTouxiang();
                    autoCancelHttp(httpUserTouxiang);
                }
                httpUserTouxiang.setHttpCallback(new SimpleHttpCallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        super.onSuccess(userInfo);
                        loadingView.dismiss();
                        if (HttpHelper.isSuccess(userInfo)) {
                            T.t("头像修改成功");
                            // The event goes out on the default EventBus for other subscribers.
                            // getUserInfo then refetches the profile so the new pic_path is
                            // displayed.
                            EventBus.getDefault().post(new TeacherInfoChangedEvent(TeacherInfoChangedEvent.EVENT_TYPE_CREATE));
                            getUserInfo();
                        } else {
                            HttpHelper.toast(userInfo);
                        }
                    }

                    @Override
                    public void onFailure(Status status) {
                        super.onFailure(status);
                        loadingView.dismiss();
                    }
                });
                // The compressed temp file is uploaded, not the cropped path.
                httpUserTouxiang.setParams(user_id, toFile);
                httpUserTouxiang.request();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with data updates the fields and saves them through
        // UserDao.updateUserInfo; a cancel changes nothing. Either way the method returns, so
        // PicImgHelper never sees this request code.
        if (requestCode == REQUEST_UPDATE_USER_INFO) {
            if (resultCode == RESULT_OK && data != null) {
                name = data.getStringExtra("name");
                sex = data.getStringExtra("sex");
                tv_name.setText(name);
                tv_sex.setText(getSexName(sex));
                UserDao.updateUserInfo(UserDao.getCurrentUser(), name, sex);
            }
            return;
        }
        // All other request codes go to PicImgHelper, which is how camera, gallery and crop
        // results reach onGetPics and onCropPics.
        getPicImgHelper().onActivityResult(requestCode, resultCode, data);
    }
}
