/*
 * Shows a student's call-back history as a paged, pull-to-refresh expandable list, where each
 * entry can be deleted or its photo viewed. onCreate reads the current user id and the studentId
 * extra. onCreateAfterVisible then builds the views and runs the first refresh. loadDatas sends
 * the user id, student id and pageIndex through one reused request object. On a "+1000" response
 * it either replaces mData or hands the new page to the adapter, then tells the list whether
 * another page exists. Deleting goes through a confirmation dialog and a second request, and on
 * success the tapped entry is removed from mData.
 */
package com.lw.a59wrong_t.ui.callBack;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.adapter.CallBackHistoriesAdapter;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.customHttp.prepareErrors.HttpUpdateErrorIsPoint;
import com.lw.a59wrong_t.customHttp.prepareErrors.HttpUploadCallBackPic;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.model.httpModel.CommonHttpResult;
import com.lw.a59wrong_t.model.prepareErrors.CallBackInfoList;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomPullToRefreshExpanableListView;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomRefreshListener;
import com.lw.a59wrong_t.utils.bucket.PhotoViewHelper;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.utils.dialog.Confirm2Dialog;
import com.lw.a59wrong_t.widget.loading.ErrorInfoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 回访历史记录
 */
public class CallBackHistoriesActivity extends BaseActivity implements View.OnClickListener,CallBackHistoriesAdapter.OnClickCallBackHistoryListener {

    @BindView(R.id.title_center_text)
    TextView title_center_tv;
    @BindView(R.id.title_left_img_back)
    ImageView title_left_iv;

    @BindView(R.id.tv_record_elv_callback)
    CustomPullToRefreshExpanableListView recordElv;
    /**
     * Backing list for the adapter: refresh replaces it with the returned page, and a successful
     * delete removes an entry from it.
     */
    private List<CallBackInfoList.DataBean.ListShowVOsBean> mData = new ArrayList<>();
    private CallBackHistoriesAdapter callbackHistoryAdapter;
    private ExpandableListView elv;
    @BindView(R.id.errorFl)
    FrameLayout errorFl;
    private ErrorInfoView errorInfoView;
    /**
     * Page sent by loadDatas. Pages count from 1, as in StudyGuideHistoriesActivity; starting at 0
     * made the first load-more ask for page 1 again. Pull-to-refresh resets it to 1, and load-more
     * adds 1 before each request.
     */
    private int pageIndex = 1;
    /**
     * Created on the first load and reused for every later page, with its params and callback
     * replaced each time.
     */
    private HttpUploadCallBackPic httpUploadCallBackPic;
    private HttpUpdateErrorIsPoint httpUpdateErrorIsPoint;
    private Intent intent;
    private long studentId;
    private long userId;
    private Confirm2Dialog confirm2Dialog;
    /**
     * Entry chosen by the latest delete tap; the delete success callback removes this same object
     * from mData, so it must stay set until the server answers.
     */
    private CallBackInfoList.DataBean.ListShowVOsBean callbackHistory;
    private PhotoViewHelper photoViewHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_back_histories);
        ButterKnife.bind(this);
        // The current user must already exist here, since its id is read straight off the returned
        // object.
        userId = UserDao.getCurrentUser().getUser_id();
        photoViewHelper = new PhotoViewHelper(this);
        getIntentParams();
    }

    private void getIntentParams() {
        intent = getIntent();
        // A missing extra yields 0, which is then sent as the student id.
        studentId = intent.getLongExtra("studentId",0);
    }

    @Override
    protected void onCreateAfterVisible(@Nullable Bundle savedInstanceState) {
        super.onCreateAfterVisible(savedInstanceState);
        loadingView.show();
        initView();
        // Type 2 is the refresh path, so the first page replaces mData and resets the adapter.
        loadDatas(2);
    }

    /**
     * 加载回访历史数据（1：加载更多，2：刷新）
     */
    private void loadDatas(int loadType) {
        // Clears any earlier empty or error view so a retry or reload starts from the list.
        errorInfoView.dismiss();

        if (httpUploadCallBackPic == null) {
            httpUploadCallBackPic = new HttpUploadCallBackPic(3);
        }
        autoCancelHttp(httpUploadCallBackPic);
        httpUploadCallBackPic.setParams(userId, studentId, pageIndex);
        httpUploadCallBackPic.setHttpCallback(new SimpleHttpCallback<CallBackInfoList>() {
            @Override
            public void onSuccess(CallBackInfoList callBackInfoList) {
                super.onSuccess(callBackInfoList);
                loadingView.dismiss();
                // Stays false for empty, error and null responses, so the list offers no load-more
                // in those cases.
                boolean hasNext = false;
                // Only the exact code "+1000" counts as success; any other code, or a null body,
                // falls to the retry view below.
                if (callBackInfoList != null && callBackInfoList.getCode().equals("+1000")) {
                    if(callBackInfoList.getData() == null || callBackInfoList.getData().getListShowVOs() == null ||
                            callBackInfoList.getData().getListShowVOs().isEmpty()) {
                        errorInfoView.show("温馨小提示", "您还没有回访数据哦~", null);
                    } else {
                        // Load-more appends the page to mData, the adapter's own list, so a
                        // later delete still sees every page; refresh replaces it.
                        List<CallBackInfoList.DataBean.ListShowVOsBean> page = callBackInfoList.getData().getListShowVOs();
                        if (loadType != 1) mData = page;
                        int pages = callBackInfoList.getData().getPages();
                        // On load-more mData still holds the earlier pages, so this checks the
                        // accumulated list, not the new page.
                        if(mData.size() != 0) {
                            hasNext = true;
                            switch (loadType) {
                                case 1:
                                    callbackHistoryAdapter.setCurrentDatas(page);
                                    //加载到最后一页，没有更多数据
                                    if(pages == 1 || pages == pageIndex) {
                                        hasNext = false;
                                        recordElv.setAutoHideFooterLoadingWhenNoMoreData(true);
                                    }
                                    break;
                                case 2:
                                    callbackHistoryAdapter.setmDatas(mData);
                                    //只有一页，没有更多数据
                                    if(pages == 1) {
                                        hasNext = false;
                                        recordElv.setAutoHideFooterLoadingWhenNoMoreData(true);
                                    }
                                    break;
                            }
                        }
                    }
                } else {
                    // Retry repeats the same loadType with the current pageIndex, so a failed
                    // load-more asks for the same page again rather than advancing.
                    errorInfoView.show(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.show();
                            loadDatas(loadType);
                        }
                    });
                }
                // Reached on every success path, including empty and error results, so the refresh
                // or load-more indicator is always stopped.
                recordElv.onRefreshComplete(hasNext);
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                loadingView.dismiss();
                // Ends the indicator and reports no next page before the error view offers a
                // retry.
                recordElv.onRefreshComplete(false);
                errorInfoView.show(status, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingView.show();
                        loadDatas(loadType);
                    }
                });
            }
        });
        httpUploadCallBackPic.request();
    }

    private void initView() {
        title_center_tv.setVisibility(View.VISIBLE);
        title_center_tv.setText(R.string.call_back_history);

        title_left_iv.setVisibility(View.VISIBLE);
        title_left_iv.setOnClickListener(this);

        recordElv.setOnRefreshListener(new CustomRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // Refresh always restarts from the first page.
                pageIndex = 1;
                loadDatas(2);
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ExpandableListView> refreshView) {
                // Advanced before the request, so the response's pages value is compared against
                // the page just asked for.
                pageIndex++;
                loadDatas(1);
            }
        });

        elv = recordElv.getRefreshableView();
        // Removes the default expand/collapse arrow from each group row.
        elv.setGroupIndicator(null);

        // The adapter starts with the same empty list object as mData; later refreshes pass it the
        // replacement list through setmDatas.
        callbackHistoryAdapter = new CallBackHistoriesAdapter(mData, this);
        callbackHistoryAdapter.setOnClickCallBackHistoryListener(this);
        elv.setAdapter(callbackHistoryAdapter);

        // loadDatas calls dismiss on this view first, so initView must run before any load, as
        // onCreateAfterVisible ensures.
        errorInfoView = new ErrorInfoView(this, errorFl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_img_back:
                finish();
                break;
        }
    }

    /**
     * 点击删除回访历史
     */
    @Override
    public void onClickDeleteCallBackHistoryById(View v) {
        //获取对象
        callbackHistory = (CallBackInfoList.DataBean.ListShowVOsBean)v.getTag();
        // A view with no tag, or an entry with id 0, is ignored and no dialog appears.
        if(callbackHistory != null && callbackHistory.getReturnvisit_id() != 0) {
            long historyId = callbackHistory.getReturnvisit_id();
            showConfirmDeleteHistoryDialog(historyId);
        }
    }

    /**
     * 展示照片
     * @param view
     */
    @Override
    public void onClickShowPhoto(View view) {
        ArrayList<String> urlStrs = new ArrayList<>();
        // The photo URL is taken from the tapped view's tag_first tag and shown on its own, at
        // index 0.
        urlStrs.add((String)view.getTag(R.id.tag_first));
        photoViewHelper.show(urlStrs,0);
    }

    private void showConfirmDeleteHistoryDialog(final long historyId) {
        // A fresh dialog is built for each tap, bound to that tap's history id.
        confirm2Dialog = new Confirm2Dialog(this);
        confirm2Dialog.setOkText("确认删除");
        confirm2Dialog.setMsg("是否确认删除这条记录？");
        confirm2Dialog.setOnClickOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteHistory(historyId);
            }
        });
        confirm2Dialog.show();
    }

    private void deleteHistory(long historyId) {
        loadingView.show();
        if (httpUpdateErrorIsPoint == null) {
            // Created on the first delete and reused; each delete replaces its params and
            // callback.
            httpUpdateErrorIsPoint = new HttpUpdateErrorIsPoint(7);
        }
        autoCancelHttp(httpUpdateErrorIsPoint);
        httpUpdateErrorIsPoint.setParamsForDeleteCallBackHistory(historyId);
        httpUpdateErrorIsPoint.setHttpCallback(new SimpleHttpCallback<CommonHttpResult>() {
            @Override
            public void onSuccess(CommonHttpResult commonHttpResult) {
                super.onSuccess(commonHttpResult);
                loadingView.dismiss();
                if (commonHttpResult != null && commonHttpResult.getCode().equals("+1000")) {
                    T.t("删除成功！");
                    // Removes the entry saved by the last delete tap and pushes the list back to
                    // the adapter so the row disappears.
                    mData.remove(callbackHistory);
                    callbackHistoryAdapter.setmDatas(mData);
                } else {
                    T.t("删除失败，请稍后再试...");
                }
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                // On failure this method only hides the loading view; the entry stays in the list.
                loadingView.dismiss();
            }
        });
        httpUpdateErrorIsPoint.request();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The photo viewer gets the back key first; back falls through to normal handling only if
        // the viewer does not consume it.
        if (keyCode == KeyEvent.KEYCODE_BACK && photoViewHelper != null) {
            if (photoViewHelper.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // References are dropped once the activity is torn down.
        recordElv = null;
        callbackHistoryAdapter = null;
        mData = null;
        elv = null;
        confirm2Dialog = null;
        callbackHistory = null;
        intent = null;
    }
}
