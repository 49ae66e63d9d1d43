/*
 * Builds and drives one page of the paper-marking pager. The constructor inflates
 * fragment_mark_pagers, binds its views with ButterKnife and wires the click listeners. A call to
 * setData followed by initViewWithData then fills in the question number, question image, score
 * and the student's answer. Answer entries are split by type into contentTxt and answerPicList,
 * which feeds the grid adapter. Tapping the question image or an answer picture opens that single
 * image in the shared PhotoViewHelper, and the plus and minus buttons step the score within 0 to
 * 5, writing it straight back into the eachTest object.
 */
package com.lw.a59wrong_t.ui.find.markPapers;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.adapter.CallBackHistoryGvAdapter;
import com.lw.a59wrong_t.model.GetPaperDetailAllInfo;
import com.lw.a59wrong_t.utils.bucket.PhotoViewHelper;
import com.lw.a59wrong_t.utils.common.SimpleTools;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.utils.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Despite its name this is a plain object, not an Android Fragment; the pager adapter creates one
 * per page and calls onDestroyView on it directly.
 */
public class MarkPagerFragment implements CallBackHistoryGvAdapter.OnClickShowPhotoViewListener, View.OnClickListener {
    private View rootView;//缓存Fragment view
    private Activity activity;
    @BindView(R.id.mark_error_numder)
    TextView mark_error_numder;
    @BindView(R.id.mark_error_pic_iv)
    ImageView mark_error_pic_iv;
    @BindView(R.id.mark_error_pic_ll)
    LinearLayout mark_error_pic_ll;

    @BindView(R.id.stu_answer_tv)
    TextView stu_answer_tv;
    @BindView(R.id.stu_answer_gv)
    GridView stu_answer_gv;
    /**
     * Created in addEvent on the still-empty answerPicList, so initViewWithData normally finds it
     * already set and only hands it the filled list.
     */
    private CallBackHistoryGvAdapter gvAdapter;

    @BindView(R.id.mark_score_subtract)
    TextView mark_score_subtract;
    @BindView(R.id.mark_score_add)
    TextView mark_score_add;
    @BindView(R.id.mark_score_result)
    TextView mark_score_result;
    //作答文本
    private String contentTxt;
    /**
     * showAnawerTxtAndPic appends picture paths here; nothing in this class clears the list.
     */
    private ArrayList<String> answerPicList = new ArrayList<>();


    //viewPager内容
    private GetPaperDetailAllInfo.eachTest eachTest;

    private PhotoViewHelper photoViewHelper;//大图浏览


    /**
     * The initViewWithData call here finds eachTest still null and does nothing; the page is only
     * filled when the caller runs setData and then initViewWithData again.
     */
    public MarkPagerFragment(Activity activity, PhotoViewHelper photoViewHelper) {
        this.activity = activity;
        // Inflated with a null parent, so the view stays detached until the pager adapter adds it
        // to its container.
        rootView = activity.getLayoutInflater().inflate(R.layout.fragment_mark_pagers, null);
        // Must run before initViewWithData and addEvent, which both use the bound view fields.
        ButterKnife.bind(this, rootView);
        this.photoViewHelper = photoViewHelper;
        initViewWithData();
        addEvent();
    }

    private void addEvent() {
        if (gvAdapter == null) {
            gvAdapter = new CallBackHistoryGvAdapter(getActivity(), answerPicList);
            stu_answer_gv.setAdapter(gvAdapter);

        }
        gvAdapter.setOnClickShowPhotoViewListener(this);

        mark_error_pic_ll.setOnClickListener(this);
        mark_score_add.setOnClickListener(this);
        mark_score_subtract.setOnClickListener(this);

    }

    public View getRootView() {
        return rootView;
    }

    public void onDestroyView() {
        //---------退出时调用----
        saveData();
    }

    public Activity getActivity() {
        return activity;
    }

    public void saveData() {
        if (eachTest != null && rootView == null) {
        }
    }

    public GetPaperDetailAllInfo.eachTest getData() {
        return eachTest;
    }

    /**
     * Only stores the item; the views change only after initViewWithData is called.
     */
    public void setData(GetPaperDetailAllInfo.eachTest eachTest) {
        this.eachTest = eachTest;
    }


    public void initViewWithData() {
        if (eachTest != null) {
            mark_score_result.setText(String.valueOf(eachTest.getQuiz_score()));
            mark_error_numder.setText("题目" + eachTest.getSort_num() + ":");
            // 题目图片-------------------
            ImageLoader.displayImageFitCenter(mark_error_pic_iv, eachTest.getPic_path());
            //作答后显示文本和图片
            showAnawerTxtAndPic(eachTest.getPaperAnswerEachTestList());
            // Text is set only when present, so an answer with no type 1 entry leaves the layout's
            // own text in place.
            if (contentTxt != null && !contentTxt.isEmpty()) {
                stu_answer_tv.setText(contentTxt);
            }
            //图片--
            if (answerPicList != null && !answerPicList.isEmpty()) {
                if (gvAdapter == null) {
                    gvAdapter = new CallBackHistoryGvAdapter(getActivity(), answerPicList);
                    stu_answer_gv.setAdapter(gvAdapter);
                }
                gvAdapter.setPicPathList(answerPicList);
            }
        }
    }

    /**
     * 作答后显示文本和图片
     *
     * @param paperAnswerEachTestList 作答的所有文本+图片
     */
    private void showAnawerTxtAndPic(List<GetPaperDetailAllInfo.answerEachTestList> paperAnswerEachTestList) {
        if (paperAnswerEachTestList != null && !paperAnswerEachTestList.isEmpty()) {
            for (GetPaperDetailAllInfo.answerEachTestList answerInfo : paperAnswerEachTestList) {
                if (answerInfo != null) {
                    // Type 1 is answer text, and a later type 1 entry overwrites an earlier one;
                    // type 2 is a picture path, added only when non-null; any other type is
                    // ignored.
                    switch (answerInfo.getAnswer_type()) {
                        case 1:
                            contentTxt = answerInfo.getAnswer_content();
                            break;
                        case 2:
                            if (answerInfo.getAnswer_pic_path() != null) {
                                answerPicList.add(answerInfo.getAnswer_pic_path());
                            }
                            break;
                    }
                }
            }
        }

    }

    /**
     * 隐藏键盘
     */
    public void pageStartHorizontalScroll() {
        SimpleTools.closeKeyboard(getActivity());
    }

    @Override
    public void onPhotoShowClick(View view) {
        // The tapped view carries the image path under tag_first; if that tag is absent, getTag
        // returns null and null is passed on unchanged.
        String bigImgPath = (String) view.getTag(R.id.tag_first);
        showBigPhoto(bigImgPath);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mark_error_pic_ll:

                showBigPhoto(eachTest.getPic_path());
                break;
            case R.id.mark_score_subtract:
                setScoreChanged(-1);
                break;
            case R.id.mark_score_add:
                setScoreChanged(1);
                break;
        }
    }

    /**
     * Adds dScrore to the stored score and clamps the result to 0..5, showing a toast when a bound
     * is crossed. For example, a score of 5 plus 1 gives 6, which shows the "not above 5" message
     * and stays at 5, while 0 minus 1 gives -1 and is raised back to 0. The label and eachTest are
     * updated together, so getData returns the new score.
     */
    private void setScoreChanged(int dScrore) {
        int currentScore = eachTest.getQuiz_score() + dScrore;
        int maxScore = 5;
        int minScore = 0;
        if (currentScore > maxScore) {
            T.tOnCenter("评分不可高于" + maxScore + "分");
            currentScore = maxScore;
        }
        if (currentScore < minScore) {
            T.tOnCenter("评分不可低于" + minScore + "分");
            currentScore = minScore;
        }
        mark_score_result.setText(String.valueOf(currentScore));
        eachTest.setQuiz_score(currentScore);
    }


    /**
     * 显示大图
     */
    private void showBigPhoto(String bigImgPath) {
        // PhotoViewHelper takes a list and a start index, so the single path is wrapped in a list
        // and opened at index 0.
        ArrayList<String> urlStrs = new ArrayList<>();
        urlStrs.add(bigImgPath);
        photoViewHelper.show(urlStrs, 0);
    }

    /**
     * 返回键按下
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only when the photo viewer consumed the key; otherwise false lets the
        // caller handle it.
        if (photoViewHelper != null && photoViewHelper.onKeyDown(keyCode, event)) {
            return true;
        }
        return false;
    }
}
