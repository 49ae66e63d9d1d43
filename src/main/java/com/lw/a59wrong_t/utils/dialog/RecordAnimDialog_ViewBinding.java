package com.lw.a59wrong_t.utils.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lw.a59wrong_t.R;

/**
 * Fills the view fields of RecordAnimDialog from source and clears them again in unbind().
 */
public class RecordAnimDialog_ViewBinding<T extends RecordAnimDialog> implements Unbinder {
  protected T target;

  @UiThread
  public RecordAnimDialog_ViewBinding(T target, View source) {
    this.target = target;

    // source is the dialog's decor view, so this must run after setContentView.
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    target.tvOK = Utils.findRequiredViewAsType(source, R.id.tvOK, "field 'tvOK'", TextView.class);
    target.tvTimeLeft = Utils.findRequiredViewAsType(source, R.id.tvTimeLeft, "field 'tvTimeLeft'", TextView.class);
    target.imgRecordAnim = Utils.findRequiredViewAsType(source, R.id.imgRecordAnim, "field 'imgRecordAnim'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Bindings can be cleared once; a second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCancel = null;
    target.tvOK = null;
    target.tvTimeLeft = null;
    target.imgRecordAnim = null;

    this.target = null;
  }
}
