/*
 * Builds and drives the lesson-preparation detail screen: a ViewPager whose pages each wrap an
 * ICoursewareFragment chosen by page type, a horizontal RecyclerView with one label per
 * original-problem page, and header buttons whose state follows a CoursewareDetail. The
 * constructor inflates the layout, binds the views, then wires the header, label list, pager and
 * click listeners, so the public methods work only after it returns. setPageData replaces the page
 * list that the pager adapter shares by reference and rebuilds the labels. Page swipes and label
 * taps keep the two selections in step through problem indices. Page and button events go out
 * through OperatorCallback, and getPageData asks attached pages to save before returning a copy of
 * the list.
 */
package com.lw.a59wrong_t.ui.teachPlan;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.ErrorsTeachPlanFragmentDataInfo;
import com.lw.a59wrong_t.model.SimpleLabel;
import com.lw.a59wrong_t.model.httpModel.CoursewareDetail;
import com.lw.a59wrong_t.ui.teachPlan.widget.OriginalBlockView;
import com.lw.a59wrong_t.utils.SpeechRecognizerHelper;
import com.lw.a59wrong_t.utils.bucket.PhotoViewHelper;
import com.lw.a59wrong_t.utils.bucket.PicImgHelper;
import com.lw.a59wrong_t.utils.bucket.SimpleRecyclerViewHolder;
import com.lw.a59wrong_t.utils.media.RecorderHelper;
import com.lw.a59wrong_t.widget.HeaderTitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 备课问题内容区域视图
 * 包含题目滑动页面和底部离散选择的题目按钮
 */
public class CoursewareDetailedActivityView {

    /**
     * The six annotated views are filled by ButterKnife.bind in the constructor from the inflated
     * root view and are null before that call.
     */
    @BindView(R.id.tvComplete)
    TextView tvComplete;
    @BindView(R.id.tvUpdate)
    TextView tvUpdate;
    @BindView(R.id.headerTitleLayout)
    HeaderTitleLayout headerTitleLayout;
    @BindView(R.id.recyclerViewErrors)
    RecyclerView recyclerViewErrors;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tvMyLeftTitle)
    TextView tvMyLeftTitle;


    /**
     * Root of activity_coureswaredetailed_layout, inflated with no parent; the owning activity has
     * to attach it itself through getRootView.
     */
    private View rootView;
    private Activity activity;
    private RecyclerView.Adapter bottomErrorsAdapter;
    private ArrayList<SimpleLabel> bottomErrorsData;
    /**
     * Holds the very same list object as errorsTeachPlanFragmentDataInfos (handed over in
     * initViewPager), so clearing and refilling that field changes the adapter's contents
     * directly.
     */
    private ContentViewPagerAdapter contentViewPagerAdapter;
    /**
     * Ordered page list; each entry's fragment type picks the page kind, and its problem index
     * groups the pages that belong to one wrong problem.
     */
    private ArrayList<ErrorsTeachPlanFragmentDataInfo> errorsTeachPlanFragmentDataInfos;

    /**
     * Problem index of the highlighted bottom label, compared in onPageSelected so that swiping
     * between pages of the same problem does not refresh the label list.
     */
    private int bottomSelectedIndex = 0;
    private PicImgHelper picImgHelper;
    private PhotoViewHelper photoViewHelper;
    private RecorderHelper recorderHelper;
    private SpeechRecognizerHelper speechRecognizerHelper;
    /**
     * Current item recorded at the start of an ongoing drag or settle, or -1 while the pager is
     * idle; limits pageStartHorizontalScroll to one call per distinct current item.
     */
    private int lastScrolledPageIndex = -1;
    /**
     * Last page told onPageEyeVisible; it starts at 0, so the initial first page gets no such call
     * from the listener.
     */
    private int lastSelectedPageIndex = 0;


    public void setTitle(CharSequence title) {
        tvMyLeftTitle.setText(title);
    }

    /**
     * Status 1 shows the update button with '完成备课', 2 shows it with '下课', and any other value
     * hides it and shows the rating text instead. The status is stored as tvComplete's tag, so the
     * view passed to onClickComplete carries it.
     */
    public void setTvCompleteStatus(CoursewareDetail coursewareDetailData) {
        int status = coursewareDetailData.getCourse_status();
        int assessment_status = coursewareDetailData.getAssessment_status();
        int assessment_level = coursewareDetailData.getAssessment_level();

        switch (status) {
            default:

                tvUpdate.setVisibility(View.GONE);
                setTvRatingStatus(assessment_status, assessment_level);
                break;
            case 1:
                tvUpdate.setVisibility(View.VISIBLE);
                tvComplete.setVisibility(View.VISIBLE);
                tvComplete.setText("完成备课");
                break;
            case 2:
                tvUpdate.setVisibility(View.VISIBLE);
                tvComplete.setVisibility(View.VISIBLE);
                tvComplete.setText("下课");
                break;

        }
        tvComplete.setTag(status);
        // Runs after the switch, so create type 2 hides the update button even for status 1 or 2.
        if (coursewareDetailData.getCreate_type() == 2) {
            tvUpdate.setVisibility(View.GONE);
        }

    }

    /**
     * Assessment status 0 shows '未评价'; otherwise the level picks the text, and any level other
     * than 1, 2 or 4 leaves the text empty.
     */
    private void setTvRatingStatus(int assessment_status, int assessment_level) {
        tvComplete.setVisibility(View.VISIBLE);
        if (assessment_status == 0) {
            tvComplete.setText("未评价");

        } else {
            String msg = "";
            switch (assessment_level) {
                case 1:
                    msg = "一般";
                    break;
                case 2:
                    msg = "满意";
                    break;
                case 3:
                    msg = "";
                    break;
                case 4:
                    msg = "非常满意";
                    break;
            }
            tvComplete.setText(msg);
        }


    }


    /**
     * Both buttons only forward the click; while no callback is set, clicks do nothing.
     */
    private void addEvent() {

        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operatorCallback != null) {
                    operatorCallback.onClickUpdateErrors(v);
                }
            }
        });
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operatorCallback != null) {
                    operatorCallback.onClickComplete(v);
                }
            }
        });

    }

    private void initViewPager() {

        errorsTeachPlanFragmentDataInfos = new ArrayList<>();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the bottom highlight to the page's problem; for example sliding from a
                // page of problem 0 onto the first page of problem 1 selects label 1, while moving
                // between pages of problem 0 changes nothing.
                ErrorsTeachPlanFragmentDataInfo errorsTeachPlanFragmentDataInfo = errorsTeachPlanFragmentDataInfos.get(position);
                if (bottomSelectedIndex != errorsTeachPlanFragmentDataInfo.getProblemIndex()) {
                    setBottomSelectedIndex(errorsTeachPlanFragmentDataInfo.getProblemIndex());
                }
                // onPageEyeVisible is sent only on a real page change and only if that page's view
                // is attached to the pager; otherwise getCachedFragment returns null and nothing
                // is notified.
                if (lastSelectedPageIndex != position) {
                    lastSelectedPageIndex = position;
                    ICoursewareFragment iCoursewareFragment = getCachedFragment(position);
                    if (iCoursewareFragment != null) {
                        iCoursewareFragment.onPageEyeVisible();
                    }
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // While dragging or settling, the page at the current item is told once per
                // distinct current item; returning to idle resets the marker so the next gesture
                // reports again.
                if (state != ViewPager.SCROLL_STATE_IDLE) {
                    int currentPosition = viewPager.getCurrentItem();
                    if (lastScrolledPageIndex != currentPosition) {
                        ICoursewareFragment iCoursewareFragment = getCachedFragment(currentPosition);
                        if (iCoursewareFragment != null) {
                            iCoursewareFragment.pageStartHorizontalScroll();
                        }
                        lastScrolledPageIndex = currentPosition;
                    }
                } else {
                    lastScrolledPageIndex = -1;
                }
            }
        });
        // The adapter receives the field's list itself, not a copy, which is why setPageData can
        // mutate the field and just call notifyDataSetChanged.
        contentViewPagerAdapter = new ContentViewPagerAdapter();
        contentViewPagerAdapter.setDataInfos(errorsTeachPlanFragmentDataInfos);
        viewPager.setAdapter(contentViewPagerAdapter);
    }

    private OperatorCallback operatorCallback;

    /**
     * Pages read this field when the adapter instantiates them, so it should be set before page
     * data arrives; pages built earlier keep the value they were given.
     */
    public void setOperatorCallback(OperatorCallback operatorCallback) {
        this.operatorCallback = operatorCallback;
    }


    private void initRecyclerView() {
        bottomErrorsData = new ArrayList<>();
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewErrors.setLayoutManager(linearLayoutManager);
        bottomErrorsAdapter = new RecyclerView.Adapter<SimpleRecyclerViewHolder>() {
            @Override
            public SimpleRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Inflated without a parent, so the inflater does not apply the item root's layout
                // parameters.
                return new SimpleRecyclerViewHolder(activity.getLayoutInflater().inflate(R.layout.item_errors_bottom_label, null));
            }

            @Override
            public void onBindViewHolder(SimpleRecyclerViewHolder holder, final int position) {
                CheckBox checkBox = (CheckBox) holder.getView(R.id.cbLabel);
                checkBox.setText(bottomErrorsData.get(position).getTxt());
                checkBox.setChecked(bottomErrorsData.get(position).isSelected());
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label's adapter position is passed on as a problem index; this
                        // matches only while original-problem pages carry problem indices 0, 1, 2…
                        // in list order, since udpateBottomBtns makes one label per such page in
                        // that order.
                        setCurrentItemSelected(position);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return bottomErrorsData.size();
            }
        };
        recyclerViewErrors.setAdapter(bottomErrorsAdapter);
    }

    public int getCurrentItemPagerIndex() {
        return viewPager.getCurrentItem();
    }

    /**
     * Entry point for label taps: scrolls the pager to the problem's original page, then
     * highlights the label, using the same number as both problem index and label position.
     */
    public void setCurrentItemSelected(int position) {
        setViewPagerSelectedByProblemIndex(position);
        setBottomSelectedIndex(position);
    }

    /**
     * Returns the first page of type 0 with the given problem index. Example: type/index entries
     * [0/0, 1/0, 2/0, 0/1, 1/1] with problemIndex 1 stop at 3. With no match the loop ends at the
     * list size, which ViewPager clamps to its last page.
     */
    private void setViewPagerSelectedByProblemIndex(int problemIndex) {
        int targetIndex = 0;
        for (ErrorsTeachPlanFragmentDataInfo tempData : errorsTeachPlanFragmentDataInfos) {
            // 0: 错题原题页
            if (tempData.getFragmentType() == 0) {
                if (tempData.getProblemIndex() == problemIndex) {
                    break;
                }
            }
            targetIndex++;
        }
        viewPager.setCurrentItem(targetIndex, true);
    }

    /**
     * Marks exactly one label selected (none if position is out of range), redraws the whole list,
     * and posts the scroll so it runs after the relayout queued by notifyDataSetChanged.
     */
    private void setBottomSelectedIndex(final int position) {
        for (int i = 0; i < bottomErrorsData.size(); i++) {
            bottomErrorsData.get(i).setSelected(position == i);
        }
        bottomSelectedIndex = position;
        bottomErrorsAdapter.notifyDataSetChanged();
        recyclerViewErrors.post(new Runnable() {
            @Override
            public void run() {
                recyclerViewErrors.smoothScrollToPosition(position);
            }
        });

    }

    /**
     * Events the screen and its pages send to the host: the two button clicks come from addEvent,
     * the rest reach each page through setOnOperator in instantiateItem.
     */
    public interface OperatorCallback {
        public static final int ADDTYPE_FROM_PICTURE = 0;
        public static final int ADDTYPE_FROM_STU_ERRORS = 1;
        public static final int ADDTYPE_FROM_LW_ERRORS = 2;
        public static final int ADDTYPE_FROM_MY_ERRORS = 3;

        /**
         * 点击完成备课
         */
        void onClickComplete(View v);

        /**
         * 备课页面中查原题
         */
        void onClickSearchOriginal(OriginalProblemFragment originalProblemFragment, View v);

        /**
         * 备课页面中添加讲透知识点（知识点）
         */
        void onJiangTouPointKnowledgeChanged(OriginalProblemFragment fragment, View v);

        /**
         * 备课中讲透知识点子根改变（讲透知识点--增删改）
         */
        void onJiangTouPointTxtChanged(ICoursewareFragment fragment, OriginalBlockView v, String text, String tag);


        /**
         * 备课中讲透知识点子根改变（讲透知识点--增删改）
         */
        void onJiangTouPointImgChanged(ICoursewareFragment fragment, OriginalBlockView v, String tag, ArrayList<String> imgArray);

        /**
         * 备课中讲透知识点子根改变（讲透知识点--录音变化）
         */
        void onJiangTouPointRecordChanged(ICoursewareFragment fragment, OriginalBlockView v, String msg, int i, String recordStatus, int itemposition);

        /**
         * 备课中讲透知识点改变（讲透知识点--旋转知识点）
         */
        void onJiangTouPointImgRotationChanged(OriginalProblemFragment originalProblemFragment, OriginalBlockView v, float rotation, PhotoViewHelper photoViewHelper, int imgIndex);

        /**
         * 备课中讲透错因改变（讲透错因某一行的文本描述改变）
         */
        void onJiangTouErrorTxtChanged(ICoursewareFragment fragment, OriginalBlockView v, String tag, String txt);

        /**
         * 备课中讲透错因改变（讲透错因的录音改变）
         */
        void onJiangTouErrorRecordChanged(ICoursewareFragment fragment, OriginalBlockView v, String tag, int i, String recordStatus, int itemposition);

        /**
         * 备课中讲透错因改变（讲透错因的图片改变）
         */
        void onJiangTouErrorImgChanged(ICoursewareFragment fragment, OriginalBlockView v, String tag, ArrayList<String> imgArray);

        /**
         * 删除一道相似题
         */
        void onDeleteSimilar(SimilarProblemImgFragment fragment);

        /**
         * 备课中讲透相似题改变（讲透相似题某一行的文本描述改变）
         */
        void onJiangTouSimilarTxtChanged(ICoursewareFragment fragment, OriginalBlockView v, String tag, String txt);

        /**
         * 备课中讲透相似题改变（讲透相似题的录音改变）
         */
        void onJiangTouSimilarRecordChanged(ICoursewareFragment fragment, OriginalBlockView v, String tag, int i, String recordStatus, int itemposition);

        /**
         * 备课中讲透相似题改变（讲透相似题的图片改变）
         */
        void onJiangTouSimilarImgChanged(ICoursewareFragment fragment, OriginalBlockView v, String tag, ArrayList<String> imgArray);

        /**
         * 备课中讲透相似题图片旋转
         */
        void onSimilarImgRotateChanged(SimilarProblemImgFragment similarProblemImgFragment, PhotoViewHelper photoViewHelper, float rotation, int i);

        /**
         * 备课中讲透相似题改变（讲透相似题的图片旋转）
         */
        void onJiangTouSimilarImgRotationChanged(SimilarProblemImgFragment fragment, OriginalBlockView v, float rotation, PhotoViewHelper photoViewHelper, int imgIndex);

        /**
         * 备课中讲透错因改变（讲透错因的图片旋转）
         */
        void onJiangTouErrorImgRotationChanged(OriginalProblemFragment originalProblemFragment, OriginalBlockView v, float rotation, PhotoViewHelper photoViewHelper, int imgIndex);

        /**
         * 备课中学生答案的图片旋转
         */
        void onStuAnswerImgRotationChanged(OriginalProblemFragment originalProblemFragment, OriginalBlockView v, float rotation, PhotoViewHelper photoViewHelper, int imgIndex);

        /**
         * 备课中学生答案图片改变（学生答案的图片）
         */
        void onStudentAnswerImgChanged(OriginalProblemFragment originalProblemFragment, OriginalBlockView v, String tag, ArrayList<String> imgArray);

        /**
         * 备课中添加相似题
         */

        void onAddSimilarProblem(AddProblemFragment addProblemFragment, int i);

        /**
         * 备课中添加相似题页的原因
         */
        void onClickAddProblemReasonText(OriginalProblemFragment fragment, OriginalBlockView v, View layout);




        /**
         * 错因改变
         */
        void onErrorReasonsChanged(ICoursewareFragment fragment, OriginalBlockView v, String reasons, String reasonText);

        /**
         * 错因图片旋转改变
         */
        void onErrorImgRotationChanged(OriginalProblemFragment fragment, OriginalBlockView v, float rotation, PhotoViewHelper photoViewHelper, int imgIndex);


        void onClickUpdateErrorType(OriginalProblemFragment originalProblemFragment, View v);

        /**
         * Fired by the tvUpdate button through addEvent.
         */
        void onClickUpdateErrors(View v);
    }

    /**
     * Clears the header title, hides its right button and makes the back image finish the hosting
     * activity.
     */
    private void initHeader() {
        headerTitleLayout.setTitle("");
        headerTitleLayout.setRightBtnVisible(false);
        headerTitleLayout.onClickImgBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * The helpers are kept and handed to every page the adapter builds. Binding must come before
     * the init methods because each of them uses bound fields.
     */
    public CoursewareDetailedActivityView(Activity activity, PicImgHelper picImgHelper, PhotoViewHelper photoViewHelper, RecorderHelper recorderHelper, SpeechRecognizerHelper speechRecognizerHelper) {
        this.activity = activity;
        this.picImgHelper = picImgHelper;
        this.photoViewHelper = photoViewHelper;
        this.recorderHelper = recorderHelper;
        this.speechRecognizerHelper = speechRecognizerHelper;
        this.rootView = activity.getLayoutInflater().inflate(R.layout.activity_coureswaredetailed_layout, null);
        ButterKnife.bind(this, rootView);
        initHeader();
        initRecyclerView();
        initViewPager();
        addEvent();
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * 设置一个页面
     *
     * @param errorsTeachPlanFragmentDataInfos
     */
    public void setPageData(ArrayList<ErrorsTeachPlanFragmentDataInfo> errorsTeachPlanFragmentDataInfos) {
        // Keeps the pager on its current item; the two-argument form clamps it if the new list is
        // shorter.
        setPageData(errorsTeachPlanFragmentDataInfos, viewPager.getCurrentItem());
    }

    /**
     * Both shared lists are cleared and refilled, and the target index is clamped to the last page
     * (7 with 5 pages becomes 4; an empty or null list gives -1). Labels are rebuilt around that
     * page's problem. Because getItemPosition returns POSITION_NONE, notifyDataSetChanged destroys
     * and recreates every attached page from the new data.
     */
    public void setPageData(ArrayList<ErrorsTeachPlanFragmentDataInfo> newErrorsTeachPlanFragmentDataInfos, int selectePagerIndex) {

        this.errorsTeachPlanFragmentDataInfos.clear();
        bottomErrorsData.clear();
        if (newErrorsTeachPlanFragmentDataInfos != null) {
            this.errorsTeachPlanFragmentDataInfos.addAll(newErrorsTeachPlanFragmentDataInfos);
        }
        if (selectePagerIndex >= this.errorsTeachPlanFragmentDataInfos.size()) {
            selectePagerIndex = this.errorsTeachPlanFragmentDataInfos.size() - 1;
        }
        if (selectePagerIndex >= 0) {
            udpateBottomBtns(this.errorsTeachPlanFragmentDataInfos.get(selectePagerIndex).getProblemIndex());
        } else {
            // No pages: the label list was already cleared above, so only a redraw is needed.
            bottomErrorsAdapter.notifyDataSetChanged();
        }
        contentViewPagerAdapter.notifyDataSetChanged();
        // Jumps without animation; when the item is unchanged the recreated pages already show it.
        if (viewPager.getCurrentItem() != selectePagerIndex) {
            viewPager.setCurrentItem(selectePagerIndex, false);
        }
    }


    /**
     * 保存全部的页面数据
     */
    public ArrayList<ErrorsTeachPlanFragmentDataInfo> getPageData() {
        return getPageData(true);
    }

    /**
     * 保存全部的页面数据
     */
    public ArrayList<ErrorsTeachPlanFragmentDataInfo> getPageData(boolean isSaveData) {

        // Saving first lets the attached pages write their view state into their data objects
        // before the list is read.
        if (isSaveData) {
            saveFragmentViewData();
        }
        // A new list holding the same data objects, so a later setPageData clearing the field does
        // not empty the caller's list.
        ArrayList<ErrorsTeachPlanFragmentDataInfo> newDatas = new ArrayList<>();
        for (ErrorsTeachPlanFragmentDataInfo errorsTeachPlanFragmentDataInfo : errorsTeachPlanFragmentDataInfos) {
            newDatas.add(errorsTeachPlanFragmentDataInfo);
        }
        return newDatas;
    }

    /**
     * 要求每个页面做保存操作，界面更具用户的操作不停的改变，数据实时保存
     */
    private void saveFragmentViewData() {
        // Only pages currently attached to the pager are reached; pages outside the pager's
        // retained range are not saved here.
        List<ICoursewareFragment> iCoursewareFragments = getCachedFragments();
        if (iCoursewareFragments != null) {
            for (ICoursewareFragment iCoursewareFragment : iCoursewareFragments) {
                iCoursewareFragment.saveData();
            }
        }
    }


    /**
     * Appends one label per original-problem page, named 错题 plus problem index + 1 (index 0 gives
     * 错题1), selected when its index matches; the caller must clear bottomErrorsData first, as
     * setPageData does.
     */
    private void udpateBottomBtns(int seletedProblemIndex) {

        for (int i = 0; i < errorsTeachPlanFragmentDataInfos.size(); i++) {
            if (errorsTeachPlanFragmentDataInfos.get(i).getFragmentType() == 0) {
                bottomErrorsData.add(new SimpleLabel("", "错题" + (errorsTeachPlanFragmentDataInfos.get(i).getProblemIndex() + 1), errorsTeachPlanFragmentDataInfos.get(i).getProblemIndex() == seletedProblemIndex));
            }
        }
        bottomErrorsAdapter.notifyDataSetChanged();
    }

    /**
     * Collects the fragment that instantiateItem stored as each child view's tag; the order
     * follows the pager's children, not page positions.
     */
    public ArrayList<ICoursewareFragment> getCachedFragments() {
        ArrayList<ICoursewareFragment> allViewFragment = new ArrayList<ICoursewareFragment>();
        int allCount = viewPager.getChildCount();
        //获取所有的页面回调
        for (int i = 0; i < allCount; i++) {
            View view = viewPager.getChildAt(i);
            ICoursewareFragment iCoursewareFragment = (ICoursewareFragment) view.getTag();
            allViewFragment.add(iCoursewareFragment);
        }
        return allViewFragment;
    }

    /**
     * Matches on the data's pager index rather than child order, so each data object's pager index
     * must equal its adapter position; returns null when that page is not attached.
     */
    public ICoursewareFragment getCachedFragment(int position) {
        ArrayList<ICoursewareFragment> allViewFragment = getCachedFragments();
        for (int i = 0; i < allViewFragment.size(); i++) {
            if (position == allViewFragment.get(i).getData().getPagerIndex()) {
                return allViewFragment.get(i);
            }
        }
        return null;
    }


    /**
     * 刷新所有页面的显示
     */
    public void updateView() {
        // Re-runs initViewWithData on attached pages only, skipping children without a fragment
        // tag.
        int allCount = viewPager.getChildCount();
        for (int i = 0; i < allCount; i++) {
            View view = viewPager.getChildAt(i);
            if (view.getTag() != null) {
                if (view.getTag() instanceof ICoursewareFragment) {
                    ICoursewareFragment iCoursewareFragment = (ICoursewareFragment) view.getTag();
                    iCoursewareFragment.initViewWithData();
                }
            }
        }
    }

    public class ContentViewPagerAdapter extends PagerAdapter {

        /**
         * Replaced by setDataInfos with the outer class's list; this empty list serves only until
         * then.
         */
        ArrayList<ErrorsTeachPlanFragmentDataInfo> dataInfos = new ArrayList<>();

        public ArrayList<ErrorsTeachPlanFragmentDataInfo> getDataInfos() {
            return dataInfos;
        }

        public void setDataInfos(ArrayList<ErrorsTeachPlanFragmentDataInfo> dataInfos) {
            this.dataInfos = dataInfos;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return dataInfos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Fragment type 2 builds an add-problem page, 1 a similar-problem page and any other value
         * an original-problem page. The root view is tagged with its fragment, which
         * getCachedFragments and destroyItem rely on, and returned as the page key to suit the
         * identity check in isViewFromObject.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ICoursewareFragment fragment;
            switch (dataInfos.get(position).getFragmentType()) {
                case 2:
                    AddProblemFragment addProblemFragment = new AddProblemFragment(activity, picImgHelper);
                    addProblemFragment.setOnOperator(operatorCallback);
                    fragment = addProblemFragment;
                    break;

                case 1:
                    SimilarProblemImgFragment similarProblemImgFragment = new SimilarProblemImgFragment(activity, picImgHelper, photoViewHelper, recorderHelper, speechRecognizerHelper);
                    similarProblemImgFragment.setOnOperator(operatorCallback);
                    fragment = similarProblemImgFragment;
                    break;

                default:
                    OriginalProblemFragment originalProblemFragment = new OriginalProblemFragment(activity, picImgHelper, photoViewHelper, recorderHelper, speechRecognizerHelper);
                    originalProblemFragment.setOnOperator(operatorCallback);
                    fragment = originalProblemFragment;
                    break;
            }
            fragment.setData(dataInfos.get(position));
            fragment.initViewWithData();
            fragment.getRootView().setTag(fragment);
            container.addView(fragment.getRootView());
            View v = fragment.getRootView();
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The fragment is found through the tag set in instantiateItem and receives
            // onDestroyView before its view is removed.
            ICoursewareFragment coursewareAddProblemFragment = (ICoursewareFragment) ((View) object).getTag();
            coursewareAddProblemFragment.onDestroyView();
            container.removeView((View) object);
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged destroy and recreate all attached pages
         * instead of reusing them.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }
}
