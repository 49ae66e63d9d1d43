/*
 * Fills the view-bound fields of LwErrorsActivity2View from the views under source by resource id,
 * and clears them again on unbind. Each lookup is a required lookup with the expected type, so an
 * id that is missing from the inflated layout stops binding at that field. Bind and unbind must
 * happen in that order, and only once each.
 */
package com.lw.a59wrong_t.ui.lwErrors;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomPullToRefreshListView;
import com.lw.a59wrong_t.widget.HeaderTitleLayout;

public class LwErrorsActivity2View_ViewBinding<T extends LwErrorsActivity2View> implements Unbinder {
  /**
   * Kept only between construction and unbind, and unbind uses it to detect a second call.
   */
  protected T target;

  @UiThread
  public LwErrorsActivity2View_ViewBinding(T target, View source) {
    this.target = target;

    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layoutTitle, "field 'layoutTitle'", HeaderTitleLayout.class);
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'", CustomPullToRefreshListView.class);
    target.layoutAddSimilar = Utils.findRequiredViewAsType(source, R.id.layoutAddSimilar, "field 'layoutAddSimilar'", RelativeLayout.class);
    target.layoutSelectAll = Utils.findRequiredViewAsType(source, R.id.layoutSelectAll, "field 'layoutSelectAll'", RelativeLayout.class);
    target.tvSelectAll = Utils.findRequiredViewAsType(source, R.id.tvSelectAll, "field 'tvSelectAll'", TextView.class);
    target.tvErrorsCount = Utils.findRequiredViewAsType(source, R.id.tvErrorsCount, "field 'tvErrorsCount'", TextView.class);
    target.btnAddSimilar = Utils.findRequiredViewAsType(source, R.id.btnAddSimilar, "field 'btnAddSimilar'", TextView.class);
    target.layoutViewAll = Utils.findRequiredViewAsType(source, R.id.layoutViewAll, "field 'layoutViewAll'", LinearLayout.class);
    target.layoutContentView = Utils.findRequiredViewAsType(source, R.id.layoutContentView, "field 'layoutContentView'", RelativeLayout.class);
  }

  /**
   * Sets each of the nine bound fields to null, then drops the target, so views are no longer
   * referenced through it.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails with this exception rather than clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutTitle = null;
    target.pullToRefreshListView = null;
    target.layoutAddSimilar = null;
    target.layoutSelectAll = null;
    target.tvSelectAll = null;
    target.tvErrorsCount = null;
    target.btnAddSimilar = null;
    target.layoutViewAll = null;
    target.layoutContentView = null;

    this.target = null;
  }
}
