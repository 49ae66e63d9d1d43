/*
 * Looks up the activity's four required views by id and assigns them to its fields; ButterKnife's
 * findRequiredViewAsType throws if a view is absent or has the wrong type. unbind clears those
 * fields and the target, and a second call throws IllegalStateException.
 */
package com.lw.a59wrong_t.ui.teachPlan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.widget.FlowLayout;
import com.lw.a59wrong_t.widget.HeaderTitleLayout;

public class EditErrorsReasonActivity_ViewBinding<T extends EditErrorsReasonActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public EditErrorsReasonActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.headerTitleLayout = Utils.findRequiredViewAsType(source, R.id.headerTitleLayout, "field 'headerTitleLayout'", HeaderTitleLayout.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", EditText.class);
    target.imgSpeechRecognizerBtn = Utils.findRequiredViewAsType(source, R.id.imgSpeechRecognizerBtn, "field 'imgSpeechRecognizerBtn'", ImageView.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headerTitleLayout = null;
    target.tvMsg = null;
    target.imgSpeechRecognizerBtn = null;
    target.flowLayout = null;

    this.target = null;
  }
}
