/*
 * Lets the current user edit a list of education-phase and subject pairs and save it back to the
 * server. onCreate fetches the saved list into mList and hands that list to MineSubjectAda, whose
 * add and delete callbacks grow or shrink mList. The save button flattens the adapter's rows into
 * two comma-separated id strings and posts them, closing the screen on success. Loading errors and
 * empty results go to an ErrorInfoView whose reload listener repeats the fetch. A SubjectEvent
 * from EventBus re-syncs mList with the adapter's list and refreshes the view.
 */
package com.lw.a59wrong_t.ui.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.customHttp.HttpAddUserEduInfo;
import com.lw.a59wrong_t.customHttp.HttpGetUserEducationInfo;
import com.lw.a59wrong_t.customHttp.base.HttpHelper;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.model.UserEducationInfo;
import com.lw.a59wrong_t.model.UserInfo;
import com.lw.a59wrong_t.model.httpModel.IHttpResult2;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.utils.ListViewForScrollView;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.utils.eventbus.events.SubjectEvent;
import com.lw.a59wrong_t.widget.ToastCommon;
import com.lw.a59wrong_t.widget.loading.ErrorInfoView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的学科
 */
public class MineSubjectActivity extends BaseActivity implements View.OnClickListener, ChangeSubject {
    private ImageView title_back;
    private TextView  title_ll;
    private Button    bt_save;
	private RelativeLayout rl;
	private ErrorInfoView errorInfoView;

	private int user_id;

	private ListViewForScrollView mListView;
	public MineSubjectAda mineSubjectAda;

	public ToastCommon toastCommon;
	/**
	 * Backing list for the adapter; the delete callbacks refuse to remove the last row, and an
	 * empty server result is replaced by one blank row.
	 */
	private List<UserEducationInfo.UserEducation> mList=new ArrayList<UserEducationInfo.UserEducation>();

	/**
	 * Comma-joined ids built by getIds just before saving; both stay null until the first save.
	 */
	private String educationIds;
	private String subjectIds;

	/**
	 * handler 消息处理
	 */
	@SuppressWarnings("unused")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
			{

			}
			break;

			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_subject);
		user_id =UserDao.getCurrentUser().getUser_id();
		// Registration is what lets onSubjectEvent receive SubjectEvent posts.
		EventBus.getDefault().register(this);
		// initEvent runs first so clickReloadDataListener exists before any fetch result reaches
		// setStatus.
		initEvent();
		initView();
		getUserEducationInfo();

		// The adapter gets this anonymous ChangeSubject rather than the activity itself; its
		// delete also refuses any row whose is_pair is not 0.
		mineSubjectAda = new MineSubjectAda(MineSubjectActivity.this, mList, new ChangeSubject() {
			@Override
			public void onChangeAdd(int pos) {
				// Adding appends an empty UserEducation at the end; pos is not used.
				UserEducationInfo.UserEducation userEducation = new UserEducationInfo.UserEducation();
				mList.add(userEducation);
				mineSubjectAda.notifyDataSetChanged();
			}

			@Override
			public void onChangeDelete(int pos) {
				if(mList.size()>1) {
					if (mList.get(pos).getIs_pair() == 0) {
						mList.remove(pos);
						mineSubjectAda.notifyDataSetChanged();
					} else {
						T.tOnCenter("已配对学科不可删除");
					}
				}
				else{
					T.tOnCenter("请至少保留一个学科");
				}
			}
		});

		mListView.setAdapter(mineSubjectAda);
	}

	private void initView() {
		//头部
		title_ll = (TextView) findViewById(R.id.title_center_text);
		title_ll.setVisibility(View.VISIBLE);

		title_ll.setText("我的学科");

		title_back = (ImageView) findViewById(R.id.title_left_img_back);
		title_back.setVisibility(View.VISIBLE);
		title_back.setOnClickListener(this);

		bt_save=(Button)findViewById(R.id.my_subject_save);
		bt_save.setOnClickListener(this);

		rl = (RelativeLayout)findViewById(R.id.layoutContentView);
		errorInfoView = new ErrorInfoView(this, rl);

		mListView = (ListViewForScrollView) findViewById(R.id.find_my_subject_lv);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_subject_save://完成
			getIds();
			getAddUserEduInfo();
			break;
		case R.id.title_left_img_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取用户的学科列表
     */
	public void getUserEducationInfo(){

        loadingView.show();
		final HttpGetUserEducationInfo httpGetUserEducationInfo=new HttpGetUserEducationInfo();
		httpGetUserEducationInfo.setHttpCallback(new SimpleHttpCallback<UserEducationInfo>() {
			@Override
			public void onSuccess(UserEducationInfo status) {
				super.onSuccess(status);
                // A null data list reports the status and returns without clearing mList.
                if(status.getData() == null){
                    setStatus(status);
                    MineSubjectActivity.this.onGetUserEducation(status);
                    return;
                }
                mList.clear();
                // setStatus runs while mList is still empty after clear, so a successful empty
                // result shows the no-data view; the blank row is added afterwards so there is
                // still one row to fill.
                if(status.getData().size() == 0){
                    setStatus(status);
                }
				if(status.getData().size() == 0){
					UserEducationInfo.UserEducation userEducation = new UserEducationInfo.UserEducation();
					mList.add(userEducation);
				}
				for(int i = 0; i < status.getData().size(); i++){
					mList.add(status.getData().get(i));
				}
				mineSubjectAda.notifyDataSetChanged();
				MineSubjectActivity.this.onGetUserEducation(status);
			}

			@Override
			public void onFailure(Status status) {
				super.onFailure(status);
				// Dismisses the loading view through onGetUserEducation, then shows the error view
				// with a retry.
				MineSubjectActivity.this.onGetUserEducation(null);
                setStatus(status);
			}
		});
		httpGetUserEducationInfo.setParams(user_id+"");
		httpGetUserEducationInfo.request();
	}
	private void onGetUserEducation(UserEducationInfo status){
		loadingView.dismiss();

		if (!HttpHelper.isSuccess(status)) {
			HttpHelper.toast(status);
		}
	}
	/**
	 * Called only on save failure: it toasts and closes the screen although nothing was saved.
	 */
	private void onAddUserEduInfo(UserInfo status) {
		HttpHelper.toast(status);
		finish();
	}

	/**
	 * 修改学科接口
	 */
	public void getAddUserEduInfo(){
		final HttpAddUserEduInfo httpAddUserEduInfo=new HttpAddUserEduInfo();
		httpAddUserEduInfo.setHttpCallback(new SimpleHttpCallback<UserInfo>() {
			@Override
			public void onSuccess(UserInfo status) {
				super.onSuccess(status);
				// The screen closes only when HttpHelper accepts the result, so a rejected save
				// leaves it open to retry.
				HttpHelper.toast(status);
				if(HttpHelper.isSuccess(status)){
					finish();
				}
			}
			@Override
			public void onFailure(Status status) {
				super.onFailure(status);
				MineSubjectActivity.this.onAddUserEduInfo(null);
			}
		});
		httpAddUserEduInfo.setParams(user_id+"",educationIds,subjectIds);
		httpAddUserEduInfo.request();
	}
	/**
	 * Walks the adapter's rows in order, joining education_phase and subject_id values; for
	 * example, rows (1, 5) and (2, 7) give "1,2" and "5,7". With no rows, both fields keep their
	 * previous values.
	 */
	private void getIds(){
		for (int i = 0; i < mineSubjectAda.getList().size(); i++) {
			if (i==0) {
				educationIds=  mineSubjectAda.getList().get(i).getEducation_phase()+"";
				subjectIds=mineSubjectAda.getList().get(i).getSubject_id()+"";
			}else {
				educationIds=  educationIds+","+
						mineSubjectAda.getList().get(i).getEducation_phase();
				subjectIds=  subjectIds+","+
						mineSubjectAda.getList().get(i).getSubject_id();
			}
		}
	}
	@Subscribe
	public void onSubjectEvent(SubjectEvent event){
		// mList is pointed at the adapter's list, so later add and delete calls work on the rows
		// the adapter shows.
		mList=mineSubjectAda.getList();
		mineSubjectAda.notifyDataSetChanged();
	}

    /**
     * On success it shows the no-data view only when mList is empty; on failure it shows the error
     * view with retry and also toasts.
     */
    private void setStatus(IHttpResult2 httpResult2) {
        if (HttpHelper.isSuccess(httpResult2)) {
            if (mList.size() == 0) {
                errorInfoView.showNoData(clickReloadDataListener);
            }
        } else {
            errorInfoView.show(httpResult2, clickReloadDataListener);
            HttpHelper.toast(httpResult2);
        }
    }

	private void initEvent() {
		// Retry repeats the whole fetch, which clears and refills mList.
		clickReloadDataListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getUserEducationInfo();
			}
		};
	}

	private View.OnClickListener clickReloadDataListener;
	@Override
	public void onChangeAdd(int pos) {
		UserEducationInfo.UserEducation userEducation = new UserEducationInfo.UserEducation();
		mList.add(userEducation);
		mineSubjectAda.notifyDataSetChanged();
	}

	@Override
	public void onChangeDelete(int pos) {
		if(mList.size()>1) {
			mList.remove(pos);
			mineSubjectAda.notifyDataSetChanged();
		}
		else{
			T.tOnCenter("请至少保留一个学科");
		}
	}
}
