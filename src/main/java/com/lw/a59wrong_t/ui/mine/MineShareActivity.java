/*
 * Activity that shares a download invitation for the teacher or student app through ShareSDK.
 * Tapping the teacher or student tab rewrites the shared fields title, text, url and imgUrlOrPath,
 * and regenerates a white-backed launcher icon as a temporary JPEG. Tapping a platform icon calls
 * share with a code from 1 to 4, which reads those fields at that moment and passes them to
 * OnekeyShare.showShare. ShareSDK is initialised in onCreate, before any click can reach share.
 */
package com.lw.a59wrong_t.ui.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.utils.file.FileUtils;
import com.lw.a59wrong_t.utils.image.BitmapUtils;
import com.lw.a59wrong_t.widget.ToastCommon;

import java.io.File;
import java.util.HashMap;

/**
 * 功能： 分享
 */
public class MineShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Centre text of the shared title bar; initView makes it visible and sets its text.
     */
    private TextView title_ll;
    private ImageView title_back;
    private ImageView iv_qq, iv_wechat, iv_wechatmoments, iv_qqzone;

    private TextView tv_student, tv_teacher;
    public ToastCommon toastCommon;

    /**
     * Title, text and url start with the teacher values, matching the teacher icon that initView
     * writes, so sharing before tapping either tab shares the teacher version.
     */
    private String title = "59错题教师端";//分享标题
    private String text = "59错题系统是通过“错题重现——讲透错题——讲透考点——学生亲自解答——相似题练习”五步教学一个测试，应用最先进的云计算、大数据、和移动互联技术，打造辅导行业新思路的个性化教学云平台。重新定义一对一个性化教育，教育服务流程更加完善，开创了以学生为主体的、最具个性化的、新型一对一教学模式。点此下载教师端：http://app.example/ewebeditor/upload/t/apk/index.html .";//分享文本
    /**
     * Empty until initView stores the first temporary image path; each tab tap replaces it with a
     * new file's path.
     */
    private String imgUrlOrPath = "";//图片地址
    /**
     * Nothing assigns this, so every share call receives an empty comment.
     */
    private String comment = "";//发表评论
    private String url = "http://app.example/ewebeditor/upload/t/apk/index.html";//点击标题跳转地址

    private Platform.ShareParams shareParams;
    private PlatformActionListener platformActionListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set, so ShareSDK is ready before any share button can be
        // clicked.
        ShareSDK.initSDK(this);
        setContentView(R.layout.my_share);
        setData();
        initView();
    }

    private void initView() {
        title_ll = (TextView) findViewById(R.id.title_center_text);
        title_ll.setVisibility(View.VISIBLE);
        title_ll.setText("分享");
        title_back = (ImageView) findViewById(R.id.title_left_img_back);
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);

        //分享
        iv_qq = (ImageView) findViewById(R.id.my_share_qq);
        iv_qq.setOnClickListener(this);
        iv_wechat = (ImageView) findViewById(R.id.my_share_wechat);
        iv_wechat.setOnClickListener(this);
        iv_wechatmoments = (ImageView) findViewById(R.id.my_share_wechatmoments);
        iv_wechatmoments.setOnClickListener(this);
        iv_qqzone = (ImageView) findViewById(R.id.my_share_qqzone);
        iv_qqzone.setOnClickListener(this);

        //教师端，学生端
        tv_teacher = (TextView) findViewById(R.id.my_share_teacher);
        tv_teacher.setOnClickListener(this);
        tv_student = (TextView) findViewById(R.id.my_share_student);
        tv_student.setOnClickListener(this);

        //默认为教师端
        File fileImg = FileUtils.getTempRandomFile("jpg");
        // Draws R.mipmap.ic_launcher onto a white background and writes it to a file from
        // FileUtils.getTempRandomFile, so a share has an image even if no tab is tapped.
        BitmapUtils.saveBitmapToFile(BitmapUtils.getResourceBitmapWithBg(this, R.mipmap.ic_launcher, Color.WHITE), fileImg);
        imgUrlOrPath = fileImg.getAbsolutePath();
    }

    private void setData() {

    }

    @Override
    public void onClick(View v) {
        // Back closes the screen; the two tabs only change state; the four platform icons map to
        // share codes: 1 WeChat Moments, 2 WeChat friends, 3 QQ friends, 4 QQ Zone.
        switch (v.getId()) {
            case R.id.title_left_img_back:
                finish();
                break;

            case R.id.my_share_teacher:
                // Every tap writes a new temporary file rather than reusing the one from initView.
                // Tapping teacher twice leaves two image files, and only the newer path is kept.
                File fileImg = FileUtils.getTempRandomFile("jpg");
                BitmapUtils.saveBitmapToFile(BitmapUtils.getResourceBitmapWithBg(this, R.mipmap.ic_launcher, Color.WHITE), fileImg);
                imgUrlOrPath = fileImg.getAbsolutePath();
                // The selected tab turns red_main and the other black_core. This text colour is
                // the only on-screen sign of which version will be shared.
                tv_teacher.setTextColor(getResources().getColor(R.color.red_main));
                tv_student.setTextColor(getResources().getColor(R.color.black_core));
                title = "59错题教师端";//分享标题
                text = "59错题系统是通过“错题重现——讲透错题——讲透考点——学生亲自解答——相似题练习”五步教学一个测试，应用最先进的云计算、大数据、和移动互联技术，打造辅导行业新思路的个性化教学云平台。重新定义一对一个性化教育，教育服务流程更加完善，开创了以学生为主体的、最具个性化的、新型一对一教学模式。点此下载教师端：http://app.example/ewebeditor/upload/t/apk/index.html";//分享文本
                url = "http://app.example/ewebeditor/upload/t/apk/index.html";//点击标题跳转地址
                break;
            case R.id.my_share_student:
                // Same steps as the teacher branch, but with the ic_launcher_s icon and the
                // student title, text and url.
                File fileImg1 = FileUtils.getTempRandomFile("jpg");
                BitmapUtils.saveBitmapToFile(BitmapUtils.getResourceBitmapWithBg(this, R.mipmap.ic_launcher_s, Color.WHITE), fileImg1);
                imgUrlOrPath = fileImg1.getAbsolutePath();
                tv_student.setTextColor(getResources().getColor(R.color.red_main));
                tv_teacher.setTextColor(getResources().getColor(R.color.black_core));
                title = "59错题学生端";//分享标题
                text = "59错题系统是通过“错题重现——讲透错题——讲透考点——学生亲自解答——相似题练习”五步教学一个测试，应用最先进的云计算、大数据、和移动互联技术，打造辅导行业新思路的个性化教学云平台。重新定义一对一个性化教育，教育服务流程更加完善，开创了以学生为主体的、最具个性化的、新型一对一教学模式。点此下载学生端：http://app.example/ewebeditor/upload/s/apk/index.html";//分享文本
                url = "http://app.example/ewebeditor/upload/s/apk/index.html";//点击标题跳转地址
                break;


            case R.id.my_share_wechatmoments://朋友圈
                share(1);
                break;
            case R.id.my_share_wechat://微信好友
                share(2);
                break;
            case R.id.my_share_qq://QQ好友
                share(3);
                break;
            case R.id.my_share_qqzone://QQ空间
                share(4);
                break;


            default:
                break;
        }
    }

    /**
     * Selects the platform by code and passes the current title, text, image path, comment and url
     * to OnekeyShare.showShare. Because the fields are read at call time, the last tab tapped
     * decides the content. A code outside 1 to 4 reaches default and shares nothing.
     */
    private void share(int i) {
        switch (i) {
            case 1:
                OnekeyShare.showShare(this, WechatMoments.NAME, title, text, imgUrlOrPath, comment, url, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // The success toast is suppressed only when the callback's platform is a
                        // ShortMessage instance.
                        if (!(platform instanceof ShortMessage)) {
                            T.t("分享成功！");
                        }
                    }

                    // Errors and cancellations show nothing; only a completed share gives the user
                    // feedback.
                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                    }
                });
                break;
            case 2:
                // Same listener as case 1, with Wechat.NAME sending to a single WeChat chat
                // instead of Moments.
                OnekeyShare.showShare(this, Wechat.NAME, title, text, imgUrlOrPath, comment, url, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        if (!(platform instanceof ShortMessage)) {
                            T.t("分享成功！");
                        }
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                    }
                });
                break;
            case 3:
                // Same listener again, with QQ.NAME as the target.
                OnekeyShare.showShare(this, QQ.NAME, title, text, imgUrlOrPath, comment, url, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        if (!(platform instanceof ShortMessage)) {
                            T.t("分享成功！");
                        }
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                    }
                });
                break;
            case 4:
                // Same listener again, with QZone.NAME as the target.
                OnekeyShare.showShare(this, QZone.NAME, title, text, imgUrlOrPath, comment, url, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        if (!(platform instanceof ShortMessage)) {
                            T.t("分享成功！");
                        }
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
                break;

            // Unreachable from onClick, which passes only 1 to 4.
            default:
                break;
        }
    }
}
