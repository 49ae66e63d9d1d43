/*
 * Shows the current user's files in a pull-to-refresh list requested in pages of pageSize 10.
 * onCreate reads the user id, builds the views with an adapter over the empty mList, then requests
 * page 1. getFileInfoList shows the inherited loading view and sends the request; success and
 * failure both end in onGetFileInfoList, which dismisses it, ends the refresh with hasMoreData,
 * and on success replaces or extends mList and installs a new adapter. Pull-down resets pageIndex
 * to 1 and pull-up advances it.
 */
package com.lw.a59wrong_t.ui.find;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuListView;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.customHttp.HttpGetFileInfoList;
import com.lw.a59wrong_t.customHttp.base.HttpHelper;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.model.Data_Info;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomPullToRefreshSwipeListView;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @use    发现 资料库界面:
 */

public class FindZiLiaiActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_ll;

    private ImageView title_back;

    private CustomPullToRefreshSwipeListView mListView;

    private FindZiLiaoAda findShijuanAda;

    /**
     * Starts empty, so the adapter set in initView shows nothing until the first response. A
     * first-page response replaces it; later pages are appended.
     */
    private List<Data_Info.datainfo> mList = new ArrayList<>();

    private String user_id;


    private int pageIndex = 1;
    private int pageSize = 10;
    private boolean hasMoreData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_ziliao);
        // The id is turned into a String by concatenation and reused for every page request.
        user_id = "" + UserDao.getCurrentUser().getUser_id();
        setData();
        initView();
        getFileInfoList();
    }

    private void initView() {
        title_ll = (TextView) findViewById(R.id.title_center_text);
        title_ll.setVisibility(View.VISIBLE);
        title_ll.setText("资料库");
        title_back = (ImageView) findViewById(R.id.title_left_img_back);
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);
        mListView = (CustomPullToRefreshSwipeListView) findViewById(R.id.find_ziliao_lv);
        mListView.setOnRefreshListener(new CustomRefreshListener<SwipeMenuListView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<SwipeMenuListView> refreshView) {
                // Resetting to page 1 makes the next successful response replace mList rather than
                // extend it.
                pageIndex = 1;
                getFileInfoList();
            }

            @Override
            public void onLoadMore(final PullToRefreshBase<SwipeMenuListView> refreshView) {
                // The next page's response is appended to mList after the earlier ones.
                pageIndex++;
                getFileInfoList();
            }
        });
        findShijuanAda = new FindZiLiaoAda(this, mList);
        mListView.setAdapter(findShijuanAda);
    }

    private void setData() {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_img_back:
                finish();
                break;
            default:
                break;
        }


    }

    /**
     * Each call requests whatever pageIndex currently holds, so callers set it first, as the
     * refresh listener does.
     */
    public void getFileInfoList() {
        loadingView.show("正在加载数据");
        final HttpGetFileInfoList httpgetFileInfoList = new HttpGetFileInfoList();
        httpgetFileInfoList.setHttpCallback(new SimpleHttpCallback<Data_Info>() {
            @Override
            public void onSuccess(Data_Info status) {
                super.onSuccess(status);
                onGetFileInfoList(status);
            }
            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                onGetFileInfoList(null);
            }
        });
        httpgetFileInfoList.setParams(""+user_id,""+pageIndex,""+pageSize);
        httpgetFileInfoList.request();

    }

    private void onGetFileInfoList(Data_Info status) {
        loadingView.dismiss();
        if (!HttpHelper.isSuccess(status)) {
            HttpHelper.toast(status);
            mListView.onRefreshComplete(hasMoreData);
        } else {
            mListView.onRefreshComplete(hasMoreData);
            if (pageIndex > 1) {
                // Later pages build a new list from the current entries plus the response, for
                // example 10 loaded plus 10 new gives 20, leaving the list object given to the
                // previous adapter unchanged.
                List<Data_Info.datainfo> merged = new ArrayList<>(mList);
                merged.addAll(status.getData().getList());
                mList = merged;
            } else {
                // Page 1 takes the response's list itself as mList, dropping whatever was loaded
                // before.
                mList = status.getData().getList();
            }
            // mList now refers to a different list object from the one the current adapter was
            // given, so a new adapter is built over it and set on the list view.
            findShijuanAda = new FindZiLiaoAda(this, mList);
            mListView.setAdapter(findShijuanAda);
            findShijuanAda.notifyDataSetChanged();
        }
    }

}
