/*
 * First registration step: the user enters a phone number, requests an SMS code and types it in.
 * Requesting a code records the number and starts a 60-second cooldown on the get-code label,
 * driven by a Runnable reposted each second on the activity handler; a failed request cancels the
 * cooldown. Next compares the typed code with the code returned in the server response and the
 * typed number with the recorded one, then opens Register2Activity with the phone number.
 */
package com.lw.a59wrong_t.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.lw.a59wrong_t.utils.common.SimpleTools;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.widget.ToastCommon;

public class Register1Activity extends BaseActivity implements View.OnClickListener{

	/**
	 * Cooldown length in seconds; each tick of the countdown is 1000 ms.
	 */
	private int registerCodeMaxDelayTime = 60;//60秒
	/**
	 * Seconds left in the cooldown; 0 means a new code may be requested.
	 */
	private int registerCodeLeftTime = 0;
	/**
	 * Pending countdown tick, kept so a restart or a failed request can remove it from the
	 * handler.
	 */
	private Runnable leftTimeRunnable;
	
	private TextView title_ll;
	private ImageView title_left_iv;

	private EditText register1_et_phone;
	private EditText register1_et_code;
	private Button register1_bt_next;
	private TextView register1_tv_getcode;

	private Http http = new Http();

	private Intent intent;
	/**
	 * Last successful code response; its identifying code is what the next step compares against.
	 */
	private LoginBean loginBean;
	private String codePhone;//验证码发往的手机号

	private ToastCommon toastCommon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register1);
		toastCommon = ToastCommon.createToastConfig();
		initView();
	}

	/**
	 * 绑定控件
	 */
	private void initView() {
		title_ll = (TextView) findViewById(R.id.title_center_text);

		title_ll.setVisibility(View.VISIBLE);
		title_ll.setText("注册1/2");
		title_left_iv = (ImageView) findViewById(R.id.title_left_img_back);
		title_left_iv.setVisibility(View.VISIBLE);
		title_left_iv.setOnClickListener( this);

		register1_et_phone = (EditText) findViewById(R.id.register1_et_phone);
		register1_et_code = (EditText) findViewById(R.id.register1_et_code);
		register1_bt_next = (Button) findViewById(R.id.register1_bt_next);
		register1_tv_getcode = (TextView) findViewById(R.id.register1_tv_getcode);

		register1_bt_next.setOnClickListener(this);
		register1_tv_getcode.setOnClickListener(this);

		// Shared by both fields: next is enabled only when the phone and code fields are both
		// non-empty.
		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				register1_bt_next.setEnabled(register1_et_phone.getText().length() > 0 && register1_et_code.getText().length() > 0);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		register1_et_phone.addTextChangedListener(textWatcher);
		register1_et_code.addTextChangedListener(textWatcher);

	}

	/**
	 * 实现点击跳转功能 和返回键功能
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img_back:
			finish();
			break;
		case R.id.register1_bt_next:
			// Without a successful code response the same error is shown; the typed code is
			// compared untrimmed, and the trimmed phone must equal the number the code was sent
			// to.
			if (loginBean!=null) {
				if (register1_et_code.getText().toString().equals(loginBean.getData().getIdentifyingCode())
						&& register1_et_phone.getText().toString().trim().equals(codePhone)) {
					intent = new Intent(Register1Activity.this, Register2Activity.class);
					// Concatenation turns the Editable into a String; the number is passed
					// untrimmed.
					intent.putExtra("phone",  "" + register1_et_phone.getText());
					startActivity(intent);
					finish();
				}else{
					T.tOnCenter("验证码错误");
				}
			}else {
				T.tOnCenter("验证码错误");
			}
			break;
		case R.id.register1_tv_getcode:
			if (registerCodeLeftTime>0) {
				T.tOnCenter("操作频繁");
			}else {
				// 开始获取验证码 
				if (! SimpleTools.isPhoneNum(register1_et_phone.getText().toString())) {
					T.tOnCenter("请先填写正确的手机号码");
				}else {
					HttpGetMobileIdentifyingCode httpGetMobileIdentifyingCode = new HttpGetMobileIdentifyingCode();
					autoCancelHttp(httpGetMobileIdentifyingCode);
					httpGetMobileIdentifyingCode.setHttpCallback(new SimpleHttpCallback<LoginBean>() {
						@Override
						public void onSuccess(LoginBean result) {
							super.onSuccess(result);
							onSendCodeComplete(result);
						}
						@Override
						public void onFailure(Status status) {
							super.onFailure(status);
							onSendCodeComplete(null);
						}
					});
					// Recorded before the request so a number edited afterwards fails the check on
					// next.
					codePhone = register1_et_phone.getText().toString().trim();
					httpGetMobileIdentifyingCode.setParams(codePhone, "1");
					httpGetMobileIdentifyingCode.request();
					// The cooldown starts at once without waiting for the response;
					// onSendCodeComplete stops it if the request fails.
					computeLeftTime();
				}
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Detaches the click listener so taps do nothing during the cooldown, and removes any earlier
	 * tick so two countdowns never run together. Each tick counts down and reposts: starting at 60
	 * the label reads 60s, one second later 59s, and after 60 ticks the count hits 0, the listener
	 * is reattached and the label reset.
	 */
	private void computeLeftTime() {
		register1_tv_getcode.setOnClickListener(null);
		registerCodeLeftTime = registerCodeMaxDelayTime;
		register1_tv_getcode.setText(registerCodeLeftTime+"s后重新获取");
		
		if (leftTimeRunnable != null) {
			getHandler().removeCallbacks(leftTimeRunnable);
		}
		leftTimeRunnable = new Runnable() {
			
			@Override
			public void run() {
				// After the activity is destroyed the tick returns without reposting, which ends
				// the chain.
				if (!isHasDestroyed()) {
					registerCodeLeftTime--;
					register1_tv_getcode.setText(registerCodeLeftTime+"s后重新获取");
					if (registerCodeLeftTime>0) {
						getHandler().postDelayed(this, 1000);
					}else {
						register1_tv_getcode.setOnClickListener(Register1Activity.this);
						registerCodeLeftTime = 0;
						register1_tv_getcode.setText("获取验证码");
					}
				}
			}
		};
		getHandler().postDelayed(leftTimeRunnable, 1000);
	}
	
	/**
	 * A failed request, including the null passed from onFailure, shows the status, stops the
	 * countdown and restores the listener and label so the user can retry at once; success keeps
	 * the response for the code check.
	 */
	private void onSendCodeComplete(LoginBean status) {
		if (!HttpHelper.isSuccess(status)) {
			HttpHelper.toast(status);
			if (leftTimeRunnable != null) {
				getHandler().removeCallbacks(leftTimeRunnable);
			}
			register1_tv_getcode.setOnClickListener(this);
			registerCodeLeftTime = 0;
			register1_tv_getcode.setText("获取验证码");
		}else {
			T.tOnCenter("验证码发送成功");
			loginBean = status;
		}
	}
	
}
