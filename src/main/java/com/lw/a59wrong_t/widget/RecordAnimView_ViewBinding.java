/*
 * Binds RecordAnimView's three fields by looking up required views of the given ids and types in
 * source, failing if one is absent. unbind sets those fields to null and drops the target.
 */
package com.lw.a59wrong_t.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lw.a59wrong_t.R;

public class RecordAnimView_ViewBinding<T extends RecordAnimView> implements Unbinder {
  protected T target;

  @UiThread
  public RecordAnimView_ViewBinding(T target, View source) {
    this.target = target;

    target.imgRecordAnim = Utils.findRequiredViewAsType(source, R.id.imgRecordAnim, "field 'imgRecordAnim'", ImageView.class);
    target.tvTimeLeft = Utils.findRequiredViewAsType(source, R.id.tvTimeLeft, "field 'tvTimeLeft'", TextView.class);
    target.tvCancelRecordPrompt = Utils.findRequiredViewAsType(source, R.id.tvCancelRecordPrompt, "field 'tvCancelRecordPrompt'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the target is cleared after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgRecordAnim = null;
    target.tvTimeLeft = null;
    target.tvCancelRecordPrompt = null;

    this.target = null;
  }
}
