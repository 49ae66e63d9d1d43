package com.lw.a59wrong_t.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lw.a59wrong_t.R;

/**
 * Fills the view fields of HeaderTitleLayout from source and clears them again in unbind().
 */
public class HeaderTitleLayout_ViewBinding<T extends HeaderTitleLayout> implements Unbinder {
  protected T target;

  @UiThread
  public HeaderTitleLayout_ViewBinding(T target, View source) {
    this.target = target;

    // source is the layout itself, whose children were inflated into it before binding.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btnRight, "field 'btnRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Bindings can be cleared once; a second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.btnRight = null;

    this.target = null;
  }
}
