/*
 * Binds each view in the original-problem fragment's layout to a field of the target fragment by
 * resource id, and releases those references again on unbind. The constructor looks up every id
 * inside the given source view and assigns the result to the matching field. unbind nulls the same
 * twelve fields and then drops the target, so each binding can be cleared only once.
 */
package com.lw.a59wrong_t.ui.teachPlan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.ui.teachPlan.widget.OriginalBlockView;
import com.lw.a59wrong_t.widget.webview.CustomWebView;

/**
 * T is generic so the binding can be applied to OriginalProblemFragment or any subclass of it.
 */
public class OriginalProblemFragment_ViewBinding<T extends OriginalProblemFragment> implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value marks the bindings as already cleared.
   */
  protected T target;

  @UiThread
  public OriginalProblemFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field description is passed to Butter Knife's required-view lookup so that a
    // missing or mistyped view can be reported by field name.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.imgProblemPic = Utils.findRequiredViewAsType(source, R.id.imgProblemPic, "field 'imgProblemPic'", ImageView.class);
    target.imgProblemPicWv = Utils.findRequiredViewAsType(source, R.id.imgProblemPicWv, "field 'imgProblemPicWv'", CustomWebView.class);
    target.tvErrorType = Utils.findRequiredViewAsType(source, R.id.tvErrorType, "field 'tvErrorType'", TextView.class);
    target.layoutErrorType = Utils.findRequiredViewAsType(source, R.id.layoutErrorType, "field 'layoutErrorType'", LinearLayout.class);
    target.layoutSearchOriginalProblem = Utils.findRequiredViewAsType(source, R.id.layoutSearchOriginalProblem, "field 'layoutSearchOriginalProblem'", LinearLayout.class);
    target.layoutProblemReason = Utils.findRequiredViewAsType(source, R.id.layoutProblemReason, "field 'layoutProblemReason'", OriginalBlockView.class);
    target.layoutJiangTouProblem = Utils.findRequiredViewAsType(source, R.id.layoutJiangTouProblem, "field 'layoutJiangTouProblem'", OriginalBlockView.class);
    target.layoutJiangTouPointProblem = Utils.findRequiredViewAsType(source, R.id.layoutJiangTouPointProblem, "field 'layoutJiangTouPointProblem'", OriginalBlockView.class);
    target.layoutStudentAnswer = Utils.findRequiredViewAsType(source, R.id.layoutStudentAnswer, "field 'layoutStudentAnswer'", OriginalBlockView.class);
    // This divider is bound as a plain View, so no type cast is checked for it.
    target.lineAboveStudentAnswer = Utils.findRequiredView(source, R.id.lineAboveStudentAnswer, "field 'lineAboveStudentAnswer'");
    target.tvAddSimilarPrompt = Utils.findRequiredViewAsType(source, R.id.tvAddSimilarPrompt, "field 'tvAddSimilarPrompt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here instead of silently nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field lets the views be released while the fragment object itself may live on.
    target.tvTitle = null;
    target.imgProblemPic = null;
    target.imgProblemPicWv = null;
    target.tvErrorType = null;
    target.layoutErrorType = null;
    target.layoutSearchOriginalProblem = null;
    target.layoutProblemReason = null;
    target.layoutJiangTouProblem = null;
    target.layoutJiangTouPointProblem = null;
    target.layoutStudentAnswer = null;
    target.lineAboveStudentAnswer = null;
    target.tvAddSimilarPrompt = null;

    // The target is cleared last, after all fields are nulled, so the check above catches any
    // repeated call.
    this.target = null;
  }
}
