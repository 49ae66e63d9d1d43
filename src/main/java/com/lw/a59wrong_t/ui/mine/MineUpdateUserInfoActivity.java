/*
 * Edits the current user's name and sex and returns them to the screen that opened it. The
 * starting values come from the launching intent's "name" and "sex" extras, and the radio group
 * keeps a numeric sex code in step with the checked button. Confirm sends the user id, name and
 * code on a new thread. On success it posts a TeacherInfoChangedEvent and returns the new values
 * as the activity result.
 */
package com.lw.a59wrong_t.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.bean.LoginBean;
import com.lw.a59wrong_t.customHttp.HttpUpdateUserInfo;
import com.lw.a59wrong_t.customHttp.base.HttpHelper;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.utils.eventbus.events.TeacherInfoChangedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改个人信息
 *
 */
public class MineUpdateUserInfoActivity extends BaseActivity implements
        View.OnClickListener {
    private EditText et_name;
    private Button bt_confirm;
    private Intent intent;

    private String name;
    /**
     * Sex code sent to the server: 1 for male, 2 for female; it stays 1 if neither radio button is
     * ever checked.
     */
    private int sex=1;
    private int user_id;

    private RadioGroup rg_sex;
    private RadioButton rb_female,rb_male;
    private ImageView title_back;
    private TextView title_ll;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_updateuserinfo);
        user_id=UserDao.getCurrentUser().getUser_id();
        initView();
    }

    /**
     * Keeps sex in step with the checked button; it is attached before initView checks a button,
     * so the initial check from the intent also sets the code.
     */
    private RadioGroup.OnCheckedChangeListener radiogpchange = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == rb_male.getId()) {
                sex=1;
            } else if (checkedId == rb_female.getId()) {
                sex=2;
            }
        }

    };

    private void initView(){
        title_ll = (TextView) findViewById(R.id.title_center_text);
        title_ll.setVisibility(View.VISIBLE);
        title_ll.setText("修改个人信息");

        title_back = (ImageView) findViewById(R.id.title_left_img_back);
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);

        et_name = (EditText)findViewById(R.id.update_et_name);
        et_name.setOnClickListener(this);

        bt_confirm = (Button)findViewById(R.id.update_bt_confirm);
        bt_confirm.setOnClickListener(this);

        rg_sex = (RadioGroup)findViewById(R.id.my_updateuserinfo_sex);
        rb_female = (RadioButton)findViewById(R.id.female);
        rb_male = (RadioButton)findViewById(R.id.male);
        rg_sex.setOnCheckedChangeListener(radiogpchange);

        intent = getIntent();
        et_name.setText(intent.getStringExtra("name"));
        Log.i("cccxx",intent.getStringExtra("sex"));
        // The intent must carry a "sex" extra, since equals is called on it directly; "男" checks
        // male (code 1), "女" checks female (code 2), and any other value checks neither.
        if (intent.getStringExtra("sex").equals("男")){
            rb_male.setChecked(true);
        }else if (intent.getStringExtra("sex").equals("女")){
            rb_female.setChecked(true);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.update_bt_confirm://确认修改个人信息
                // The name is read on the UI thread before the request thread starts, and the same
                // value is later returned in the result.
                name = et_name.getText().toString();
                new Thread() {
                    @Override
                    public void run() {
                        HttpUpdateUserInfo httpUpdateUserInfo = new HttpUpdateUserInfo();
                        httpUpdateUserInfo.setHttpCallback(new SimpleHttpCallback<LoginBean>() {

                            @Override
                            public void onSuccess(LoginBean status) {
                                super.onSuccess(status);
                                onLoginComplete(status);
                            }

                            @Override
                            public void onFailure(Status status) {
                                super.onFailure(status);
                                // Failure passes null so onLoginComplete handles both outcomes in
                                // one place.
                                onLoginComplete(null);
                            }
                        });
                        // All three values are sent as strings, e.g. user 7, female becomes "7",
                        // name, "2".
                        httpUpdateUserInfo.setParams(user_id + "", name, sex + "");
                        httpUpdateUserInfo.request();
                    }
                }.start();
                break;
            case R.id.title_left_img_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void onLoginComplete(LoginBean status){

        loadingView.dismiss();
        Log.i("CCXX",""+status);
        // On failure the error is reported and the screen stays open.
        if (!HttpHelper.isSuccess(status)) {
            HttpHelper.toast(status);
        } else {
            // Posts a TeacherInfoChangedEvent so subscribers can react to the changed name and
            // sex.
            EventBus.getDefault().post(new TeacherInfoChangedEvent(TeacherInfoChangedEvent.EVENT_TYPE_CREATE));
            intent = new Intent();
            intent.putExtra("name", name);
            // The result carries sex as the numeric code ("1" or "2"), not the "男"/"女" text this
            // screen received.
            intent.putExtra("sex", sex + "");

            setResult(RESULT_OK, intent);
            finish();
        }

    }
}
