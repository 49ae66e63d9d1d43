/*
 * Connects a ContactListFragment's five view fields to the views with matching ids under a given
 * root, and clears them again on unbind. Each lookup throws if the id is missing or the view has a
 * different type, so a layout mismatch shows up at bind time.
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
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomPullToRefreshListView;

public class ContactListFragment_ViewBinding<T extends ContactListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ContactListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'", CustomPullToRefreshListView.class);
    target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.layoutSearch, "field 'layoutSearch'", FrameLayout.class);
    target.layoutSearchBg = Utils.findRequiredViewAsType(source, R.id.layoutSearchBg, "field 'layoutSearchBg'", LinearLayout.class);
    target.etKeywords = Utils.findRequiredViewAsType(source, R.id.etKeywords, "field 'etKeywords'", EditText.class);
    target.tvCancelSearch = Utils.findRequiredViewAsType(source, R.id.tvCancelSearch, "field 'tvCancelSearch'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call sets target to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // After these fields are nulled, fragment code that runs after unbind must not use them.
    target.pullToRefreshListView = null;
    target.layoutSearch = null;
    target.layoutSearchBg = null;
    target.etKeywords = null;
    target.tvCancelSearch = null;

    this.target = null;
  }
}
