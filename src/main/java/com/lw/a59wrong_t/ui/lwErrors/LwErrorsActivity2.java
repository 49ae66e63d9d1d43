/*
 * Shows a paged, pull-to-refresh list of problems that match a set of filters read from the
 * launching Intent, and lets the user collect or uncollect items or, in choose mode, return a
 * selection. Every load goes through loadData: it sets a callback on HttpFindLwErrors, records the
 * requested page in currentRequestPage and sends the filters as strings. The callback pushes
 * results into LwErrorsActivity2View and then updates ErrorInfoView through setStatus. onCreate
 * must read the filters before building the view, because the view takes addLwSimilarErrors and
 * existsIDs. Results from the filter screen replace the filters and reload page 1; every other
 * activity result is forwarded to the view.
 */
package com.lw.a59wrong_t.ui.lwErrors;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lw.a59wrong_t.adapter.lwadapter.LwErrorsWebViewAdapter;
import com.lw.a59wrong_t.customHttp.HttpCollect;
import com.lw.a59wrong_t.customHttp.HttpFindLwErrors;
import com.lw.a59wrong_t.customHttp.base.HttpHelper;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.model.FilterLabelModel;
import com.lw.a59wrong_t.model.StudentInfo;
import com.lw.a59wrong_t.model.Subject;
import com.lw.a59wrong_t.model.httpModel.HttpWithObjectResult;
import com.lw.a59wrong_t.model.httpModel.IHttpResult2;
import com.lw.a59wrong_t.model.httpModel.LwErrorsResult;
import com.lw.a59wrong_t.model.httpModel.LwProblemModel;
import com.lw.a59wrong_t.model.prepareErrors.ErrorTypesInfo;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.utils.eventbus.EventBusHelper;
import com.lw.a59wrong_t.utils.eventbus.events.AddLwSimilarEvent;
import com.lw.a59wrong_t.widget.loading.ErrorInfoView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serves as the view's listener, so the list, title bar and bottom bar report user actions here.
 */
public class LwErrorsActivity2 extends BaseActivity implements LwErrorsActivity2View.LwErrorsActivity2ViewListener {
    private boolean addLwSimilarErrors;
    private LwErrorsActivity2View view;
    private String keywords;
    private ArrayList<ErrorTypesInfo.DataBean> selectedTypes;
    private ArrayList<FilterLabelModel> selectedHardLevels, selectedPaperTypes;
    private Subject subject;
    private StudentInfo grade;
    private String year = null;
    private ArrayList<String> knowNumList, knowNameList;
    private ArrayList<Integer> existsIDs;

    private HttpFindLwErrors httpFindLwErrors;
    /**
     * pageSize is also the "more pages" test: only a full page of 10 enables load-more.
     * currentPage is the last page that loaded successfully, and currentRequestPage is the page of
     * the latest request.
     */
    private int pageSize = 10, currentPage = 1, currentRequestPage = 0;
    private View.OnClickListener clickReloadDataListener;
    private ErrorInfoView errorInfoView;
    private HttpCollect httpCollect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFiltersFromIntent(getIntent());
        initContentView();
        // The error and empty-state overlay is placed over the view's content layout, so
        // initContentView must run first.
        errorInfoView = new ErrorInfoView(this, view.getLayoutContentView());
        initEvent();
        initHttp();
        // initEvent and initHttp must run before the first load, because loadData uses
        // httpFindLwErrors and setStatus passes clickReloadDataListener as the retry action.
        loadingView.show();
        loadData(1);
    }

    private void initHttp() {
        httpFindLwErrors = new HttpFindLwErrors();
        autoCancelHttp(httpFindLwErrors);

        httpCollect = new HttpCollect();
        autoCancelHttp(httpCollect);
    }

    private void initContentView() {
        view = new LwErrorsActivity2View(this, addLwSimilarErrors, existsIDs, "该题目已经在教案中,不可移除或者重复添加~");
        view.setListener(this);
        view.setTitle("星河题库");
        setContentView(view.getRootView());
    }

    private void initEvent() {
        // Used as the retry action on both the error state and the no-data state, and it always
        // restarts from page 1.
        clickReloadDataListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.show();
                loadData(1);
            }
        };
    }

    /**
     * Called on create with the launching Intent and again with the filter screen's result Intent,
     * so absent extras reset the matching filter to null or false.
     */
    private void getFiltersFromIntent(Intent intent) {
        keywords = intent.getStringExtra("keywords");
        addLwSimilarErrors = intent.getBooleanExtra("addLwSimilarErrors", false);
        subject = (Subject) intent.getSerializableExtra("subject");
        grade = (StudentInfo) intent.getSerializableExtra("grade");
        selectedTypes = (ArrayList<ErrorTypesInfo.DataBean>) intent.getSerializableExtra("errorTypes");
        selectedHardLevels = (ArrayList<FilterLabelModel>) intent.getSerializableExtra("hardlevels");
        year = intent.getStringExtra("year");
        knowNumList = intent.getStringArrayListExtra("knowNumList");
        knowNameList = intent.getStringArrayListExtra("knowNameList");
        selectedPaperTypes = (ArrayList<FilterLabelModel>) intent.getSerializableExtra("paperTypes");
        existsIDs = intent.getIntegerArrayListExtra("existsIDs");
    }

    protected void loadData(int requestPage) {
        // Hides any earlier error or empty state before a new request, so a retry starts from a
        // clean list area.
        errorInfoView.dismiss();

        httpFindLwErrors.setHttpCallback(new SimpleHttpCallback<HttpWithObjectResult<LwErrorsResult>>() {
            @Override
            public void onSuccess(HttpWithObjectResult<LwErrorsResult> lwErrorsResultHttpWithObjectResult) {
                super.onSuccess(lwErrorsResultHttpWithObjectResult);
                if (HttpHelper.isSuccess(lwErrorsResultHttpWithObjectResult)) {
                    // currentPage advances only on success. After a failed load-more it keeps its
                    // old value, so the next load-more asks for the same page again.
                    currentPage = currentRequestPage;
                    ArrayList<LwProblemModel> newList = lwErrorsResultHttpWithObjectResult.getData().getList();
                    // Page 1 replaces the list and later pages append. For example, 10 items give
                    // hasMore true and 7 items give hasMore false, which ends paging.
                    view.onGetData(newList, currentPage == 1, newList != null && newList.size() == pageSize);
                } else {
                    // On a non-success result the view still gets a call, which ends the refresh
                    // indicator, with hasMore false.
                    view.onGetData(null, currentRequestPage == 1, false);
                }
                // Runs after onGetData so the empty check in setStatus sees the adapter's updated
                // count.
                setStatus(lwErrorsResultHttpWithObjectResult, currentRequestPage);
                loadingView.dismiss();
            }

            @Override
            public void onFailure(Status status) {
                view.onGetData(null, currentRequestPage == 1, false);
                loadingView.dismiss();
                setStatus(status, currentRequestPage);
            }
        });
        // Set before the request is sent, because the callbacks read this field when the response
        // arrives.
        currentRequestPage = requestPage;
        // grade and subject are dereferenced without checks, so the Intent must carry both. Each
        // multi-value filter is sent as a comma-joined string, or an empty string when nothing is
        // selected.
        httpFindLwErrors.setParams(currentRequestPage, pageSize, "" + grade.getGrade_number(), subject.getId(), getSelectedTypes(), getSelectedHardLevels(), year, getSelectedPaperTypes(), getKnowNumList(), keywords);
        httpFindLwErrors.request();
    }

    /**
     * On success the empty state appears only when page 1 leaves the adapter empty, so an empty
     * load-more keeps the rows already shown. On failure, at any page, the error view with a retry
     * action and a toast are both shown.
     */
    private void setStatus(IHttpResult2 httpResult2, int requestPage) {
        if (HttpHelper.isSuccess(httpResult2)) {
            if (requestPage == 1 && view.getDataCount() <= 0) {
                errorInfoView.showNoData(clickReloadDataListener);
            }
        } else {
            errorInfoView.show(httpResult2, clickReloadDataListener);
            HttpHelper.toast(httpResult2);
        }
    }

    /**
     * Joins the question_type of each selected type with commas. For example, types 2 and 5 give
     * "2,5", and a null list gives "".
     */
    private String getSelectedTypes() {
        StringBuilder builder = new StringBuilder();
        if (selectedTypes != null) {
            for (ErrorTypesInfo.DataBean db : selectedTypes) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(db.getQuestion_type());
            }
        }
        return builder.toString();
    }

    /**
     * Joins paper-type ids in the same comma-separated form as getSelectedTypes.
     */
    private String getSelectedPaperTypes() {
        StringBuilder builder = new StringBuilder();
        if ((selectedPaperTypes != null)) {
            for (FilterLabelModel db : selectedPaperTypes) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(db.getId());
            }
        }
        return builder.toString();
    }

    /**
     * Joins difficulty-level ids the same way, for example ids 1 and 3 give "1,3".
     */
    private String getSelectedHardLevels() {
        StringBuilder builder = new StringBuilder();
        if (selectedHardLevels != null) {
            for (FilterLabelModel db : selectedHardLevels) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(db.getId());
            }
        }
        return builder.toString();
    }

    /**
     * Joins the knowledge numbers with commas as they stand, with no conversion.
     */
    private String getKnowNumList() {
        StringBuilder builder = new StringBuilder();
        if (knowNumList != null) {
            for (String num : knowNumList) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(num);
            }
        }
        return builder.toString();
    }

    /**
     * Request code for the filter screen. It must differ from the view's own request code, because
     * onActivityResult sends every non-filter result to the view.
     */
    private static int requestForFilter = 145;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the filter screen replaces the filters. A cancelled filter result
        // falls through to the view, which ignores request codes that are not its own.
        if (requestCode == requestForFilter && RESULT_OK == resultCode) {
            getFiltersFromIntent(data);
            loadingView.show();
            loadData(1);
        } else if (view != null) {
            view.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClickRightTopBtn(View view) {
        Intent intent = new Intent(this, LwErrorsFilterActivity.class);
        intent.putExtra("keywords", keywords);
        intent.putExtra("subject", subject);
        // The cast selects the Serializable overload of putExtra, which matches the
        // getSerializableExtra read in getFiltersFromIntent.
        intent.putExtra("grade", (Serializable) grade);
        intent.putExtra("errorTypes", selectedTypes);
        intent.putExtra("hardlevels", selectedHardLevels);
        intent.putExtra("year", year);
        intent.putExtra("addLwSimilarErrors", addLwSimilarErrors);
        intent.putExtra("paperTypes", selectedPaperTypes);
        intent.putExtra("knowNumList", knowNumList);
        intent.putExtra("knowNameList", knowNameList);
        intent.putExtra("existsIDs", existsIDs);
        startActivityForResult(intent, requestForFilter);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData(1);
    }

    @Override
    public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
        // Requests the page after the last one that loaded. For example, after pages 1 and 2 it
        // requests 3.
        loadData(currentPage + 1);
    }

    @Override
    public void onClickItem(View view, LwErrorsWebViewAdapter.Holder holder) {
        LwErrorsDetailsActivity.startSelf(this,holder.data.model);
    }

    @Override
    public void onClickAddOrRemoveCollect(View view, final LwErrorsWebViewAdapter.Holder holder) {
        // The same httpCollect is reused for every item, so its callback is replaced before each
        // request and updates the holder that was tapped.
        loadingView.show("正在操作...");

        httpCollect.setHttpCallback(new SimpleHttpCallback<Status>() {
            @Override
            public void onSuccess(Status status) {
                super.onSuccess(status);
                if (HttpHelper.isSuccess(status)) {
                    // Updates the local flag only after the server confirms: 0 becomes 1 and any
                    // other value becomes 0. The row is then redrawn without reloading the list.
                    holder.data.model.setIs_collect(holder.data.model.getIs_collect()==0?1:0);
                    holder.resetCollectStatus();
                } else {
                    HttpHelper.toast(status);
                }
                loadingView.dismiss();
            }

            @Override
            public void onFailure(Status status) {
                // On failure the model keeps its old collect state, so the row still matches the
                // server.
                super.onFailure(status);
                loadingView.dismiss();
            }
        });

        // An is_collect value of 0 means the item is not collected, so the tap adds it. Any other
        // value removes it.
        if (holder.data.model.getIs_collect()==0){
            httpCollect.addCollect(3,""+holder.data.model.getId(),""+holder.data.model.getSubject_id());
        }else {
            httpCollect.removeCollect(3,""+holder.data.model.getId(),""+holder.data.model.getSubject_id());
        }
    }

    @Override
    public void onClickAddSimilar(ArrayList<LwProblemModel> seletedProblemModels) {
        // Repeats the view's empty check, so a direct call with an empty list only shows the
        // toast.
        if(seletedProblemModels ==null || seletedProblemModels.isEmpty()){
            T.tOnTop("至少选择一道题");
        }else {
            // The selection goes to EventBus subscribers, and the screen then closes.
            EventBusHelper.post(new AddLwSimilarEvent(seletedProblemModels));
            finish();
        }
    }
}
