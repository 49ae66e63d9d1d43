/*
 * Builds and drives the study-guide detail screen's views apart from its Activity. The constructor
 * inflates the layout, looks up every view and sets up the header, and getRootView returns that
 * tree for display. Student data, guide text and guide pictures are fed in through three separate
 * setters. One onClick serves both the back arrow and every picture, telling them apart by id and
 * by parent.
 */
package com.lw.a59wrong_t.ui.find.studyGuide;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.StudentInfo;
import com.lw.a59wrong_t.utils.common.SimpleTools;
import com.lw.a59wrong_t.utils.image.ImageLoader;
import com.lw.a59wrong_t.widget.loading.ErrorInfoView;

import java.util.ArrayList;

/**
 * 学习指导历史详情页-view类：学生信息、指导文本、指导图片（点击看大图）
 */
public class StudyGuideHistoryDetailActivityView implements View.OnClickListener {
    /***==============header==============*/
    private TextView title_center_tv;
    private ImageView title_left_iv;
    /***==============黑色信息栏==============*/
    private ImageView photoImgIv;
    private TextView stuNameTv;
    private ImageView stuSexIv;
    private TextView gradeTv;
    private TextView subjectTv;
    private TextView schoolTv;
    /***==============指导内容==============*/
    private View contentView;
    private TextView guideTxtTv;
    private LinearLayout picsLayout;

    private Activity activity;
    private View rootView;
    private ErrorInfoView errorInfoView;

    /**
     * Optional; taps on pictures are dropped while it is null.
     */
    private OnClickEditStudyGuideDetailListener onClickEditStudyGuideDetailListener;

    public interface OnClickEditStudyGuideDetailListener {
        //点击图片 查看大图，view 的 tag 为图片地址
        void onclickShowBigImgInfoView(View clickedView);
    }

    public StudyGuideHistoryDetailActivityView(Activity activity) {
        this.activity = activity;
        // Inflated with a null parent, so the layout root's own LayoutParams are not applied until
        // the tree is added somewhere.
        this.rootView = activity.getLayoutInflater().inflate(R.layout.activity_study_guide_history_detail, null);
        title_center_tv = (TextView) rootView.findViewById(R.id.title_center_text);
        title_left_iv = (ImageView) rootView.findViewById(R.id.title_left_img_back);
        photoImgIv = (ImageView) rootView.findViewById(R.id.study_guide_detail_sdv);
        stuNameTv = (TextView) rootView.findViewById(R.id.study_guide_detail_name);
        stuSexIv = (ImageView) rootView.findViewById(R.id.study_guide_detail_sex);
        gradeTv = (TextView) rootView.findViewById(R.id.study_guide_detail_grade);
        subjectTv = (TextView) rootView.findViewById(R.id.study_guide_detail_subject);
        schoolTv = (TextView) rootView.findViewById(R.id.study_guide_detail_studylocation);
        contentView = rootView.findViewById(R.id.study_guide_history_detail_content);
        guideTxtTv = (TextView) rootView.findViewById(R.id.study_guide_history_detail_txt);
        picsLayout = (LinearLayout) rootView.findViewById(R.id.study_guide_history_detail_pics);
        // The error view is built over the errorFl container of this same layout and handed out
        // through getErrorInfoView.
        errorInfoView = new ErrorInfoView(activity, (ViewGroup) rootView.findViewById(R.id.errorFl));
        // Must come after the lookups above, because it uses title_center_tv and title_left_iv.
        initHeader();
    }

    private void initHeader() {
        title_center_tv.setVisibility(View.VISIBLE);
        title_center_tv.setText("指导详情");
        title_left_iv.setVisibility(View.VISIBLE);
        // The back arrow shares this class's onClick with the pictures; it is matched there by its
        // id.
        title_left_iv.setOnClickListener(this);
    }

    public View getRootView() {
        return rootView;
    }

    public ErrorInfoView getErrorInfoView() {
        return errorInfoView;
    }

    public void show() {
        contentView.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        // GONE rather than INVISIBLE, so the content takes no space while hidden.
        contentView.setVisibility(View.GONE);
    }

    public void setOnClickEditStudyGuideDetailListener(OnClickEditStudyGuideDetailListener onClickEditStudyGuideDetailListener) {
        this.onClickEditStudyGuideDetailListener = onClickEditStudyGuideDetailListener;
    }

    //初始化上面的学生信息view
    public void setInfoToView(StudentInfo studentInfo) {
        // A null student leaves the header as it was.
        if (null != studentInfo) {
            // Each call overwrites the picture and the four text fields.
            ImageLoader.displayPhotoImage(photoImgIv, studentInfo.getPic_path());
            stuNameTv.setText(studentInfo.getStudent_name());
            gradeTv.setText(studentInfo.getGrade_name());
            subjectTv.setText(studentInfo.getSubject_name());
            schoolTv.setText(studentInfo.getSchool_name());
            // The icon is set as a background; any value other than 1 or 2 keeps whatever icon an
            // earlier call set.
            switch (studentInfo.getSex()) {
                case 1://男生
                    stuSexIv.setBackgroundResource(R.mipmap.male);
                    break;
                case 2://女生
                    stuSexIv.setBackgroundResource(R.mipmap.female);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 显示指导文本；多段文本依次换行追加
     */
    public void loadStudyGuideTxt(String txt) {
        // Null or empty text is ignored, so it neither clears the view nor adds a blank line.
        if (TextUtils.isEmpty(txt)) {
            return;
        }
        CharSequence old = guideTxtTv.getText();
        // Example: loading "a" and then "b" shows "a" and "b" on two lines. Nothing here clears
        // the text, so each call adds to what earlier calls left.
        guideTxtTv.setText(TextUtils.isEmpty(old) ? txt : old + "\n" + txt);
    }

    /**
     * 显示指导图片，替换原有的图片
     */
    public void loadStudyGuidePics(ArrayList<String> picPaths) {
        // Old pictures are removed first, so a null list just clears them.
        picsLayout.removeAllViews();
        if (picPaths == null) {
            return;
        }
        // Each picture gets full width, a fixed 200dp height and a 7dp top gap; FIT_CENTER scales
        // it to fit inside that box without cropping.
        int height = SimpleTools.dip2px(200);
        for (String picPath : picPaths) {
            ImageView img = new ImageView(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            params.topMargin = SimpleTools.dip2px(7);
            img.setLayoutParams(params);
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The path stored in the tag is what the listener reads to know which picture was
            // tapped.
            img.setTag(picPath);
            // Pictures are created without an id, so onClick recognises them by their parent being
            // picsLayout.
            img.setOnClickListener(this);
            picsLayout.addView(img);
            ImageLoader.displayImageFitCenter(img, picPath);
        }
    }

    @Override
    public void onClick(View v) {
        // Checked by id first; the picture test below applies only to views that are not the back
        // arrow.
        if (v.getId() == R.id.title_left_img_back) {
            if (activity != null) {
                activity.finish();
            }
        } else if (v.getParent() == picsLayout) {
            if (onClickEditStudyGuideDetailListener != null) {
                onClickEditStudyGuideDetailListener.onclickShowBigImgInfoView(v);
            }
        }
    }
}
