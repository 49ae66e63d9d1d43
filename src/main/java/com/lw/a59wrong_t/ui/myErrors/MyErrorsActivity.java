/*
 * Shows a paged list of the user's own saved questions, filtered by subject, grade, question
 * types, difficulty levels, year and knowledge-point numbers taken from the starting intent.
 * onCreate reads the filters, builds the list view and fires page 1; pull-to-refresh and load-more
 * call loadData, whose callback turns each MyErrorModel into an LwProblemModel and hands the rows
 * to the view. currentPage holds the last page that loaded, and currentRequestPage holds the page
 * in flight. The top-right button opens MyErrorsFilterActivity for a result, and new filters
 * replace the fields and reload from page 1. In add-similar mode, the chosen questions are posted
 * as an event and the screen closes.
 */
package com.lw.a59wrong_t.ui.myErrors;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lw.a59wrong_t.adapter.lwadapter.LwErrorsWebViewAdapter;
import com.lw.a59wrong_t.customHttp.HttpFindMyErrors;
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
import com.lw.a59wrong_t.model.httpModel.MyErrorModel;
import com.lw.a59wrong_t.model.httpModel.MyErrorsResult;
import com.lw.a59wrong_t.model.prepareErrors.ErrorTypesInfo;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.ui.lwErrors.LwErrorsActivity2View;
import com.lw.a59wrong_t.ui.lwErrors.LwErrorsDetailsActivity;
import com.lw.a59wrong_t.utils.common.SimpleTools;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.utils.eventbus.EventBusHelper;
import com.lw.a59wrong_t.utils.eventbus.events.AddLwSimilarEvent;
import com.lw.a59wrong_t.widget.loading.ErrorInfoView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyErrorsActivity extends BaseActivity implements
        LwErrorsActivity2View.LwErrorsActivity2ViewListener {
    /**
     * When true, the list lets the user pick questions to add, and existsIDs marks those that
     * cannot be picked again.
     */
    private boolean addMySimilarErrors; //教案批次调用
    private ArrayList<Integer> existsIDs; //已经在教案中的题目
    private LwErrorsActivity2View view;
    private String year = null;
    private Subject subject;
    private StudentInfo grade;
    private ArrayList<ErrorTypesInfo.DataBean> selectedTypes; //题型
    private ArrayList<FilterLabelModel> selectedHardLevels; //难度
    private ArrayList<String> knowNumList; //知识点编号
    private ArrayList<String> knowNameList; //知识点名称
    /**
     * Request code for the filter screen, so onActivityResult can tell its result apart from ones
     * meant for the view.
     */
    private static int requestForFilter = 145;

    private int pageSize = 10;
    private int currentPage = 1;
    /**
     * Page of the request in flight; the callback reads it when the response arrives, so it must
     * be set before request() is called.
     */
    private int currentRequestPage = 0;
    private HttpFindMyErrors httpFindMyErrors;

    private ErrorInfoView errorInfoView; //加载失败显示
    private View.OnClickListener clickReloadDataListener; //重新加载data


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Filters must be read before the view is built, because the view's constructor takes
        // addMySimilarErrors and existsIDs.
        getFiltersFromIntent(getIntent());
        initContentView();
        errorInfoView = new ErrorInfoView(this, view.getLayoutContentView());
        // The reload listener must exist before the first load, since setStatus hands it to
        // errorInfoView on failure or on an empty first page.
        initEvent();
        initHttp();
        loadingView.show();
        loadData(1);
    }

    private void initHttp() {
        httpFindMyErrors = new HttpFindMyErrors();
        autoCancelHttp(httpFindMyErrors);
    }

    private void initContentView() {
        view = new LwErrorsActivity2View(this, addMySimilarErrors, existsIDs, "该题目已经在教案中,不可移除或者重复添加~");
        view.setListener(this);
        view.setTitle("我的题库");
        view.setHasCollect(false);
        setContentView(view.getRootView());
    }

    private void initEvent() {
        clickReloadDataListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.show();
                loadData(1);
            }
        };
    }

    private void getFiltersFromIntent(Intent intent) {
        addMySimilarErrors = intent.getBooleanExtra("addMySimilarErrors", false);
        existsIDs = intent.getIntegerArrayListExtra("existsIDs");

        subject = (Subject) intent.getSerializableExtra("subject");
        grade = (StudentInfo) intent.getSerializableExtra("grade");
        selectedTypes = (ArrayList<ErrorTypesInfo.DataBean>) intent.getSerializableExtra("errorTypes");
        selectedHardLevels = (ArrayList<FilterLabelModel>) intent.getSerializableExtra("hardlevels");
        year = intent.getStringExtra("year");
        knowNumList = intent.getStringArrayListExtra("knowNumList");
        knowNameList = intent.getStringArrayListExtra("knowNameList");
    }

    /**
     * requestPage is 1-based; 1 means the view replaces its rows rather than appending them.
     */
    protected void loadData(int requestPage) {
        errorInfoView.dismiss();
        httpFindMyErrors.setHttpCallback(new SimpleHttpCallback<HttpWithObjectResult<MyErrorsResult>>(){
            @Override
            public void onSuccess(HttpWithObjectResult<MyErrorsResult> result) {
                super.onSuccess(result);
                if(HttpHelper.isSuccess(result)){
                    // currentPage only moves on success, so a failed load-more asks for the same
                    // page next time.
                    currentPage = currentRequestPage;
                    List<MyErrorModel> newList = result.getData().getList();
                    //粗转换
                    ArrayList<LwProblemModel> newLwList = new ArrayList<LwProblemModel>();
                    if(newList != null){
                        for(MyErrorModel model : newList){
                            newLwList.add(model.toLwProblemModel());
                        }
                    }
                    // More pages are assumed only when a full page came back: 10 rows with
                    // pageSize 10 means more; 7 rows or null means the end.
                    view.onGetData(newLwList,currentPage==1,
                            newList!=null && newList.size() == pageSize);
                }else{
                    // Passes the first-page flag with no rows, so the view can stop refreshing or
                    // loading more.
                    view.onGetData(null,currentRequestPage == 1,false);
                }
                setStatus(result,currentRequestPage);
                loadingView.dismiss();
            }

            @Override
            public void onFailure(Status status) {
                view.onGetData(null,currentRequestPage == 1,false);
                loadingView.dismiss();
                setStatus(status,currentRequestPage);
            }
        });
        currentRequestPage = requestPage;
        // subject and grade must have come in the intent, as both are dereferenced here. Each list
        // filter is sent as a comma-joined string.
        httpFindMyErrors.setParams(currentRequestPage,pageSize,subject.getId(),""+grade.getGrade_number(),getSelectedTypes(),getSelectedHardLevels(),year,getKnowNumList());
        httpFindMyErrors.request();
    }

    /**
     * Joins the knowledge-point numbers with commas, for example ["a","b"] gives "a,b"; a null or
     * empty list gives "".
     */
    private String getKnowNumList() {
        StringBuilder builder = new StringBuilder();
        if(knowNumList == null){
            return builder.toString();
        }
        for(String knownum : knowNumList){
            if(builder.length() > 0){
                builder.append(",");
            }
            builder.append(knownum);
        }
        return builder.toString();
    }

    private void setTestString() {
        HttpWithObjectResult<LwErrorsResult> result = new HttpWithObjectResult<LwErrorsResult>();
        result.setCode("+1000");
        result.setData(new LwErrorsResult());
        result.setMsg("success");
        httpFindMyErrors.setTestResultString(SimpleTools.toJson(result));
    }

    /**
     * Accepts either a parsed result or a failure Status through IHttpResult2. A successful first
     * page with no rows in the view shows the no-data panel. Any failure shows the error panel and
     * a toast, and both offer a reload of page 1.
     */
    private void setStatus(IHttpResult2 result,int requestPage) {
        if(HttpHelper.isSuccess(result)){
            if(requestPage == 1 && view.getDataCount() <= 0){
                errorInfoView.showNoData(clickReloadDataListener);
            }
        }else{
            errorInfoView.show(result, clickReloadDataListener);
            HttpHelper.toast(result);
        }
    }

    /**
     * Sends the question_type of each selected type, joined with commas, or "" when none are
     * selected.
     */
    private String getSelectedTypes() {
        StringBuilder builder = new StringBuilder();
        if(selectedTypes == null){
            return builder.toString();
        }
        for(ErrorTypesInfo.DataBean type : selectedTypes){
            if(builder.length() > 0){
                builder.append(",");
            }
            builder.append(type.getQuestion_type());
        }
        return builder.toString();
    }

    /**
     * Sends the id of each selected difficulty level, joined with commas, or "" when none are
     * selected.
     */
    private String getSelectedHardLevels() {
        StringBuilder builder = new StringBuilder();
        if(selectedHardLevels == null){
            return builder.toString();
        }
        for(FilterLabelModel hardlevel : selectedHardLevels){
            if(builder.length() > 0){
                builder.append(",");
            }
            builder.append(hardlevel.getId());
        }
        return builder.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed filter result replaces every filter field from the returned intent and
        // reloads page 1. All other results, including a cancelled filter, go to the view.
        if(requestCode == requestForFilter && RESULT_OK == resultCode){
            getFiltersFromIntent(data);
            loadingView.show();
            loadData(1);
        }else if(view != null){
            view.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onClickRightTopBtn(View view) {
        // Passes the current filters and the add mode, so the filter screen opens pre-filled and
        // can send them back through setResult.
        Intent intent = new Intent(this, MyErrorsFilterActivity.class);
        intent.putExtra("addMySimilarErrors", addMySimilarErrors);
        intent.putExtra("existsIDs", existsIDs);
        intent.putExtra("subject", subject);
        intent.putExtra("grade", (Serializable) grade);
        intent.putExtra("errorTypes", selectedTypes);
        intent.putExtra("hardlevels", selectedHardLevels);
        intent.putExtra("year", year);
        intent.putExtra("knowNumList", knowNumList);
        intent.putExtra("knowNameList", knowNameList);
        startActivityForResult(intent, requestForFilter);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData(1);
    }

    @Override
    public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
        // Asks for the page after the last one that loaded: after page 2 succeeds, the next
        // load-more asks for page 3.
        loadData(currentPage + 1);
    }

    @Override
    public void onClickItem(View view, LwErrorsWebViewAdapter.Holder holder) {
        LwErrorsDetailsActivity.startSelf(this, holder.data.model);
    }

    @Override
    public void onClickAddOrRemoveCollect(View view, LwErrorsWebViewAdapter.Holder holder) {
        //不必实现
    }

    @Override
    public void onClickAddSimilar(ArrayList<LwProblemModel> seletedProblemModels) {
        // Adding needs at least one selected question; otherwise a toast is shown and the screen
        // stays open.
        if(seletedProblemModels == null || seletedProblemModels.isEmpty()){
            T.tOnTop("至少选择一道题");
            return;
        }
        EventBusHelper.post(new AddLwSimilarEvent(seletedProblemModels, AddLwSimilarEvent.TYPE_MY_ERROR));
        finish();
    }
}
