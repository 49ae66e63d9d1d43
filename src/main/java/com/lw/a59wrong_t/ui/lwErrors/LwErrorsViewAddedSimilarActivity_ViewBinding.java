/*
 * Butter Knife binding that fills the activity's two @BindView fields from the inflated view tree
 * and clears them again on unbind.
 */
package com.lw.a59wrong_t.ui.lwErrors;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.widget.HeaderTitleLayout;
import com.lw.a59wrong_t.widget.webview.CustomWebView;

public class LwErrorsViewAddedSimilarActivity_ViewBinding<T extends LwErrorsViewAddedSimilarActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LwErrorsViewAddedSimilarActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and puts the
    // quoted field name in the error text.
    target.headerTitleLayout = Utils.findRequiredViewAsType(source, R.id.headerTitleLayout, "field 'headerTitleLayout'", HeaderTitleLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", CustomWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headerTitleLayout = null;
    target.webView = null;

    this.target = null;
  }
}
