package com.lw.a59wrong_t.utils.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lw.a59wrong_t.R;

/**
 * Fills the view fields of CommonActionSheetDialog from source and clears them again in unbind().
 */
public class CommonActionSheetDialog_ViewBinding<T extends CommonActionSheetDialog> implements Unbinder {
  protected T target;

  @UiThread
  public CommonActionSheetDialog_ViewBinding(T target, View source) {
    this.target = target;

    // source is the dialog's decor view, so this must run after setContentView.
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    target.layoutItems = Utils.findRequiredViewAsType(source, R.id.layoutItems, "field 'layoutItems'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Bindings can be cleared once; a second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCancel = null;
    target.layoutItems = null;

    this.target = null;
  }
}
