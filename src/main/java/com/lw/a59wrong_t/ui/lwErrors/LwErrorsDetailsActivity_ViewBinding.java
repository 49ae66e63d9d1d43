/*
 * Looks up the header and web view of an LwErrorsDetailsActivity by id in the source view and
 * stores them in its fields, throwing if either is missing or of another type. unbind nulls both
 * fields and the target, and throws if called a second time.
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

public class LwErrorsDetailsActivity_ViewBinding<T extends LwErrorsDetailsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LwErrorsDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.headerTitleLayout = Utils.findRequiredViewAsType(source, R.id.headerTitleLayout, "field 'headerTitleLayout'", HeaderTitleLayout.class);
    // This id must be present in the layout the activity sets in onCreate, or binding fails here.
    target.customWebView = Utils.findRequiredViewAsType(source, R.id.customWebView, "field 'customWebView'", CustomWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headerTitleLayout = null;
    target.customWebView = null;

    // Clearing the target is what makes a second unbind throw.
    this.target = null;
  }
}
