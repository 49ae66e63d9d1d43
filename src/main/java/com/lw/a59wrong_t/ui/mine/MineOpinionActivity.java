/*
 * Collects a free-text feedback message and sends it to the server with the current user's id. The
 * screen closes once the reply passes HttpHelper.isSuccess. onCreate builds the views and onClick
 * routes the back arrow and the submit button. submitFeedback checks the text, creates the request
 * object on first use, installs a fresh callback and fires the request while a loading view is
 * shown.
 */
package com.lw.a59wrong_t.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.customHttp.HttpSubmitFeedback;
import com.lw.a59wrong_t.customHttp.base.HttpHelper;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.model.UserInfo;
import com.lw.a59wrong_t.ui.BaseActivity;

/**
 * 我的  --意见反馈
 */
public class MineOpinionActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_ll;
    private ImageView title_back;
    private EditText et_content;
    private Button bt_submit;

    private HttpSubmitFeedback httpSubmitFeedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_opinion);
        initView();
    }

    /*初始化布局*/
    private void initView() {
        //标题
        title_ll = (TextView) findViewById(R.id.title_center_text);
        title_ll.setVisibility(View.VISIBLE);
        title_ll.setText("意见反馈");
        //返回键
        title_back = (ImageView) findViewById(R.id.title_left_img_back);
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);

        et_content = (EditText) findViewById(R.id.my_opinion_et_content);
        bt_submit = (Button) findViewById(R.id.my_opinion_bt_submit);
        bt_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_img_back:
                finish();
                break;
            case R.id.my_opinion_bt_submit:
                submitFeedback();
                break;
            default:
                break;
        }
    }

    /**
     * 提交意见，成功后关闭页面
     */
    private void submitFeedback() {
        // The text is trimmed first, so input made only of spaces or newlines counts as empty and
        // is rejected with a toast before any request is built.
        String content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            toastCommon.ToastShowSHORT(this, "请输入您的意见");
            return;
        }
        // The request object is created on the first valid submit only and handed to
        // autoCancelHttp once. Later taps reuse the same object and only replace its callback and
        // params.
        if (httpSubmitFeedback == null) {
            httpSubmitFeedback = new HttpSubmitFeedback();
            autoCancelHttp(httpSubmitFeedback);
        }
        loadingView.show("正在提交...");
        httpSubmitFeedback.setHttpCallback(new SimpleHttpCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                super.onSuccess(userInfo);
                loadingView.dismiss();
                // A reply that fails HttpHelper.isSuccess keeps the page open and shows the reply
                // through HttpHelper.toast, so the user can edit the text and submit again.
                if (HttpHelper.isSuccess(userInfo)) {
                    toastCommon.ToastShowSHORT(MineOpinionActivity.this, "提交成功，感谢您的反馈");
                    finish();
                } else {
                    HttpHelper.toast(userInfo);
                }
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                // On failure only the loading view is dismissed; the typed text stays in the box
                // for a retry.
                loadingView.dismiss();
            }
        });
        // The numeric user id is joined with "" to give the string parameter the request takes.
        httpSubmitFeedback.setParams(UserDao.getCurrentUser().getUser_id() + "", content);
        httpSubmitFeedback.request();
    }
}
