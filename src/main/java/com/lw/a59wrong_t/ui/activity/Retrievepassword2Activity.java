/*
 * Second password-recovery screen: it reads the phone number from the Intent, asks for a new
 * password, and sends the phone with the password digest to the retrieve-password request. The
 * password goes through the same trim, MD5_KEY prefix and hash as on the registration screens.
 * onLoginComplete closes the screen when HttpHelper accepts the response and otherwise shows its
 * message.
 */
package com.lw.a59wrong_t.ui.activity;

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
import com.lw.a59wrong_t.customHttp.HttpRetrievepassword;
import com.lw.a59wrong_t.customHttp.base.HttpHelper;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.utils.StringUtil;
import com.lw.a59wrong_t.utils.dialog.CustomProgressDialog;

public class Retrievepassword2Activity extends BaseActivity implements View.OnClickListener{
	private ImageView title_left_iv;
	private TextView title_ll;
	private EditText retrieveprassword2_et_password;
	private Button  retrieveprassword2_bt_next;
	private Intent intent;
	/**
	 * Filled from the "phone" extra. It stays null if there is no Intent or no such extra.
	 */
	private String mobile;
	private String password;
    private CustomProgressDialog customProgressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrievepassword2);
		initView();
	}

	private void initView() {
		title_ll = (TextView) findViewById(R.id.title_center_text);
		title_ll.setVisibility(View.VISIBLE);
		title_ll.setText("找回密码2/2");
		title_left_iv = (ImageView) findViewById(R.id.title_left_img_back);
		title_left_iv.setVisibility(View.VISIBLE);
		title_left_iv.setOnClickListener(this);
		retrieveprassword2_et_password= (EditText) findViewById(R.id.retrieveprassword2_et_password);
		retrieveprassword2_bt_next=(Button) findViewById(R.id.retrieveprassword2_bt_next);
		retrieveprassword2_et_password.setOnClickListener(this);
		retrieveprassword2_bt_next.setOnClickListener(this);
        customProgressDialog=new CustomProgressDialog(this);
        intent=getIntent();
        // getIntent() is null-checked before the extra is read, so mobile can remain null.
        if(intent!=null){
        	mobile=intent.getStringExtra("phone");
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.title_left_img_back:
			finish();
			break;
		case R.id.retrieveprassword2_bt_next:
			// Compares the raw text with "", so whitespace-only input is accepted and becomes an
			// empty string after trimming.
			if(retrieveprassword2_et_password.getText().toString().equals(""))
			{
				toastCommon.ToastShowSHORT(Retrievepassword2Activity.this, "请先设置新密码");
			}else{
				 password =retrieveprassword2_et_password.getText().toString().trim();
				 // For input " new1 " the request sends the digest of MD5_KEY + "new1", not the
				 // plain text.
				 password = StringUtil.enciphermentWithMD5(StringUtil.MD5_KEY + password);

                 HttpRetrievepassword httpRetrievepassword = new HttpRetrievepassword();
                 // Success passes the bean on, and failure passes null, so onLoginComplete handles
                 // both outcomes the same way.
                 httpRetrievepassword.setHttpCallback(new SimpleHttpCallback<LoginBean>() {
                @Override
                public void onSuccess(LoginBean status) {
                         super.onSuccess(status);
                         onLoginComplete(status);
                     }

                 @Override
                 public void onFailure(Status status) {
                         super.onFailure(status);
                         onLoginComplete(null);
                    }
                });

                 // The concatenation with "" turns a null mobile into the text "null" instead of
                 // passing null.
                 httpRetrievepassword.setParams("" + mobile, password);
                 httpRetrievepassword.request();
			}

			break;
		}
	}

    /**
     * Runs for both outcomes. The first recovery screen already finished itself, so closing this
     * one on success leaves the recovery flow entirely.
     */
    private void onLoginComplete(LoginBean status) {

        loadingView.dismiss();
        Log.i("CCXX", "" + status);
        if (!HttpHelper.isSuccess(status)) {
            HttpHelper.toast(status);
        } else {
            finish();
        }
    }
}
