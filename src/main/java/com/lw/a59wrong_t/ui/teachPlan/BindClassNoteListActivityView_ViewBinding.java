/*
 * Fills the three bound view fields of a BindClassNoteListActivityView from a source view
 * hierarchy and clears them again on unbind.
 */
package com.lw.a59wrong_t.ui.teachPlan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomPullToRefreshListView;
import com.lw.a59wrong_t.widget.HeaderTitleLayout;

public class BindClassNoteListActivityView_ViewBinding<T extends BindClassNoteListActivityView> implements Unbinder {
  protected T target;

  @UiThread
  public BindClassNoteListActivityView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // field name is used in that error.
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layoutTitle, "field 'layoutTitle'", HeaderTitleLayout.class);
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'", CustomPullToRefreshListView.class);
    target.layoutListContent = Utils.findRequiredViewAsType(source, R.id.layoutListContent, "field 'layoutListContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end, so calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutTitle = null;
    target.pullToRefreshListView = null;
    target.layoutListContent = null;

    this.target = null;
  }
}
