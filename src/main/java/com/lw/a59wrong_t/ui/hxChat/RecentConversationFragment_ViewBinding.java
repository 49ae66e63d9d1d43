/*
 * Connects a RecentConversationFragment's view fields to the views found by id under a given root,
 * and later clears them; the constructor must run before unbind, and unbind may succeed only once.
 */
package com.lw.a59wrong_t.ui.hxChat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomPullToRefreshSwipeListView;

public class RecentConversationFragment_ViewBinding<T extends RecentConversationFragment>
    implements Unbinder {
  protected T target;

  @UiThread
  public RecentConversationFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if the id is not under source or the view has another type, and the quoted
    // field name is used in that error message.
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'", CustomPullToRefreshSwipeListView.class);
    target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.layoutSearch, "field 'layoutSearch'", FrameLayout.class);
    target.layoutSearchBg = Utils.findRequiredViewAsType(source, R.id.layoutSearchBg, "field 'layoutSearchBg'", LinearLayout.class);
    target.etKeywords = Utils.findRequiredViewAsType(source, R.id.etKeywords, "field 'etKeywords'", EditText.class);
    target.tvCancelSearch = Utils.findRequiredViewAsType(source, R.id.tvCancelSearch, "field 'tvCancelSearch'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so each binding is released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullToRefreshListView = null;
    target.layoutSearch = null;
    target.layoutSearchBg = null;
    target.etKeywords = null;
    target.tvCancelSearch = null;

    // Clearing the reference lets the fragment be collected and marks this binding as spent.
    this.target = null;
  }
}
