package com.lw.a59wrong_t.utils.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lw.a59wrong_t.R;

/**
 * Fills the view fields of TakePicActionSheetDialog from source and clears them again in unbind().
 */
public class TakePicActionSheetDialog_ViewBinding<T extends TakePicActionSheetDialog> implements Unbinder {
  protected T target;

  @UiThread
  public TakePicActionSheetDialog_ViewBinding(T target, View source) {
    this.target = target;

    // source is the dialog's decor view, so this must run after setContentView.
    target.tvPicPhoto = Utils.findRequiredViewAsType(source, R.id.tvPicPhoto, "field 'tvPicPhoto'", TextView.class);
    target.tvTakePhoto = Utils.findRequiredViewAsType(source, R.id.tvTakePhoto, "field 'tvTakePhoto'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Bindings can be cleared once; a second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPicPhoto = null;
    target.tvTakePhoto = null;
    target.tvCancel = null;

    this.target = null;
  }
}
