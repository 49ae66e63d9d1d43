/*
 * Lists call-back student entries for the current user in a single unpaged request, and opens a
 * detail screen for a tapped entry. onCreate shows the loading view and builds the views, then
 * calls loadData, which sends the user id. When the response code is "+1000", loadData fills the
 * adapter with the returned list. An empty list shows a message, while other codes and failures
 * show a retry view that calls loadData again.
 */
package com.lw.a59wrong_t.ui.callBack;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.adapter.CallBackListAdapter;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.customHttp.prepareErrors.HttpQueryCallBackStudentInfo;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.model.prepareErrors.CallBackStudentInfo;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomPullToRefreshListView;
import com.lw.a59wrong_t.widget.loading.ErrorInfoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 回访记录列表
 */
public class CallBackListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    private TextView title_center_tv;
    private ImageView title_left_iv;
    private CustomPullToRefreshListView plv;
    private CallBackListAdapter adapter;
    /**
     * Replaced wholesale by each successful load; onItemClick indexes into it, so it has to be the
     * same list the adapter shows.
     */
    private List<CallBackStudentInfo.DataBean> datas = new ArrayList<>();
    private HttpQueryCallBackStudentInfo httpQueryCallBackStudentInfo;
    private FrameLayout errorFl;
    private ErrorInfoView errorInfoView;
    private long userId;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_back_list);
        // Shown before the request; each callback below dismisses it.
        loadingView.show();
        userId = UserDao.getCurrentUser().getUser_id();

        // Must come before loadData, which dismisses errorInfoView and fills the adapter, both
        // created in initView.
        initView();

        loadData();
    }

    private void loadData() {
        errorInfoView.dismiss();

        if (httpQueryCallBackStudentInfo == null) {
            httpQueryCallBackStudentInfo = new HttpQueryCallBackStudentInfo();
        }
        autoCancelHttp(httpQueryCallBackStudentInfo);
        httpQueryCallBackStudentInfo.setParams(userId);
        httpQueryCallBackStudentInfo.setHttpCallback(new SimpleHttpCallback<CallBackStudentInfo>() {
            @Override
            public void onSuccess(CallBackStudentInfo callBackStudentInfo) {
                super.onSuccess(callBackStudentInfo);
                loadingView.dismiss();
                if (callBackStudentInfo != null && callBackStudentInfo.getCode().equals("+1000")) {
                    // A null or empty data list counts as "no matching data", with no retry
                    // offered.
                    if(callBackStudentInfo.getData() == null || callBackStudentInfo.getData().isEmpty()) {
                        errorInfoView.show("暂无符合该条件的数据...");
                    } else {
                        datas = callBackStudentInfo.getData();

                        adapter.setDatas(datas);
                    }
                } else {
                    // Any code other than "+1000", or a null body, offers a retry that reloads the
                    // whole list.
                    errorInfoView.show(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.show();
                            loadData();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                loadingView.dismiss();
                errorInfoView.show(status, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingView.show();
                        loadData();
                    }
                });
            }
        });
        httpQueryCallBackStudentInfo.request();
    }

    private void initView() {
        title_center_tv = (TextView) findViewById(R.id.title_center_text);
        title_center_tv.setVisibility(View.VISIBLE);
        title_center_tv.setText(R.string.callback_list_title_center);

        title_left_iv = (ImageView) findViewById(R.id.title_left_img_back);
        title_left_iv.setVisibility(View.VISIBLE);
        title_left_iv.setOnClickListener(this);

        errorFl = (FrameLayout)findViewById(R.id.errorFl);
        errorInfoView = new ErrorInfoView(this, errorFl);

        plv = (CustomPullToRefreshListView) findViewById(R.id.callback_list_plv);
        // Pull gestures are disabled; the list reloads only through the retry view.
        plv.setMode(PullToRefreshBase.Mode.DISABLED);
        plv.setOnItemClickListener(this);

        adapter = new CallBackListAdapter(datas, this);
        plv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_img_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        intent = new Intent(this, CallbackDetailActivity.class);
        // The tapped position is treated as one row ahead of datas, so position 1 opens
        // datas.get(0).
        intent.putExtra("callbackInfo", datas.get(position - 1));
        // Started for a result with request code 66.
        startActivityForResult(intent, 66);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        plv = null;
        adapter = null;
        // References are dropped once the activity is torn down.
        datas = null;
        intent = null;
    }
}
