/*
 * Offers four share targets in a bottom sheet and passes the chosen one to OnekeyShare.showShare,
 * together with the stored title, text, image, comment, url and callback. The constructors are
 * private, so the static show is the only way in: it builds the dialog, stores the share data with
 * setData and shows it. onCreate inflates dialog_show_share, binds and wires the views, pins the
 * window to the bottom at full width and sets the ActionSheetDialogAnim window animation. Every
 * click that reaches onClick, Cancel included, dismisses the dialog afterwards.
 */
package com.lw.a59wrong_t.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lw.a59wrong_t.R;

public class ShowShareDialog extends Dialog implements View.OnClickListener {
    @BindView(R.id.layoutFriend)
    LinearLayout layoutFriend;
    @BindView(R.id.layoutWechat)
    LinearLayout layoutWechat;
    @BindView(R.id.layoutQQ)
    LinearLayout layoutQQ;
    @BindView(R.id.layoutMsg)
    LinearLayout layoutMsg;
    @BindView(R.id.tvCancel)
    TextView tvCancel;

    /**
     * Share data held from show until a target is clicked. It is stored as given, with no null
     * checks in this class.
     */
    private String title;
    private String text;
    private String imgUrlOrPath;
    private String comment;
    private String url;
    private PlatformActionListener callback;

    private ShowShareDialog(Context context) {
        this(context, R.style.CustomDialog);
    }

    private ShowShareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_share);
        initView();
        resetParams();
        this.getWindow().setWindowAnimations(R.style.ActionSheetDialogAnim);     //设置窗口弹出动画
    }

    /**
     * 更改dialog框框本身体现我们设置的layout
     */
    private void resetParams() {
        //由于dialog自己没有，所以需要我们开辟dialog的属性
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Full width plus bottom gravity makes the dialog sit as a sheet along the bottom edge of
        // the screen.
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM; //底部居中
        this.getWindow().setAttributes(params);
    }

    private void initView() {
        // Binding must come before the setOnClickListener calls, which would otherwise hit null
        // fields.
        ButterKnife.bind(this);
        layoutFriend.setOnClickListener(this);
        layoutWechat.setOnClickListener(this);
        layoutQQ.setOnClickListener(this);
        layoutMsg.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    /**
     * Each call creates a new dialog, so repeated calls show separate dialogs instead of reusing
     * one.
     */
    public static void show(Context context, String title, String text, String imgUrlOrPath,
                            String comment, String url, PlatformActionListener callback) {
        ShowShareDialog showShareDialog = new ShowShareDialog(context);
        showShareDialog.setData(title, text, imgUrlOrPath, comment, url, callback);
        showShareDialog.show();
    }

    private void setData(String title, String text, String imgUrlOrPath, String comment, String url, PlatformActionListener callback) {
        this.title = title;
        this.text = text;
        this.imgUrlOrPath = imgUrlOrPath;
        this.comment = comment;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // layoutFriend maps to WechatMoments, layoutWechat to Wechat, layoutQQ to QQ and layoutMsg
        // to QZone. tvCancel matches no case and just reaches the dismiss below.
        switch (v.getId()) {
            case R.id.layoutFriend:
                OnekeyShare.showShare(getContext(), WechatMoments.NAME,
                        title, text, imgUrlOrPath, comment, url, callback);
                break;
            case R.id.layoutWechat:
                OnekeyShare.showShare(getContext(), Wechat.NAME,
                        title, text, imgUrlOrPath, comment, url, callback);
                break;
            case R.id.layoutQQ:
                OnekeyShare.showShare(getContext(), QQ.NAME,
                        title, text, imgUrlOrPath, comment, url, callback);
                break;
            case R.id.layoutMsg:
                OnekeyShare.showShare(getContext(), QZone.NAME,
                        title, text, imgUrlOrPath, comment, url, callback);
                break;
        }
        // Runs for every click, so the picker closes as soon as the choice has been passed on.
        dismiss();
    }
}
