/*
 * Links each bound field of `CallbackDetailActivityView` to its widget and later releases those
 * links. The constructor looks up 15 widgets by id in `source` and stores them on the target.
 * `unbind` nulls the same fields and forgets the target.
 */
package com.lw.a59wrong_t.ui.callBack;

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

public class CallbackDetailActivityView_ViewBinding<T extends CallbackDetailActivityView> implements Unbinder {
  /**
   * Set by the constructor and cleared by `unbind`. A null value means the bindings are gone.
   */
  protected T target;

  @UiThread
  public CallbackDetailActivityView_ViewBinding(T target, View source) {
    this.target = target;

    // `findRequiredViewAsType` throws if an id is missing from `source` or the view has the wrong
    // type, so the layout must contain every one of these widgets.
    target.title_center_tv = Utils.findRequiredViewAsType(source, R.id.title_center_text, "field 'title_center_tv'", TextView.class);
    target.title_right_tv = Utils.findRequiredViewAsType(source, R.id.title_right_text, "field 'title_right_tv'", TextView.class);
    target.title_left_iv = Utils.findRequiredViewAsType(source, R.id.title_left_img_back, "field 'title_left_iv'", ImageView.class);
    target.photoImgIv = Utils.findRequiredViewAsType(source, R.id.callback_detail_sdv, "field 'photoImgIv'", ImageView.class);
    target.stuNameTv = Utils.findRequiredViewAsType(source, R.id.callback_detail_name, "field 'stuNameTv'", TextView.class);
    target.stuSexIv = Utils.findRequiredViewAsType(source, R.id.callback_detail_sex, "field 'stuSexIv'", ImageView.class);
    target.gradeTv = Utils.findRequiredViewAsType(source, R.id.callback_detail_grade, "field 'gradeTv'", TextView.class);
    target.subjectTv = Utils.findRequiredViewAsType(source, R.id.callback_detail_subject, "field 'subjectTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.callback_detail_time, "field 'timeTv'", TextView.class);
    target.schoolTv = Utils.findRequiredViewAsType(source, R.id.callback_detail_studylocation, "field 'schoolTv'", TextView.class);
    target.callbackTxtEt = Utils.findRequiredViewAsType(source, R.id.et_txt_callback, "field 'callbackTxtEt'", EditText.class);
    target.dragGridView = Utils.findRequiredViewAsType(source, R.id.callback_dragGridView, "field 'dragGridView'", DragGridView.class);
    target.imgAdd = Utils.findRequiredViewAsType(source, R.id.callback_imgAdd, "field 'imgAdd'", ImageView.class);
    target.voiceImg = Utils.findRequiredViewAsType(source, R.id.voiceImg, "field 'voiceImg'", ImageView.class);
    target.callbackConfirmBtn = Utils.findRequiredViewAsType(source, R.id.callbackConfirmBtn, "field 'callbackConfirmBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second `unbind` call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title_center_tv = null;
    target.title_right_tv = null;
    target.title_left_iv = null;
    target.photoImgIv = null;
    target.stuNameTv = null;
    target.stuSexIv = null;
    target.gradeTv = null;
    target.subjectTv = null;
    target.timeTv = null;
    target.schoolTv = null;
    target.callbackTxtEt = null;
    target.dragGridView = null;
    target.imgAdd = null;
    target.voiceImg = null;
    target.callbackConfirmBtn = null;

    // Clearing the target makes any later `unbind` call throw.
    this.target = null;
  }
}
