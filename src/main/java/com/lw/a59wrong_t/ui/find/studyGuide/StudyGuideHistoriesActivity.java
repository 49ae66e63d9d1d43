/*
 * Lists a student's study-guide history records page by page and lets the user open or delete one.
 * onCreate binds the views and reads the user and student ids. onCreateAfterVisible builds the
 * list, adapter and error view, then loads page 1 as a refresh. Pull-to-refresh resets pageIndex
 * and replaces mData; pull-up increments pageIndex and appends; both go through loadDatas, whose
 * callback also decides whether more pages remain. Row taps reach this activity through the
 * adapter's listener interface: detail opens StudyGuideHistoryDetailActivity with a StudentInfo
 * built from the row, while delete asks for confirmation, calls the server, then removes the
 * tapped row from mData.
 */
package com.lw.a59wrong_t.ui.find.studyGuide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.adapter.StudyGuideHistoriesAdapter;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.customHttp.prepareErrors.HttpUpdateErrorIsPoint;
import com.lw.a59wrong_t.customHttp.prepareErrors.HttpUploadStudyGuidePic;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.model.StudentInfo;
import com.lw.a59wrong_t.model.httpModel.CommonHttpResult;
import com.lw.a59wrong_t.model.prepareErrors.StudyGuideInfoList;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomPullToRefreshListView;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomRefreshListener;
import com.lw.a59wrong_t.utils.bucket.PhotoViewHelper;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.utils.dialog.Confirm2Dialog;
import com.lw.a59wrong_t.widget.loading.ErrorInfoView;

import java.util.ArrayList;
import java.util.List;

public class StudyGuideHistoriesActivity extends BaseActivity implements View.OnClickListener, StudyGuideHistoriesAdapter.OnClickStudyGuideHistoryListener {
    @BindView(R.id.title_center_text)
    TextView title_center_tv;
    @BindView(R.id.title_left_img_back)
    ImageView title_left_iv;
    @BindView(R.id.tv_record_lv_study_guide)
    CustomPullToRefreshListView recordLv;
    @BindView(R.id.errorFl)
    FrameLayout errorFl;

    /**
     * The same list object is handed to the adapter in initView, so the adapter and this activity
     * share it until a refresh assigns a new page list.
     */
    private List<StudyGuideInfoList.DataBean.ListBean> mData = new ArrayList<>();

    private StudyGuideHistoriesAdapter studyGuideHistoriesAdapter;

    //用户ID
    private long userId;

    //学生ID
    private long studentId;

    //分页页码
    private int pageIndex = 1;

    //请求网络
    private HttpUploadStudyGuidePic httpUploadStudyGuidePic;

    //空视图 包含 缺省错码展示 的视图
    private ErrorInfoView errorInfoView;

    private HttpUpdateErrorIsPoint httpUpdateErrorIsPoint;

    private Confirm2Dialog confirm2Dialog;

    /**
     * Row last tapped for delete or detail; the delete success callback removes this exact object
     * from mData.
     */
    private StudyGuideInfoList.DataBean.ListBean studyGuideHistory;

    /**
     * One instance reused for every detail tap; its fields are overwritten from the tapped row
     * before each launch.
     */
    private StudentInfo studentInfo = new StudentInfo();

    private Intent intent;

    private PhotoViewHelper photoViewHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_guide_histories);
        ButterKnife.bind(this);

        userId = UserDao.getCurrentUser().getUser_id();

        photoViewHelper = new PhotoViewHelper(this);

        // Reads studentId here, before onCreateAfterVisible sends the first request that uses it.
        getIntentParams();

    }

    private void getIntentParams() {
        intent = getIntent();
        // A missing extra leaves studentId at 0, which is then sent as is.
        studentId = intent.getLongExtra("studentId", 0);
    }

    @Override
    protected void onCreateAfterVisible(@Nullable Bundle savedInstanceState) {
        super.onCreateAfterVisible(savedInstanceState);
        loadingView.show();
        // initView must run before loadDatas, because loadDatas starts by dismissing
        // errorInfoView, which initView creates.
        initView();
        loadDatas(2);
    }

    // loadType: 1 = load more (append), 2 = refresh (replace)
    private void loadDatas(final int loadType) {
        errorInfoView.dismiss();
        if (httpUploadStudyGuidePic == null) {
            // Created once and reused; each call below only resets its params and callback.
            httpUploadStudyGuidePic = new HttpUploadStudyGuidePic(3);

        }
        this.autoCancelHttp(httpUploadStudyGuidePic);
        // Params are set on every call so that the current pageIndex is sent, e.g. 3 after two
        // load-more pulls.
        httpUploadStudyGuidePic.setParams(userId, studentId, pageIndex);

        httpUploadStudyGuidePic.setHttpCallback(new SimpleHttpCallback<StudyGuideInfoList>() {
            @Override
            public void onSuccess(StudyGuideInfoList result) {
                super.onSuccess(result);
                boolean hasMoreData = false;//是否还有更多数据

                loadingView.dismiss();
                Log.e("params", String.valueOf(result));

                // Only a result whose code equals "+1000" counts as success; any other code, or a
                // null result, shows the retry view below.
                if (result != null && result.getCode().equals("+1000")) {
                    if (result.getData() != null && result.getData().getList() !=null && !result.getData().getList().isEmpty()) {

                        // Load-more appends the page to mData, the adapter's own list, so a
                        // later delete still sees every page; refresh replaces it.
                        List<StudyGuideInfoList.DataBean.ListBean> page = result.getData().getList();
                        if (loadType != 1) mData = page;

                        // Total page count reported by the server; it decides whether the list
                        // footer keeps offering load-more.
                        int pages = result.getData().getPages();

                        Log.e("params", String.valueOf(mData));

                        // On refresh mData is the non-empty page just received; on load-more it is
                        // the list already shown, so this is true in both cases.
                        if (mData.size() != 0) {
                            hasMoreData = true;
                            switch (loadType) {
                                case 1:

                                    studyGuideHistoriesAdapter.setCurrentData(page);
                                    // Load-more stops when the page just loaded is the last one:
                                    // with pages = 3, pulls request pages 2 and then 3, and only
                                    // at pageIndex 3 does hasMoreData turn false and the footer
                                    // hide.
                                    if (pages == 1 || pages == pageIndex) {
                                        hasMoreData = false;
                                        recordLv.setAutoHideFooterLoadingWhenNoMoreData(true);
                                    }

                                    break;
                                case 2:

                                    studyGuideHistoriesAdapter.setmDatas(mData);

                                    // A refresh always loads page 1, so only a one-page result
                                    // ends paging here; with pages = 3 the footer stays active.
                                    if (pages == 1) {
                                        hasMoreData = false;
                                        recordLv.setAutoHideFooterLoadingWhenNoMoreData(true);
                                    }
                                    break;
                            }
                        }
                    } else {
                        // Successful response with an empty or missing list: a fixed message is
                        // shown in the error frame with no retry action, and mData is left
                        // unchanged.
                        errorInfoView.show("\u6e29\u99a8\u5c0f\u63d0\u793a", "\u60a8\u8fd8\u6ca1\u6709\u56de\u8bbf\u6570\u636e\u54e6~", null);
                    }
                } else {
                    // Non-success code: the error frame offers a retry that repeats the same
                    // loadType with the current pageIndex.
                    errorInfoView.show(new View.OnClickListener() {
                                           public void onClick(View v) {
                                               loadingView.show();
                                               loadDatas(loadType);
                                           }
                                       }
                    );

                }
                // Runs on every success path, ending the pull animation; hasMoreData is false
                // unless a non-empty page arrived and more pages remain.
                recordLv.onRefreshComplete(hasMoreData);
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                loadingView.dismiss();
                // Ends the pull animation with no more data, so the footer stops loading until the
                // retry succeeds.
                recordLv.onRefreshComplete(false);
                errorInfoView.show(status, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingView.show();
                        loadDatas(loadType);
                    }
                });
            }
        });
        httpUploadStudyGuidePic.request();
        Log.e("params", String.valueOf(httpUploadStudyGuidePic.getRequestInfo()));
    }

    private void initView() {
        title_center_tv.setVisibility(View.VISIBLE);
        title_center_tv.setText(R.string.study_guide_history);
        title_left_iv.setVisibility(View.VISIBLE);
        title_left_iv.setOnClickListener(this);

        recordLv.setOnRefreshListener(new CustomRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh always restarts at page 1 and replaces the list.
                pageIndex = 1;
                loadDatas(2);
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                // Advances before the request, so loadDatas asks for the next page.
                pageIndex++;
                loadDatas(1);

            }
        });

        // The adapter gets mData and this activity, which implements the adapter's delete and
        // detail tap interface.
        studyGuideHistoriesAdapter = new StudyGuideHistoriesAdapter(mData, this, this);

        recordLv.setAdapter(studyGuideHistoriesAdapter);

        // The error view is drawn inside errorFl and covers both the empty-data message and the
        // retry prompts.
        errorInfoView = new ErrorInfoView(this, errorFl);
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener, in initView.
        switch (v.getId()) {
            case R.id.title_left_img_back:
                finish();
                break;
        }
    }


    @Override
    public void onClickDeleteStudyGuideHistoryById(View v) {

        // The row's view carries its ListBean as the tag; a missing tag or a guide id of 0 makes
        // the tap do nothing.
        studyGuideHistory = (StudyGuideInfoList.DataBean.ListBean) v.getTag();
        if (studyGuideHistory == null || studyGuideHistory.getGuide_id() == 0) return;

        long historyId = studyGuideHistory.getGuide_id();
        // Nothing is deleted until the user confirms in the dialog.
        showConfirmDeleteHistoryDialog(historyId);
    }

    @Override
    public void onClickStudyGuideDetail(View v) {
        studyGuideHistory = (StudyGuideInfoList.DataBean.ListBean) v.getTag();

        // Same guard as delete: without a tagged row or a non-zero guide id, no screen opens.
        if(studyGuideHistory == null || studyGuideHistory.getGuide_id() == 0) return;
        studentInfo.setGrade_name(studyGuideHistory.getGrade_name());
        studentInfo.setSchool_name(studyGuideHistory.getSchool_name());
        studentInfo.setSubject_name(studyGuideHistory.getSubject_name());
        studentInfo.setPic_path(studyGuideHistory.getPic_path_stu());
        studentInfo.setSex(studyGuideHistory.getSex_stu());
        studentInfo.setStudent_name(studyGuideHistory.getStudent_name());
        studentInfo.setGuideTime(studyGuideHistory.getGuide_time());
        studentInfo.setGuideDay(studyGuideHistory.getGuide_day());

        intent = new Intent(StudyGuideHistoriesActivity.this, StudyGuideHistoryDetailActivity.class);
        intent.putExtra("guide_id",studyGuideHistory.getGuide_id());
        // The detail activity reads these extras under the keys "guide_id" and "studentInfo".
        intent.putExtra("studentInfo", (Parcelable) studentInfo);
        startActivity(intent);

    }

    private void showConfirmDeleteHistoryDialog(final long historyId) {
        // A new dialog is built for each delete tap, and historyId is captured for its OK handler.
        confirm2Dialog = new Confirm2Dialog(this);
        confirm2Dialog.setOkText("\u786e\u8ba4\u5220\u9664");
        confirm2Dialog.setMsg("\u662f\u5426\u786e\u8ba4\u5220\u9664\u8fd9\u6761\u8bb0\u5f55\uff1f");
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
            // Created once and reused; the params below select the delete-history request.
            httpUpdateErrorIsPoint = new HttpUpdateErrorIsPoint(9);
        }
        this.autoCancelHttp(httpUpdateErrorIsPoint);
        httpUpdateErrorIsPoint.setParamsForDeleteStudyGuideHistory(historyId);
        httpUpdateErrorIsPoint.setHttpCallback(new SimpleHttpCallback<CommonHttpResult>() {
            @Override
            public void onSuccess(CommonHttpResult result) {
                super.onSuccess(result);
                loadingView.dismiss();
                if (result != null && result.getCode().equals("+1000")) {
                    T.t("\u5220\u9664\u6210\u529f\uff01");
                    // List.remove(Object) uses equals, so the row saved in studyGuideHistory is
                    // taken out of the shared list before the adapter is reset with it.
                    mData.remove(studyGuideHistory);
                    studyGuideHistoriesAdapter.setmDatas(mData);

                } else {
                    T.t("\u5220\u9664\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5...");
                }
            }

            @Override
            public void onFailure(Status status) {
                // Failure only hides the loading view; no message is shown and the list is left as
                // it was.
                super.onFailure(status);
                loadingView.dismiss();

            }
        });
        httpUpdateErrorIsPoint.request();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is offered to photoViewHelper first; if it consumes the key, the activity stays
        // open.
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
        // References are cleared after super.onDestroy so the views, adapter and list can be
        // collected with the activity.
        recordLv = null;
        studyGuideHistoriesAdapter = null;
        mData = null;
        confirm2Dialog = null;
        studyGuideHistory = null;
        intent = null;
    }
}
