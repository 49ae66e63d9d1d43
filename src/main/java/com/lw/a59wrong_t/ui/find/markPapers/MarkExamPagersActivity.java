/*
 * Drives the screen where the questions of an exam paper are marked. It builds the pager view
 * helper, fills the header from the shared lists in TextAnswer, and submits scores when the view
 * reports a click on the finish button. On finish it takes the page data from the view and asks
 * for confirmation if any question still scores 0. It then joins test ids and scores into two
 * strings and posts them with the user and paper ids. RESULT_OK is set and the screen closes only
 * after the server answers "+1000".
 */
package com.lw.a59wrong_t.ui.find.markPapers;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.customHttp.prepareErrors.HttpUpdateErrorIsPoint;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.model.GetPaperDetailAllInfo;
import com.lw.a59wrong_t.model.httpModel.CommonHttpResult;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.utils.Stringutils;
import com.lw.a59wrong_t.utils.TextAnswer;
import com.lw.a59wrong_t.utils.bucket.PhotoViewHelper;
import com.lw.a59wrong_t.utils.dialog.ConfirmDialog;

import java.util.ArrayList;

public class MarkExamPagersActivity extends BaseActivity implements MarkExamPagersActivityView.MarkExampagersCallback {

    private int paperCounts=0;//题目数量
    private int paperId=0;//试卷ID
    private String paperName="未设定";//试卷名称
    private int currentMarkedErrors=0;//已批改数量
    /**
     * These strings are built from the defaults above when the instance is created, so they read
     * 0/0 until initViewInfo rebuilds them after the counts change.
     */
    private String markedStr = "已判卷："+currentMarkedErrors+"/"+paperCounts+"道";//已判卷字符串

    private String currentErrorType = "题型未设定";//出错类型
    private int currentTypeCounts = 0;//当前题型题目数量
    private String currentErrorInfo = currentErrorType+"(共"+currentTypeCounts+"题)";//出错题目的一些信息(题型)

    private MarkExamPagersActivityView markExamPagersActivityView;

    private Intent intent;

    ////////网络请求
    private long userId;
    private HttpUpdateErrorIsPoint httpUpdateErrorIsPoint;

    private Stringutils stringutils;



    /**
     * Kept as a field so the dialog listener in ensureCommit can submit the same list that
     * onClickMarkPagersFinishedListener read.
     */
    private ArrayList<GetPaperDetailAllInfo.eachTest> testList ;//提交前临时对象
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before the view helper is built, because the helper hands it to the pager's
        // adapter, and onKeyDown below forwards keys to it.
        photoViewHelper= new PhotoViewHelper(this);
        markExamPagersActivityView = new MarkExamPagersActivityView(this,photoViewHelper);
        setContentView(markExamPagersActivityView.getRootView());

        // Read once here and reused for every submit.
        userId = UserDao.getCurrentUser().getUser_id();


        // Runs after setContentView so the bound header views exist; it only reads the shared
        // lists, which the view helper also uses as its pager data.
        initViewInfo();
        markExamPagersActivityView.setMarkExamPagerCallBack(this);
        stringutils = new Stringutils();
    }


    //动态为view设置数据
    private void initViewInfo(){
        // Paper id and name come from the first entry only; if the list is null, empty or starts
        // with null, they keep their defaults of 0 and the placeholder name.
        if(TextAnswer.paperTestListVO!=null&&!TextAnswer.paperTestListVO.isEmpty()&&TextAnswer.paperTestListVO.get(0)!=null){
            paperId=TextAnswer.paperTestListVO.get(0).getPaper_id();
            paperName=TextAnswer.paperTestListVO.get(0).getPaper_name();
        }

        // The question count is the whole list size, while type, type count and the marked number
        // come from the first question; for example, 12 questions whose first has sort_num 1 give
        // the text 1/12.
        if(TextAnswer.EachTestList!=null&&!TextAnswer.EachTestList.isEmpty()&&TextAnswer.EachTestList.get(0)!=null){
            paperCounts=TextAnswer.EachTestList.size();
            currentErrorType=TextAnswer.EachTestList.get(0).getTitle_name();
            currentTypeCounts=TextAnswer.EachTestList.get(0).getQuestion_count_type();
            currentMarkedErrors=TextAnswer.EachTestList.get(0).getSort_num();
        }
        markExamPagersActivityView.setTitle("判卷-"+paperName);
        currentErrorInfo = currentErrorType+"(共"+currentTypeCounts+"题)";
        markExamPagersActivityView.setErrorType(currentErrorInfo);
        markedStr = "已判卷："+currentMarkedErrors+"/"+paperCounts+"道";
        markExamPagersActivityView.setMarkedErrors(markedStr);
        // The view keeps its own copy of the total for the counter it redraws on each page change.
        markExamPagersActivityView.setPaperCounts(paperCounts);
    }

    @Override
    public void onClickMarkPagersFinishedListener(View v) {
        // getPageData first has the attached pages save their input, so scores entered on screen
        // are in these items.
        testList = markExamPagersActivityView.getPageData();
        if(testList==null||testList.isEmpty()){
            com.lw.a59wrong_t.utils.common.T.t("该试卷缺少详细信息，请检查后再试！");
            return;
        }
        //判断卷中每道题是否都已经填写了分数
        if(!checkIsMarkedAllErrors(testList)){
            //若没有判完
            ensureCommit();
        }else{
            //判完
            praparedToCommit(testList);
            //若都满足
            if(testIdstr!=null&&scorestr!=null){
                // Reached only when no question scores 0; submission also needs both joined
                // strings to be non-null.
                commitMarkedScores();
            }
        }
    }
    //确认完成对话框
    private void ensureCommit(){
        // Only the cancel button, labelled as confirming completion, gets a listener here, so
        // scores are submitted only from it; the OK button, labelled to continue marking, gets no
        // listener.
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setCancelText("确认完成");
        confirmDialog.setOkText("继续判卷");
        confirmDialog.setMsg("还有为0分的题目，您确认完成判卷吗？");
        confirmDialog.setOnClickCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praparedToCommit(testList);
                //若都满足
                if(testIdstr!=null&&scorestr!=null){
                    commitMarkedScores();
                }
            }
        });
        confirmDialog.show();
    }

    /**
     * The request object is created on the first submit and reused afterwards; each call replaces
     * its parameters and callback before requesting, and the loading view shown here is dismissed
     * in both callbacks.
     */
    private void commitMarkedScores(){
        loadingView.show();
        if (httpUpdateErrorIsPoint==null){
            httpUpdateErrorIsPoint = new HttpUpdateErrorIsPoint(8);
        }

        httpUpdateErrorIsPoint.setParams(userId,paperId,testIdstr,scorestr);
        httpUpdateErrorIsPoint.setHttpCallback(new SimpleHttpCallback<CommonHttpResult>() {
            @Override
            public void onSuccess(CommonHttpResult commonHttpResult) {
                super.onSuccess(commonHttpResult);
                loadingView.dismiss();
                // Only the exact code string "+1000" counts as success; any other code or a null
                // result shows a failure toast and keeps the screen open, so the user can submit
                // again.
                if(commonHttpResult!=null&&commonHttpResult.getCode().equals("+1000")){
                    com.lw.a59wrong_t.utils.common.T.t("提交成功！");
                    intent=new Intent();
                    // An empty intent with RESULT_OK tells the caller that the paper was
                    // submitted.
                    MarkExamPagersActivity.this.setResult(RESULT_OK,intent);
                    MarkExamPagersActivity.this.finish();
                }else{
                    com.lw.a59wrong_t.utils.common.T.t("提交失败！");
                }
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                // On failure only the loader is hidden here; any further handling is left to
                // SimpleHttpCallback.
                loadingView.dismiss();
            }
        });
        httpUpdateErrorIsPoint.request();


    }
    /**
     * Parallel lists: index i of scores belongs to index i of testIds. Both are cleared on each
     * prepare, so repeated submits do not pile up entries.
     */
    private ArrayList<Integer> testIds = new ArrayList<>();
    private ArrayList<Integer> scores  = new ArrayList<>();
    private String testIdstr;
    private String scorestr;
    //准备提交给服务端的数据
    private void praparedToCommit(ArrayList<GetPaperDetailAllInfo.eachTest> list){
        testIds.clear();
        scores.clear();
        for (GetPaperDetailAllInfo.eachTest info : list) {
            if(info!=null){
                testIds.add(info.getTest_id());
                scores.add(info.getQuiz_score());
            }
        }
     testIdstr = stringutils.appendStrByIntList(testIds);
     scorestr = stringutils.appendStrByIntList(scores);

    }

    /**
     * Any score of exactly 0 counts as unmarked, so a question given 0 on purpose still triggers
     * the confirmation dialog; an empty list returns true.
     */
    private boolean checkIsMarkedAllErrors(ArrayList<GetPaperDetailAllInfo.eachTest> list){
        for (GetPaperDetailAllInfo.eachTest info : list) {
            if(info.getQuiz_score()==0){
                return false;
            }
        }
        return true;
    }

    private PhotoViewHelper photoViewHelper;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The photo helper gets the key first; only if it does not consume it does the default
        // Activity handling run.
        if (photoViewHelper != null && photoViewHelper.onKeyDown(keyCode, event))
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }
}
