/*
 * First password-recovery screen: the user enters a phone number and requests an SMS code. The
 * success response, which carries the code, is kept in loginBean. Tapping next compares the typed
 * code with the code in the response, and the typed phone with the number the code was sent to,
 * all on the device. After each request a 60-second countdown on the get-code link blocks new
 * requests until it reaches zero or the send fails. The next button is enabled by a text watcher
 * once both fields have text, and also after a successful send.
 */
package com.lw.a59wrong_t.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.bean.LoginBean;
import com.lw.a59wrong_t.customHttp.HttpGetMobileIdentifyingCode;
import com.lw.a59wrong_t.customHttp.base.HttpHelper;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.utils.Http;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.widget.ToastCommon;

public class Retrievepassword1Activity extends BaseActivity implements View.OnClickListener {
    private ImageView title_left_iv;
    private TextView title_ll;
    private TextView retrievepassword1_tv_getcode;
    private EditText retrievepassword1_et_phone, retrievepassword1_et_code;
    private Button retrievepassword1_bt_next;
    private Intent intent;
    private ToastCommon toastCommon;
    private Http http = new Http();
    /**
     * Starting value of the countdown, in seconds. registerCodeLeftTime counts down from here, and
     * 0 means no countdown is running.
     */
    private int registerCodeMaxDelayTime = 60;
    private int registerCodeLeftTime = 0;
    /**
     * Kept in a field so that onSendCodeComplete can remove the pending tick from the handler when
     * the send fails.
     */
    private Runnable countDownRunnable;
    /**
     * Null until the first successful send. After that it holds the latest response, whose data
     * gives the expected code.
     */
    private LoginBean loginBean;
    /**
     * Captured when the code is requested, so if the phone field is changed afterwards, the
     * next-button check rejects it.
     */
    private String codePhone;//验证码发往的手机号
    private static final int MSG_RETRIEVEPASSWORD_SUCCESS = 1;
    private static final int MSG_RETRIEVEPASSWORD_FAIL = 2;
    private static final int MSG_RETRIEVEPASSWORD_FAIL2 = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrievepassword1);
        toastCommon = ToastCommon.createToastConfig();
        initView();
    }

    private void initView() {
        title_ll = (TextView) findViewById(R.id.title_center_text);
        title_ll.setVisibility(View.VISIBLE);
        title_ll.setText("找回密码1/2");
        title_left_iv = (ImageView) findViewById(R.id.title_left_img_back);
        title_left_iv.setVisibility(View.VISIBLE);
        title_left_iv.setOnClickListener(this);
        retrievepassword1_et_phone = (EditText) findViewById(R.id.retrieveprassword1_et_phone);
        retrievepassword1_et_code = (EditText) findViewById(R.id.retrieveprassword1_et_code);
        retrievepassword1_bt_next = (Button) findViewById(R.id.retrieveprassword1_bt_next);
        retrievepassword1_tv_getcode = (TextView) findViewById(R.id.retrieveprassword1_tv_getcode);
        retrievepassword1_bt_next.setOnClickListener(this);
        // Starts disabled; the text watcher or a successful send turns it on.
        retrievepassword1_bt_next.setEnabled(false);
        retrievepassword1_tv_getcode.setOnClickListener(this);

        // One watcher serves both fields and recomputes the state on every edit. For example, a
        // filled phone with an empty code keeps next disabled, and typing one code character
        // enables it.
        TextWatcher textWatcher = new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                retrievepassword1_bt_next.setEnabled(retrievepassword1_et_phone.getText().length() > 0 && retrievepassword1_et_code.getText().length() > 0);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        };
        retrievepassword1_et_phone.addTextChangedListener(textWatcher);
        retrievepassword1_et_code.addTextChangedListener(textWatcher);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_img_back:
                finish();
                break;
            case R.id.retrieveprassword1_tv_getcode:
                // Only an exactly empty field is refused here; the number is trimmed when it is
                // sent.
                if (retrievepassword1_et_phone.getText().toString().equals("")) {
                    toastCommon.ToastShowSHORT(Retrievepassword1Activity.this, "请先填写手机号码");
                } else {
                    HttpGetMobileIdentifyingCode httpGetMobileIdentifyingCode = new HttpGetMobileIdentifyingCode();
                    autoCancelHttp(httpGetMobileIdentifyingCode);
                    httpGetMobileIdentifyingCode.setHttpCallback(new SimpleHttpCallback<LoginBean>() {
                        @Override
                        public void onSuccess(LoginBean status) {
                            super.onSuccess(status);
                            // Calls getData() on the bean directly, so this branch relies on
                            // onSuccess receiving a non-null bean.
                            Log.i("cccxx", "" + status.getData());
                            onSendCodeComplete(status);
                        }

                        @Override
                        public void onFailure(Status status) {
                            super.onFailure(status);
                            onSendCodeComplete(null);
                        }
                    });
                    codePhone = retrievepassword1_et_phone.getText().toString().trim();
                    // The second argument is the fixed string "2" for every request from this
                    // screen.
                    httpGetMobileIdentifyingCode.setParams(codePhone, "2");
                    httpGetMobileIdentifyingCode.request();
                    // The countdown starts as soon as the request is sent, before the result is
                    // known; a failed send cancels it in onSendCodeComplete.
                    computeLeftTime();
                }
                break;
            case R.id.retrieveprassword1_bt_next:
                if (loginBean != null) {
                    // The code text is compared untrimmed, and the phone is compared after
                    // trimming. If the code went to number A and the field now holds B, the
                    // comparison fails and the error toast is shown.
                    if (retrievepassword1_et_code.getText().toString().equals(loginBean.getData().getIdentifyingCode())
                            && retrievepassword1_et_phone.getText().toString().trim().equals(codePhone)) {
                        intent = new Intent(Retrievepassword1Activity.this, Retrievepassword2Activity.class);
                        intent.putExtra("phone", retrievepassword1_et_phone.getText().toString().trim());
                        startActivity(intent);
                        // Finishing here means that pressing back on the next screen does not
                        // return to this one.
                        finish();
                    } else {
                        T.tOnCenter("验证码错误");
                    }
                } else {
                    // Reached when no send has succeeded yet, so there is no code to compare
                    // against.
                    T.tOnCenter("验证码错误");
                }

                break;
        }
    }

    private void onLoginComplete(LoginBean status) {
        loadingView.dismiss();
        Log.i("CCXX", "" + status);
        if (!HttpHelper.isSuccess(status)) {
            HttpHelper.toast(status);
        }
    }

    /**
     * On failure this undoes computeLeftTime: it drops the pending tick, resets the counter to 0,
     * re-attaches the click listener and restores the label. On success it stores the bean and
     * enables next, even if the code field is still empty.
     */
    private void onSendCodeComplete(LoginBean status) {
        if (!HttpHelper.isSuccess(status)) {
            HttpHelper.toast(status);
            getHandler().removeCallbacks(countDownRunnable);
            registerCodeLeftTime = 0;
            retrievepassword1_tv_getcode.setOnClickListener(this);
            retrievepassword1_tv_getcode.setText("获取验证码");
        } else {
            T.tOnCenter("验证码发送成功");

            loginBean = status;
            retrievepassword1_bt_next.setEnabled(true);
        }
    }

    // 倒计时
    private void computeLeftTime() {
        // Removing the listener makes the link inert while the countdown runs; it is re-attached
        // when the countdown reaches zero or the send fails.
        retrievepassword1_tv_getcode.setOnClickListener(null);
        registerCodeLeftTime = registerCodeMaxDelayTime;
        retrievepassword1_tv_getcode.setText(registerCodeLeftTime + "s后重新获取");
        // Each tick decrements the counter by one and reposts itself one second later. Starting
        // from 60, the label shows 59, 58 and so on; on the tick that reaches 0 the listener and
        // the original label come back, roughly 60 seconds after the tap.
        countDownRunnable = new Runnable() {
            public void run() {
                // Once the activity is destroyed, the tick does nothing and does not repost, which
                // ends the chain.
                if (!isHasDestroyed()) {
                    registerCodeLeftTime--;
                    retrievepassword1_tv_getcode.setText(registerCodeLeftTime + "s后重新获取");
                    if (registerCodeLeftTime > 0) {
                        getHandler().postDelayed(this, 1000);
                    } else {
                        retrievepassword1_tv_getcode.setOnClickListener(Retrievepassword1Activity.this);
                        registerCodeLeftTime = 0;
                        retrievepassword1_tv_getcode.setText("获取验证码");
                    }
                }
            }
        };
        // The first tick is delayed by one second, so the full "60s" label stays visible for that
        // second.
        getHandler().postDelayed(countDownRunnable, 1000);

    }

    private Handler mAboutHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case MSG_RETRIEVEPASSWORD_FAIL:

                    toastCommon.ToastShowSHORT(Retrievepassword1Activity.this, "失败");

                    break;

                case MSG_RETRIEVEPASSWORD_FAIL2:

                    toastCommon.ToastShowSHORT(Retrievepassword1Activity.this, "用户名已存在");

                    break;
            }

        }
    };

}
