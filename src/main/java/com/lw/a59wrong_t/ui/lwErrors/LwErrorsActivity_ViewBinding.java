/*
 * Fills the four view fields of an LwErrorsActivity by looking each id up in the given source
 * view, and clears them again on unbind. The constructor must run once the layout holding these
 * ids is in place. unbind may run only once, because a second call throws.
 */
package com.lw.a59wrong_t.ui.lwErrors;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.widget.HeaderTitleLayout;
import com.lw.a59wrong_t.widget.webview.CustomWebView;

public class LwErrorsActivity_ViewBinding<T extends LwErrorsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LwErrorsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class,
    // and the quoted field name appears in that error.
    target.headerTitleLayout = Utils.findRequiredViewAsType(source, R.id.headerTitleLayout, "field 'headerTitleLayout'", HeaderTitleLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", CustomWebView.class);
    target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.layoutSearch, "field 'layoutSearch'", LinearLayout.class);
    target.tvKeywords = Utils.findRequiredViewAsType(source, R.id.tvKeywords, "field 'tvKeywords'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headerTitleLayout = null;
    target.webView = null;
    target.layoutSearch = null;
    target.tvKeywords = null;

    // Dropping the reference releases the activity and arms the guard above for any later call.
    this.target = null;
  }
}
