/*
 * Shows one study-guide record: it reads the guide id and a StudentInfo from the launching intent,
 * requests the record's entries, fills the student header, and splits the entries into text and
 * pictures. Tapping a picture opens it full size through PhotoViewHelper, and the back key closes
 * that view before leaving the screen. Both request callbacks first check the view field, which
 * onDestroy clears, so a response arriving after destruction is dropped.
 */
package com.lw.a59wrong_t.ui.find.studyGuide;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.customHttp.prepareErrors.HttpLoadStudyGuideDetailInfo;
import com.lw.a59wrong_t.model.StudentInfo;
import com.lw.a59wrong_t.model.prepareErrors.StudyGuideDetailInfo;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.utils.bucket.PhotoViewHelper;
import com.lw.a59wrong_t.widget.loading.ErrorInfoView;

import java.util.ArrayList;
import java.util.List;

public class StudyGuideHistoryDetailActivity extends BaseActivity implements StudyGuideHistoryDetailActivityView.OnClickEditStudyGuideDetailListener{


    private StudentInfo studentInfo;

    private ErrorInfoView errorInfoView;

    private HttpLoadStudyGuideDetailInfo httpLoadStudyGuideDetailInfo;
    private StudyGuideHistoryDetailActivityView studyGuideHistoryDetailActivityView;

    private Intent intent;
    /**
     * Sent as the only request parameter; stays 0 when the intent has no "guide_id" extra.
     */
    private int guide_id;

    private ArrayList<String> picPathList;
    private PhotoViewHelper photoViewHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        studyGuideHistoryDetailActivityView = new StudyGuideHistoryDetailActivityView(this);
        setContentView(studyGuideHistoryDetailActivityView.getRootView());
        // The error view belongs to the detail view and must be taken before loadDatas, which
        // dismisses it first.
        errorInfoView = studyGuideHistoryDetailActivityView.getErrorInfoView();
        studyGuideHistoryDetailActivityView.setOnClickEditStudyGuideDetailListener(this);

        getIntentParams();
    }



    @Override
    protected void onCreateAfterVisible(@Nullable Bundle savedInstanceState) {
        super.onCreateAfterVisible(savedInstanceState);

        // Created only once the screen is visible; onKeyDown checks it for null in case back is
        // pressed earlier.
        photoViewHelper = new PhotoViewHelper(this);

        loadingView.show();

        loadDatas();

    }

    private void loadDatas() {

        errorInfoView.dismiss();

        // The content view is shown before each request and hidden again only when the server
        // answers with a non-success code.
        studyGuideHistoryDetailActivityView.show();

        if(httpLoadStudyGuideDetailInfo ==null){

            httpLoadStudyGuideDetailInfo = new HttpLoadStudyGuideDetailInfo();
        }

        httpLoadStudyGuideDetailInfo.setParams(guide_id);
        httpLoadStudyGuideDetailInfo.setHttpCallback(new SimpleHttpCallback<StudyGuideDetailInfo>() {
            @Override
            public void onSuccess(StudyGuideDetailInfo result) {
                super.onSuccess(result);
                // onDestroy nulls this view, so a late response ends here without touching the UI.
                if (studyGuideHistoryDetailActivityView == null) {
                    return;
                }
                loadingView.dismiss();
                if (result != null && result.getCode().equals("+1000")) {

                    // The header comes from the StudentInfo passed by the list screen, not from
                    // this response, and is set even when the entry list is empty.
                    studyGuideHistoryDetailActivityView.setInfoToView(studentInfo);
                    if(result.getData()!=null && !result.getData().isEmpty()){

                        setStudyGuideContent(result.getData());
                    }
                } else{
                    studyGuideHistoryDetailActivityView.dismiss();
                    errorInfoView.show(new View.OnClickListener(){
                        @Override
                        public void onClick(View v){
                            loadingView.show();
                            loadDatas();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                if (studyGuideHistoryDetailActivityView == null) {
                    return;
                }
                loadingView.dismiss();
                errorInfoView.show(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingView.show();
                        loadDatas();
                    }
                });
            }
        });
        httpLoadStudyGuideDetailInfo.request();
    }

    /**
     * Each entry is routed by type: type 1 adds its content to the picture list and type 3 passes
     * its content as text at once; other types and null content are skipped. For entries of types
     * 3, 1 and 1, the text is loaded once, then a list of two paths is passed after the loop. The
     * picture list is passed even when empty.
     */
    private void setStudyGuideContent(List<StudyGuideDetailInfo.DataBean> data) {
        picPathList = new ArrayList<>();

        for (StudyGuideDetailInfo.DataBean info : data){

            switch(info.getType()){
                 //图片辅导
                case 1:

                    if(info.getContent()!=null) {
                        picPathList.add(info.getContent());
                    }
                    break;
                //文本辅导
                case 3:

                    if(info.getContent()!= null){
                        studyGuideHistoryDetailActivityView.loadStudyGuideTxt( info.getContent());
                    }
                    break;
            }
        }

        studyGuideHistoryDetailActivityView.loadStudyGuidePics(picPathList);

    }

    private void getIntentParams() {
        intent = getIntent();
        guide_id = intent.getIntExtra("guide_id",0);
        // Null when the caller did not pass a "studentInfo" extra.
        studentInfo = intent.getParcelableExtra("studentInfo");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing this makes both request callbacks return early if they fire after the activity
        // is destroyed.
        studyGuideHistoryDetailActivityView = null;
    }

    @Override
    public void onclickShowBigImgInfoView(View clickedView) {
        // The tapped view's tag holds the picture path set for it.
        String picPath = (String) clickedView.getTag();
        photoViewHelper.show(picPath, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && photoViewHelper != null) {
            if (photoViewHelper.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
