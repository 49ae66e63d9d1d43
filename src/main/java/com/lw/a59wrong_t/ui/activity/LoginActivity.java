/*
 * Login screen that prefills the last user and a short history of recent accounts, then logs in by
 * one of two paths. onCreate wires the views, fills the fields from UserDao, then reads the
 * account history file. Pressing login checks the fields and either re-checks the stored
 * auto-login flag through SplashActivity or hashes the password and calls the static loginWithPwd.
 * A server-accepted login saves the user, logs into the chat service through HxHelper and ends in
 * onLoginOver, which opens MainActivity. onDestroy writes the account history back, keeping at
 * most five names.
 */
package com.lw.a59wrong_t.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.example.jpushdemo.utils.JpushUtils;
import com.hyphenate.EMCallBack;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.bean.LoginBean;
import com.lw.a59wrong_t.bean.Teacher;
import com.lw.a59wrong_t.customHttp.HttpLogin;
import com.lw.a59wrong_t.customHttp.base.HttpHelper;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.hx.HxHelper;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.ui.MainActivity;
import com.lw.a59wrong_t.ui.SplashActivity;
import com.lw.a59wrong_t.utils.Http;
import com.lw.a59wrong_t.utils.StringUtil;
import com.lw.a59wrong_t.utils.common.SimpleTools;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.utils.umeng.UmengUtils;
import com.lw.a59wrong_t.widget.ToastCommon;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 登录
 *
 */
@SuppressWarnings("deprecation")
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		PlatformActionListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

	private Intent intent;
	private EditText et_account;
	private EditText et_password;
	private TextView bt_login;
	private Http http = new Http();
	private TextView tv_register;
	private TextView tv_retrievepassword;
	private LoginBean loginBean;
	private String account;
	private String password;
	private ImageView iv_logion_qq;
	private ImageView iv_logion_weixing;
	private ToastCommon toastCommon;
	private String password2;// 没有经过加密的密码
	private LinearLayout ll_thirdLogin;

	private List<String> accesslist = new ArrayList<String>();
	private List<String> passwordlist = new ArrayList<String>();
	private String deviceCode;

	/**
	 * Recent account names, newest last; init replaces this list with the one read from the
	 * private file account.obj, and the dropdown adapter wraps this same list.
	 */
	private ArrayList<String> mList=new ArrayList<String>();
	private PopupWindow mPopup;
	private ImageView iv_account_down;
	private ArrayAdapter<String> mAdapter;
	private ListView mListView;

	/**
	 * True while the dropdown popup is open; onDismiss clears it however the popup closes.
	 */
	private boolean mShowing;
	/**
	 * Set on the first dropdown press that finds history, so the popup is built only once.
	 */
	private boolean mInitPopup;
	/**
	 * Last user stored by UserDao; userLogin uses it to pick the auto-login path.
	 */
	private Teacher lastLoginedTeacher = null;
	private static final int MSG_LOGIN_SUCCESS = 0;
	private static final int MSG_LOGIN_FAIL = 1;
	private static final int MSG_LOGIN_FAIL2 = 2;
	private static final int MSG_LOGIN_FAIL3 = 3;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toastCommon = ToastCommon.createToastConfig();

		setContentView(R.layout.activity_login);

		initView();
		setDefaultAccountAndPwd();
		// Runs after setDefaultAccountAndPwd, so a non-empty history file replaces the account
		// text with its newest entry, while the password field keeps what the stored user set.
		init();
	}

	/**
	 * Prefills from the stored last user: the password is shown only when that user has no
	 * auto-login flag and was saved with its unencrypted password (onLoginComplete sets that
	 * marker); in every other case the field is cleared.
	 */
	private void setDefaultAccountAndPwd() {
		
		lastLoginedTeacher = UserDao.findLastLoginedUser();
		if (lastLoginedTeacher!=null) {
			et_account.setText(lastLoginedTeacher.getAccess());
			if (TextUtils.isEmpty(lastLoginedTeacher.getUserAutoLoginFlag())) {
				// 之前登录时没有自动登录
				if (lastLoginedTeacher.getNo_encryption()) {
					et_password.setText(lastLoginedTeacher.getPassword());
				}else {
					et_password.setText("");
				}
			}else {
				et_password.setText("");
			}
			// Puts the cursor after the prefilled account text.
			et_account.setSelection(et_account.getText().length());
		}
	}

	/** 初始化View */
	private void initView() {

		et_account = (EditText) findViewById(R.id.login_et_account);
		et_password = (EditText) findViewById(R.id.login_et_password);
		bt_login = (TextView) findViewById(R.id.login_bt_login);
		tv_register = (TextView) findViewById(R.id.login_tv_register);
		tv_retrievepassword = (TextView) findViewById(R.id.login_tv_retrievepassword);
		iv_logion_qq = (ImageView) findViewById(R.id.login_iv_share_qq);
		iv_logion_weixing = (ImageView) findViewById(R.id.login_iv_share_weixing);
		iv_account_down=(ImageView) findViewById(R.id.login_iv_account_dowm);

		iv_account_down.setOnClickListener(this);
		et_account.setOnClickListener(this);
		et_password.setOnClickListener(this);
		bt_login.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		tv_retrievepassword.setOnClickListener(this);
		iv_logion_qq.setOnClickListener(this);
		iv_logion_weixing.setOnClickListener(this);
	}
	@SuppressWarnings("unchecked")
	private void init(){
		// Any failure, such as the file not existing on first launch or unreadable contents, is
		// printed and leaves mList as the empty list it started as.
		ObjectInputStream mois = null;
		try {
			InputStream fin = openFileInput("account.obj");

			mois = new ObjectInputStream(fin);
			mList = (ArrayList<String>) mois.readObject();
			// The last element is the newest account, because onDestroy appends the current one at
			// the end.
			if (mList.size()>0){
				et_account.setText(mList.get(mList.size()-1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(mois != null){
				try {
					mois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Moves the current account to the end, removing an earlier copy first so it appears once,
		// then drops the oldest entry when there are more than five. Example: [a,b,c,d,e] with
		// account b becomes [a,c,d,e,b]; with a new account f it becomes [a,b,c,d,e,f] and then
		// [b,c,d,e,f].
		String account=et_account.getText().toString();
		mList.remove(account);
		mList.add(account);
		if (mList.size()>5){
			mList.remove(0);
		}
		ObjectOutputStream moos = null;
		try {
			FileOutputStream fous = openFileOutput("account.obj", Context.MODE_PRIVATE);
			moos = new ObjectOutputStream(fous);
			moos.writeObject(mList);
		} catch (Exception e) {
		} finally {
			if(moos != null){
				try {
					moos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * Builds the account dropdown on first use: its width is read from the account field at that
	 * moment, so the field has already been laid out. The popup is focusable, and the
	 * outside-touch setting together with the background drawable lets a tap outside close it,
	 * which calls onDismiss.
	 */
	private void initPopup() {
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, mList);
		mListView = new ListView(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		int width = et_account.getWidth();
		int height = ViewGroup.LayoutParams.WRAP_CONTENT;
		System.out.println(width);
		mPopup = new PopupWindow(mListView, width, height, true);
		mPopup.setOutsideTouchable(true);
		mPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_bg));
		mPopup.setOnDismissListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes mList directly because the adapter wraps that same list; the password
		// is cleared since it belonged to the account shown before.
		et_account.setText(mList.get(position));
		et_password.setText("");
		mPopup.dismiss();
	}

	@Override
	public void onDismiss() {
		mShowing = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			/** 登录按钮 */
			case R.id.login_bt_login://实现登录功能
				userLogin();
				break;
			// With an empty history the popup is never built, mPopup stays null and the press does
			// nothing; otherwise each press toggles the popup, and a dismiss resets mShowing
			// through onDismiss.
			case R.id.login_iv_account_dowm://显示popwindow
				if (mList != null && mList.size() > 0 && !mInitPopup){
					mInitPopup = true;
					initPopup();
				}
				if (mPopup != null){
					if (!mShowing){
						// Opens under the account field, shifted 5 pixels up.
						mPopup.showAsDropDown(et_account, 0, -5);
						mShowing = true;
					} else {
						mPopup.dismiss();
					}
				}
				break;
			case R.id.login_tv_retrievepassword:
				intent = new Intent(LoginActivity.this, Retrievepassword1Activity.class);
				startActivity(intent);
				break;
			case R.id.login_tv_register:
				intent = new Intent(LoginActivity.this, Register1Activity.class);
				startActivity(intent);
				break;
			case R.id.login_iv_share_qq:
				qqLogin();
				break;
			default:
				break;
		}
	}

	private void userLogin() {
		// Both fields are trimmed; password2 keeps the plain trimmed password so it can be stored
		// after a successful login while password is replaced by its hash.
		account = et_account.getText().toString().trim();
		password = et_password.getText().toString().trim();
		password2 = et_password.getText().toString().trim();
		if (TextUtils.isEmpty(account)) {
			T.tOnCenter("账号不能为空");
			et_account.requestFocus();
		} else if (TextUtils.isEmpty(password)) {
			T.tOnCenter("密码不能为空");
			et_password.requestFocus();
		} else {
			// The loading view stays up until onLoginOver, which dismisses it on both success and
			// failure.
			loadingView.show("正在登陆.......");
			SimpleTools.closeKeyboard(this);
			// 上次登录的账号且密码为自动登录标示时，走自动登录，否则用密码登录
			if (lastLoginedTeacher!=null && account.equals(lastLoginedTeacher.getAccess())
					&& password.equals(lastLoginedTeacher.getUserAutoLoginFlag())) {
				// Chosen only when the typed account matches the stored user and the typed
				// password equals that user's auto-login flag; any other input goes through the
				// password path.
				loginWithAutoLoginFlag(lastLoginedTeacher);
			}else {
				// The password path sends an MD5 hash of StringUtil.MD5_KEY followed by the typed
				// password, computed by StringUtil.
				password = StringUtil.enciphermentWithMD5(StringUtil.MD5_KEY+password);
				loginWithPwd(this, account, password, new LoginListener() {

					@Override
					public void onLoginComplete(LoginBean status, boolean sucess) {
						onLoginOver(status, sucess);
					}
				}, password2);
			}
		}

	}

	/**
	 * Shared ending of both login paths: a failure shows the status message through
	 * HttpHelper.toast, and success opens MainActivity and finishes this screen so back does not
	 * return to it.
	 */
	private void onLoginOver(LoginBean status,boolean sucess) {
		loadingView.dismiss();
		if (!sucess) {
			HttpHelper.toast(status);
		}else {
			loginBean = status;
			intent = new Intent(LoginActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * Reports the end of a password login; the flag is true once the server accepted the
	 * credentials.
	 */
	public interface LoginListener {
		void onLoginComplete(LoginBean status , boolean sucess);
	}
	
	/**
	 * Static so any BaseActivity can run a password login; password must already be hashed and
	 * password2 is the plain form to store. Server success and failure both end in
	 * onLoginComplete, failure passing null instead of a result so HttpHelper.isSuccess judges it
	 * there. The device info and push registration ID go with the request.
	 */
	public static void loginWithPwd(final  BaseActivity activity , final String account,final String password,final LoginListener loginListener ,final String password2) {

		HttpLogin httpLogin = new HttpLogin();
		httpLogin.setHttpCallback(new SimpleHttpCallback<LoginBean>() {
			@Override
			public void onSuccess(LoginBean result) {
				super.onSuccess(result);
				onLoginComplete(activity,account, password, result, loginListener ,password2);
			}
			@Override
			public void onFailure(Status status) {
				super.onFailure(status);
				onLoginComplete(activity,account, password, null, loginListener ,password2);
			}
		});
		httpLogin.setParams(account, password, 2, 3, UmengUtils.getDeviceInfo(activity), JpushUtils.getRegistrationID(activity));
		httpLogin.request();
		
		SimpleTools.closeKeyboard(activity);
	}


	/**
	 * On an accepted result, builds the Teacher, stores the account and plain password with the
	 * no-encryption marker, and saves it through UserDao before the chat login starts. The
	 * listener then gets true both on chat success and on chat error, so the caller moves on
	 * either way; progress calls are ignored.
	 */
	private static void onLoginComplete(final BaseActivity activity , String account,String password ,final LoginBean status,final LoginListener loginListener ,final String password2) {
		if (!HttpHelper.isSuccess(status)) {
			if (loginListener!=null) {
				loginListener.onLoginComplete(status , false);
			}
		}else {
			Teacher teacher = status.toTeacher();
			teacher.setAccess(account);
			teacher.setPassword(password2);
			// This marker is what lets setDefaultAccountAndPwd refill the password on the next
			// launch when no auto-login flag is stored.
			teacher.setNo_encryption(true);
			UserDao.setLoginSuccess(teacher);
			
			HxHelper.login(teacher, activity.getHandler(), new EMCallBack() {
				@Override
				public void onSuccess() {
					if (loginListener!=null) {
						loginListener.onLoginComplete(status , true);
					}
				}
				
				@Override
				public void onProgress(int arg0, String arg1) {
				}
				
				@Override
				public void onError(int arg0, String arg1) {
					if (loginListener!=null) {
						loginListener.onLoginComplete(status , true);
					}
				}
			});
			
		}
	}


	// 通过 自动登录标示 登录
	private void loginWithAutoLoginFlag(final Teacher teacher) {
		// Hands the stored user to SplashActivity.checkLogin and passes its result to the same
		// onLoginOver as the password path.
		SplashActivity.checkLogin(this, teacher, new SplashActivity.OnCheckLoginOver() {
			@Override
			public void onCheckLoginOver(LoginBean loginBean, boolean success) {
				onLoginOver(loginBean, success);
			}
		});
	}
	
	

	/**
	 * QQ登录
	 */
	private void qqLogin() {
		// The SDK is initialized before the QQ platform is looked up.
		ShareSDK.initSDK(this);
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		qq.SSOSetting(true);
		authorize(qq);
	}

	/**
	 * 执行QQ授权
	 *
	 * @param plat
	 */
	private void authorize(Platform plat) {
		// Registers this activity as the platform listener and asks for the user's profile; the
		// result comes back through onComplete, onError or onCancel.
		if (plat != null) {
			// 设置监听器，用于在授权完毕得到回调
			plat.setPlatformActionListener(this);
			plat.SSOSetting(false);
			// 显示资料，将请求用户资料
			plat.showUser(null);
		}
	}

	/**
	 * ShareSDK接口
	 */
	@Override
	public void onComplete(Platform platform, int action,
						   HashMap<String, Object> hashMap) {
		// Only the user-info action is handled; the profile values are read from the platform's
		// local store after authorization.
		if (action == Platform.ACTION_USER_INFOR) {
			PlatformDb platDB = platform.getDb();// 获取数平台数据DB
			// 通过DB获取各种数据
			String uid = platDB.getUserId();
			String gender = platDB.getUserGender();
			String icon = platDB.getUserIcon();
			String name = platDB.getUserName();
		}
	}

	/**
	 * ShareSDK接口
	 */
	@Override
	public void onError(Platform platform, int i, Throwable throwable) {

	}

	/**
	 * ShareSDK接口
	 */
	@Override
	public void onCancel(Platform platform, int i) {

	}

}
