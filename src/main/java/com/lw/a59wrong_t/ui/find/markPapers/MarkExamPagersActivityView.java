/*
 * Builds and manages the views of the marking screen: it inflates the layout, binds its widgets,
 * and pages through the questions of the shared TextAnswer.EachTestList, the same list the
 * activity reads. Page changes, whether by swipe or by the previous/next buttons, update the
 * question-type text and the counter and show or hide the buttons. The finish button is reported
 * to the activity through MarkExampagersCallback, and getPageData lets the activity collect scores
 * after each attached page has saved its input. currentIndex, a 1-based question number matched
 * against sort_num, links the buttons to the pager.
 */
package com.lw.a59wrong_t.ui.find.markPapers;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.GetPaperDetailAllInfo;
import com.lw.a59wrong_t.utils.TextAnswer;
import com.lw.a59wrong_t.utils.bucket.PhotoViewHelper;

import java.util.ArrayList;
import java.util.List;

public class MarkExamPagersActivityView {
    private View rootView;
    private Activity activity;
    @BindView(R.id.title_center_text)
    TextView title_center;
    @BindView(R.id.title_left_img_back)
    ImageView title_left_back;
    @BindView(R.id.title_right_text)
    TextView title_right;

    @BindView(R.id.markPagerErrorTypeTv)
    TextView  markPagerErrorTypeTv;//出错类型

    @BindView(R.id.markPagerLast)
    TextView  theLastTv;//上一题
    @BindView(R.id.markPagerNext)
    TextView  theNextTv;//下一题

    @BindView(R.id.markedErrorsTv)
    TextView  markedErrorsTv;//已判卷

    @BindView(R.id.markPagerViewPager)
    ViewPager viewPager;//画布ViewPager


    private MarkedContentViewPagerAdapter contentViewPagerAdapter;//ViewPagerAdapter


    private List<GetPaperDetailAllInfo.eachTest>eachTestList;//viewPager的数据


    private MarkExampagersCallback markExamPagerCallBack;//判卷


    private int currentMarkedErrors = 0;//已批改数量
    private int paperCounts = 0;//判卷试卷题目数量
    /**
     * Built from the defaults at construction; setTitleAndBottomInfo rebuilds it on each page
     * change.
     */
    private String markedStr = "已判卷："+currentMarkedErrors+"/"+paperCounts+"道";//已判卷字符串

    private String currentErrorType = "题型未设定";//出错类型
    private int currentTypeCounts = 0;//当前题型题目数量
    private String currentErrorInfo = currentErrorType+"(共"+currentTypeCounts+"题)";//出错题目的一些信息(题型)


    /**
     * Position of the page whose fragment was last told that a horizontal scroll began, or -1
     * after a repeat event for that same page.
     */
    private int lastScrolledPageIndex = -1;//最后一次滚动的分页页码
    private PhotoViewHelper photoViewHelper;
    /**
     * 1-based and matched against each question's sort_num, not against the pager position.
     */
    private int currentIndex = 1;//当前题序号

    /**
     * The layout is inflated with no parent, and the caller attaches it through getRootView;
     * binding runs before initTitle and the other setup steps, which use the bound fields.
     */
    public MarkExamPagersActivityView(Activity activity, PhotoViewHelper photoViewHelper){
          this.activity = activity;
          this.photoViewHelper = photoViewHelper;
          rootView = activity.getLayoutInflater().inflate(R.layout.activity_mark_exam_pagers,null);
        ButterKnife.bind(this,rootView);

        initTitle();
        initViewPager();
        addEvent();
    }

    private void addEvent(){
        title_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(markExamPagerCallBack!=null){
                    markExamPagerCallBack.onClickMarkPagersFinishedListener(v);
                }
            }
        });
        theLastTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No lower bound is checked here; the button is hidden on the first question, so
                // it takes no further presses there.
                currentIndex--;
                setViewPagerSelectedByProblemIndex();
            }
        });
        theNextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            currentIndex++;
            setViewPagerSelectedByProblemIndex();
            }
        });
    }

    /**
     * Must be set before pages change, or the counter reads N/0.
     */
    public void setPaperCounts(int paperCounts) {
        this.paperCounts = paperCounts;
    }

    private void initViewPager(){
        theLastTv.setVisibility(View.GONE);
        // The pager shares this list with TextAnswer and the activity rather than copying it.
        eachTestList= TextAnswer.EachTestList;
        // With no questions the pager gets no adapter or listener.
        if(eachTestList==null||eachTestList.isEmpty()){
          return;
         }
        // Each item records its pager position, which setTitleAndBottomInfo turns into the counter
        // number.
        for(int i=0;i<eachTestList.size();i++){
            (eachTestList.get(i)).setPosition(i);
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                GetPaperDetailAllInfo.eachTest eachTest = eachTestList.get(position);
                if(eachTest!=null){
                    setTitleAndBottomInfo(eachTest);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Acts on dragging and settling only; currentIndex is resynced from the pager so
                // the buttons continue from wherever a swipe left off.
                if (state != ViewPager.SCROLL_STATE_IDLE) {
                    int currentPosition = viewPager.getCurrentItem();
                    currentIndex = currentPosition + 1;
                    // The page's fragment is told once when a scroll starts from it; a second
                    // non-idle event at the same position, such as settling back after a drag,
                    // clears the marker instead, so the next drag from that page notifies again.
                    if (lastScrolledPageIndex != currentPosition) {
                        MarkPagerFragment fragment = getCachedFragment(currentPosition);
                        if (fragment != null)
                            fragment.pageStartHorizontalScroll();
                        lastScrolledPageIndex = currentPosition;
                    } else {
                        lastScrolledPageIndex = -1;
                    }
                    // Both buttons are shown, then the one that would leave the list is hidden:
                    // previous on question 1, next on the last question.
                    theLastTv.setVisibility(View.VISIBLE);
                    theNextTv.setVisibility(View.VISIBLE);
                    if (currentIndex == 1) {
                        theLastTv.setVisibility(View.GONE);
                    } else if (currentIndex == eachTestList.size()) {
                        theNextTv.setVisibility(View.GONE);
                    }
                }

            }
        });
         contentViewPagerAdapter = new MarkedContentViewPagerAdapter(photoViewHelper);
         contentViewPagerAdapter.setTestInfos(eachTestList);
         contentViewPagerAdapter.setActivity(activity);
         viewPager.setAdapter(contentViewPagerAdapter);
    }

    /**
     * 保存当前分类下的数据
     */
    private void saveFragmentViewData() {

        // Only pages currently attached to the pager are saved.
        List<MarkPagerFragment> fragments = getCachedFragments();
        if (fragments != null) {
            for (MarkPagerFragment fragment : fragments) {
                fragment.saveData();
            }
        }
    }

    private ArrayList<MarkPagerFragment> getCachedFragments(){
        ArrayList<MarkPagerFragment>allViewFragment=new ArrayList<>();
        int allCount = viewPager.getChildCount();
        for (int i = 0; i < allCount; i++) {
            View view = viewPager.getChildAt(i);
           // Each child's tag is read as its MarkPagerFragment; a tag of another type makes this
           // cast throw ClassCastException.
           MarkPagerFragment fragment = (MarkPagerFragment) view.getTag();
            allViewFragment.add(fragment);
        }

        return allViewFragment;

    }


    private MarkPagerFragment getCachedFragment(int currentPosition){
        ArrayList<MarkPagerFragment> allViewFragment = getCachedFragments();

        // The pager holds only the pages around the current one, in the order they were added, so
        // the page is found by its question. Returns null when that page is not attached.
        for (MarkPagerFragment fragment : allViewFragment) {
            // Compares by reference, so the fragment must hold the very item object stored in
            // eachTestList.
            if (fragment != null && fragment.getData() == eachTestList.get(currentPosition)) {
                return fragment;
            }
        }
        return null;
    }

    public ArrayList<GetPaperDetailAllInfo.eachTest>getPageData(){
        return getPageData(true);
    }

    /**
     * With saveData true, the attached pages write their input back first. The returned list is
     * new but holds the same item objects, so later edits to an item show in both.
     */
    public ArrayList<GetPaperDetailAllInfo.eachTest> getPageData(boolean saveData) {

        if (saveData)
            saveFragmentViewData();
        ArrayList<GetPaperDetailAllInfo.eachTest> copyList = new ArrayList<>();
        if (eachTestList != null) {
            for (GetPaperDetailAllInfo.eachTest info : eachTestList) {

                copyList.add(info);

            }
        }

        return  copyList;
    }

    //根据定位更新UI
    private void setViewPagerSelectedByProblemIndex(){
        if(eachTestList==null){
            return;
        }
        // Counts the items before the first whose sort_num equals currentIndex; for example,
        // sort_nums 1,2,3 with currentIndex 2 give 1. If none matches, the count ends at the list
        // size, which ViewPager clamps to its last page.
        int targetIndex = 0;
        for (GetPaperDetailAllInfo.eachTest dataInfo : eachTestList) {
            if(dataInfo.getSort_num()!=currentIndex){
              targetIndex++;
            }else{
                break;
            }
        }
        // The animated change fires onPageSelected, which redraws the type text and the counter.
        viewPager.setCurrentItem(targetIndex,true);
           theLastTv.setVisibility(View.VISIBLE);
           theNextTv.setVisibility(View.VISIBLE);
        if(currentIndex == 1){
            theLastTv.setVisibility(View.GONE);
        }else if(currentIndex == eachTestList.size()){
            theNextTv.setVisibility(View.GONE);
        }

    }
    private void setTitleAndBottomInfo(GetPaperDetailAllInfo.eachTest eachTest){
        currentErrorType = eachTest.getTitle_name();
        currentTypeCounts = eachTest.getQuestion_count_type();
        // The counter uses the page position plus one, so the third page shows 3 out of
        // paperCounts.
        currentMarkedErrors=eachTest.getPosition()+1;
        currentErrorInfo = currentErrorType+"(共"+currentTypeCounts+"题)";
        setErrorType(currentErrorInfo);
        markedStr = "已判卷："+currentMarkedErrors+"/"+paperCounts+"道";
        setMarkedErrors( markedStr);
    }
    public void setMarkExamPagerCallBack(MarkExampagersCallback markExamPagerCallBack){
          this.markExamPagerCallBack = markExamPagerCallBack;
    }
    public interface MarkExampagersCallback{
        /**
         * 点击完成按钮后的监听
         */
        void onClickMarkPagersFinishedListener(View v);
    }

    public View getRootView(){
        return rootView;
    }
    private void initTitle(){
        title_center.setVisibility(View.VISIBLE);
        title_left_back.setVisibility(View.VISIBLE);
        title_right.setVisibility(View.VISIBLE);

        title_right.setText(R.string.finished);
    }

    /**
     * These setters ignore null text or an unbound view.
     */
    public void setTitle(String titleStr){
        if(titleStr!=null&&title_center!=null){
            title_center.setText(titleStr);
        }
    }
    public void setErrorType(String errorTypeStr){
        if(errorTypeStr!=null&&markPagerErrorTypeTv!=null){
            markPagerErrorTypeTv.setText(errorTypeStr);
        }
    }

    public void setMarkedErrors(String markedStr){
        if(markedStr!=null&&markedErrorsTv!=null){
            markedErrorsTv.setText(markedStr);
        }
    }

    /**
     * Gives the key to the fragment of the current page, and returns false when that page is not
     * attached.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        MarkPagerFragment fragment = getCachedFragment(viewPager.getCurrentItem());
        if (fragment != null)
            return fragment.onKeyDown(keyCode, event);
        else
            return false;
    }



}
