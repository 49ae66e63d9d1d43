/*
 * Fills StudyGuideDetailActivityView's widget fields from a root view and clears them again on
 * unbind. Each id is looked up in the given source, and a missing view or a view of the wrong
 * class makes the lookup throw. ButterKnife.bind(this, rootView) in that class's constructor
 * creates this binder.
 */
package com.lw.a59wrong_t.ui.find.studyGuide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.widget.DragGridView;

/***
 * 宅题点详情页面的binding工具类
 *
 */
public class StudyGuideDetailActivityView_ViewBinding<T extends StudyGuideDetailActivityView> implements Unbinder {
  /**
   * The bound holder. It becomes null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Each findRequiredViewAsType call throws if the id is absent or the view is not of the named
   * class, naming the quoted field in the message.
   */
  @UiThread
  public StudyGuideDetailActivityView_ViewBinding(T target, View source) {
    this.target = target;

    target.title_center_tv = Utils.findRequiredViewAsType(source, R.id.title_center_text, "field 'title_center_tv'", TextView.class);
    target.title_right_tv = Utils.findRequiredViewAsType(source, R.id.title_right_text, "field 'title_right_tv'", TextView.class);
    target.title_left_iv = Utils.findRequiredViewAsType(source, R.id.title_left_img_back, "field 'title_left_iv'", ImageView.class);
    //左面显示学生信息的黑色区域
    target.photoImgIv = Utils.findRequiredViewAsType(source, R.id.study_guide_detail_sdv, "field 'photoImgIv'", ImageView.class);
    target.stuNameTv = Utils.findRequiredViewAsType(source, R.id.study_guide_detail_name, "field 'stuNameTv'", TextView.class);
    target.stuSexIv = Utils.findRequiredViewAsType(source, R.id.study_guide_detail_sex, "field 'stuSexIv'", ImageView.class);
    target.gradeTv = Utils.findRequiredViewAsType(source, R.id.study_guide_detail_grade, "field 'gradeTv'", TextView.class);
    target.subjectTv = Utils.findRequiredViewAsType(source, R.id.study_guide_detail_subject, "field 'subjectTv'", TextView.class);
    target.schoolTv = Utils.findRequiredViewAsType(source, R.id.study_guide_detail_studylocation, "field 'schoolTv'", TextView.class);

    //文本回顾页面中的相关
    target.callbackTxtEt = Utils.findRequiredViewAsType(source, R.id.et_txt_callback, "field 'callbackTxtEt'", EditText.class);
    //拖拽多图控件
    target.dragGridView = Utils.findRequiredViewAsType(source, R.id.callback_dragGridView, "field 'dragGridView'", DragGridView.class);
    //图片添加按钮
    target.imgAdd = Utils.findRequiredViewAsType(source, R.id.callback_imgAdd, "field 'imgAdd'", ImageView.class);
    //文本回顾中的语音回顾
    target.voiceImg = Utils.findRequiredViewAsType(source, R.id.voiceImg, "field 'voiceImg'", ImageView.class);

    //写回顾
    target.callbackConfirmBtn = Utils.findRequiredViewAsType(source, R.id.callbackConfirmBtn, "field 'callbackConfirmBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every bound field, so the holder no longer refers to the views after unbind.
    target.title_center_tv = null;
    target.title_right_tv = null;
    target.title_left_iv = null;

    target.photoImgIv = null;
    target.stuNameTv = null;
    target.stuSexIv = null;
    target.gradeTv = null;
    target.subjectTv = null;
    target.schoolTv = null;

    target.callbackTxtEt = null;
    target.dragGridView = null;
    target.imgAdd = null;
    target.voiceImg = null;

    target.callbackConfirmBtn = null;

    this.target = null;
  }
}
