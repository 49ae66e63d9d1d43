/*
 * Lets the current user look up a teacher record by the ID typed into a field and then bind that
 * ID to the account, or, when launched with a nonzero isBinding extra, unbind the stored one. A
 * tap on the search icon calls Binding(), whose response goes to onGetBindingInfo, which fills the
 * result card, shows it and copies the typed text into identification_id. The confirm button then
 * sends identification_id, user_id and binding through HttpBinding. On success, onHttpBinding
 * updates the stored staff ID, posts a TeacherInfoChangedEvent and closes the screen. The loading
 * view is shown before each request and dismissed in each result handler.
 */
package com.lw.a59wrong_t.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.customHttp.HttpBinding;
import com.lw.a59wrong_t.customHttp.HttpBindingInfo;
import com.lw.a59wrong_t.customHttp.base.HttpHelper;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.model.BindingTeacher;
import com.lw.a59wrong_t.model.BindingTeacherInfo;
import com.lw.a59wrong_t.model.TeacherInfo;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.utils.db.DbUtils;
import com.lw.a59wrong_t.utils.eventbus.events.TeacherInfoChangedEvent;
import com.lw.a59wrong_t.utils.http.NetworkManager;
import com.lw.a59wrong_t.widget.ToastCommon;

import org.greenrobot.eventbus.EventBus;

public class MineBindingStaffIDActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_ll;
    private ImageView title_back;
    private EditText my_bindingstaffid_et;
    private ImageView my_bindingstaffid_iv;
    private CardView ll_my_binding_check;
    private Button find_my_binding_check_bt_cancel;
    private Button find_my_binding_check_bt_determine;
    private ImageView find_my_binding_check_useriv;
    private TextView find_my_banding_tv_teachername;
    private TextView find_my_banding_tv_teacherid;
    private TextView find_my_banding_tv_idcard;
    private TextView find_my_banding_tv_sex;
    private TextView find_my_banding_tv_staffid;
    private LinearLayout ll_staffid;
    private TextView tv_staffid;
    private TeacherInfo teacherInfo;
    private Intent intent;
    private DbUtils dbUtils = new DbUtils();
    /**
     * Copied from the isBinding intent extra in initView; 0 means bind mode, and only the value 1
     * lets the confirm button skip the lookup check.
     */
    private int isbinding = 0;
    private static final int MSG_SUCCESS = 0;
    private static final int MSG_FAIL = 0;
    /**
     * Starts as the current user's stored ID; each lookup that returns data replaces it with the
     * typed text, and it is the ID the bind request sends.
     */
    private String identification_id;
    /**
     * Sent as the third bind parameter. It is 0 in unbind mode, and on success 0 clears the stored
     * staff ID while any other value stores identification_id.
     */
    private int binding = 1;
    private int user_id;
    public NetworkManager networkManager;
    public ToastCommon toastCommon;
    public Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_bindingstaffid);
        // Both IDs are read before initView, which in unbind mode copies identification_id into
        // the input field.
        user_id = UserDao.getCurrentUser().getUser_id();
        identification_id = UserDao.getCurrentUser().getIdentification_id();
        networkManager = NetworkManager.getInstance();
        toastCommon = ToastCommon.createToastConfig();
        gson = new Gson();
        initView();
    }




    private void initView() {

        title_ll = (TextView) findViewById(R.id.title_center_text);
        title_ll.setVisibility(View.VISIBLE);
        title_ll.setText("绑定龙文账号");
        title_back = (ImageView) findViewById(R.id.title_left_img_back);
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);
        my_bindingstaffid_et = (EditText)findViewById(R.id.my_bindingstaffid_et);
        ll_my_binding_check = (CardView)findViewById(R.id.my_binding_check);
        ll_my_binding_check.setVisibility(View.GONE);
        find_my_binding_check_bt_cancel = (Button) findViewById(R.id.find_my_binding_check_bt_cancel);
        find_my_binding_check_bt_cancel.setOnClickListener(this);
        find_my_binding_check_bt_determine = (Button) findViewById(R.id.find_my_binding_check_bt_determine);
        find_my_binding_check_bt_determine.setOnClickListener(this);
        find_my_banding_tv_teachername = (TextView) findViewById(R.id.find_my_banding_tv_teachername);
        find_my_banding_tv_teacherid = (TextView) findViewById(R.id.find_my_banding_tv_teacherid);
        find_my_banding_tv_idcard = (TextView) findViewById(R.id.find_my_banding_tv_idcard);
        find_my_banding_tv_sex = (TextView) findViewById(R.id.find_my_banding_tv_sex);
        find_my_banding_tv_staffid = (TextView) findViewById(R.id.find_my_banding_tv_staffid);
        my_bindingstaffid_iv = (ImageView)findViewById(R.id.my_bindingstaffid_iv);
        my_bindingstaffid_iv.setOnClickListener(this);
        find_my_binding_check_useriv = (ImageView) findViewById(R.id.find_my_binding_check_useriv);
        ll_staffid = (LinearLayout) findViewById(R.id.my_binding_ll_staffid);
        tv_staffid = (TextView)findViewById(R.id.my_binding_tv_staffid);

        intent = getIntent();
        // A missing extra gives 0, so a plain launch opens in bind mode. Any nonzero value
        // switches to unbind mode: binding becomes 0, the staff ID row is hidden, the confirm
        // label changes and the field is prefilled with the current ID.
        isbinding  = intent.getIntExtra("isBinding",0);
        if (isbinding != 0){
            binding = 0;
            ll_staffid.setVisibility(View.GONE);
            tv_staffid.setText("账号已绑定用户，若想更换账号，请先解除绑定");
            find_my_binding_check_bt_determine.setText("解绑");
            my_bindingstaffid_et.setText(identification_id);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_img_back:
                finish();
                break;
            case R.id.find_my_binding_check_bt_cancel:
                finish();
                break;
                case R.id.my_bindingstaffid_iv:
    // An empty field only shows a prompt; otherwise the loading view is shown here and dismissed
    // later in onGetBindingInfo.
    if (my_bindingstaffid_et.getText().length() == 0){
        toastCommon.ToastShowSHORT(this, "请输入身份证号");
    }else {
        loadingView.show();
        Binding();
    }
                break;
            case R.id.find_my_binding_check_bt_determine:
                // With isbinding 1 no lookup is needed. In other modes the result card is visible
                // only after a lookup returned data, so its visibility tells whether
                // identification_id holds a looked-up ID.
                if (isbinding ==1){
                    find_my_binding_check_bt_determine.setText("解绑");
                }else {
                    if (ll_my_binding_check.getVisibility() == View.GONE){
                        toastCommon.ToastShowSHORT(this, "请先搜索正确的用户信息");
                        return;
                    }
                }
               loadingView.show();
                HttpBinding httpBinding = new HttpBinding();
                // Success and failure both go to onHttpBinding, failure with null, and both paths
                // dismiss the loading view there.
                httpBinding.setHttpCallback(new SimpleHttpCallback<BindingTeacher>(){
                    @Override
                    public void onSuccess(BindingTeacher status) {
                        super.onSuccess(status);
                        onHttpBinding(status);
                    }

                    @Override
                    public void onFailure(Status status) {
                        super.onFailure(status);
                        onHttpBinding(null);
                    }
                });
                // user_id is sent as a decimal string; for example, user 42 becomes "42".
                httpBinding.setParams(identification_id,user_id+"",binding);
                httpBinding.request();


        }
    }

    private void onHttpBinding(BindingTeacher status) {
        loadingView.dismiss();
        // On failure the helper shows its toast and the screen stays open, so the user can try
        // again.
        if(!HttpHelper.isSuccess(status)){
            HttpHelper.toast(status);
        }else {
            toastCommon.ToastShowSHORT(this, "成功");
            EventBus.getDefault().post(new TeacherInfoChangedEvent(TeacherInfoChangedEvent.EVENT_TYPE_CREATE));
            // binding 0 is unbind mode, so the stored staff ID is cleared to an empty string.
            if (binding == 0){
                UserDao.updateStaffId("");
            }else {
                // Stores identification_id, the same ID the request above sent.
                UserDao.updateStaffId("" + identification_id);
            }
            finish();
        }
    }
    private void onGetBindingInfo(BindingTeacherInfo status) {
        loadingView.dismiss();
        // The not-found code "-1000" gets its own toast. This check is separate from the success
        // test below, which still runs afterwards.
        if(status != null && status.getData() != null && "-1000".equals(status.getData().getErrorCode())){
            toastCommon.ToastShowSHORT(this,"未检索到该用户信息");
        }
        if(!HttpHelper.isSuccess(status)){
            HttpHelper.toast(status);
        }else {
            if (status.getData() != null){
                // The typed text becomes the ID to bind, not a field of the response; editing the
                // field afterwards does not change it until another lookup returns data.
                identification_id =  ""+my_bindingstaffid_et.getText();
                find_my_banding_tv_teachername.setText(status.getData().getName());
                find_my_banding_tv_idcard.setText(status.getData().getCardNo());
                find_my_banding_tv_teacherid.setText(status.getData().getMobileTelephone());
                find_my_banding_tv_staffid.setText(identification_id);
                // Sex codes "1" and "2" map to the two labels; any other string falls to the
                // not-filled label.
                if (status.getData().getSex().equals("1")){
                    find_my_banding_tv_sex.setText("男");
                } else if (status.getData().getSex().equals("2")){
                    find_my_banding_tv_sex.setText("女");
                }else
                find_my_banding_tv_sex.setText("暂未填写");
                // Showing the card is what unlocks the confirm button in bind mode.
                ll_my_binding_check.setVisibility(View.VISIBLE);
            }else {
                toastCommon.ToastShowLong(this, "未查询到信息");
                // Hiding the card blocks binding until a later lookup returns data.
                ll_my_binding_check.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requests the teacher record for the current field text. Both callback paths reach
     * onGetBindingInfo, failure with null, and that method dismisses the loading view shown in
     * onClick.
     */
    private void Binding() {
        HttpBindingInfo httpBindinginfo = new HttpBindingInfo();
        httpBindinginfo.setHttpCallback(new SimpleHttpCallback<BindingTeacherInfo>(){
            @Override
            public void onSuccess(BindingTeacherInfo status) {
                super.onSuccess(status);
                onGetBindingInfo(status);
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                onGetBindingInfo(null);
            }
        });
        httpBindinginfo.setParams(""+my_bindingstaffid_et.getText());
        httpBindinginfo.request();


    }
}
