package com.lw.a59wrong_t.ui.find.uploadErrorPhoto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.widget.HeaderTitleLayout;

/**
 * Fills the view fields of SubjectChooseActivityView from source and clears them again in unbind().
 */
public class SubjectChooseActivityView_ViewBinding<T extends SubjectChooseActivityView> implements Unbinder {
  protected T target;

  @UiThread
  public SubjectChooseActivityView_ViewBinding(T target, View source) {
    this.target = target;

    // source is the inflated root view; a missing id or another view type makes
    // findRequiredViewAsType throw.
    target.headerTitleLayout = Utils.findRequiredViewAsType(source, R.id.headerTitleLayout, "field 'headerTitleLayout'", HeaderTitleLayout.class);
    target.gridViewSubject = Utils.findRequiredViewAsType(source, R.id.gridViewSubject, "field 'gridViewSubject'", GridView.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Bindings can be cleared once; a second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headerTitleLayout = null;
    target.gridViewSubject = null;
    target.btnSave = null;

    this.target = null;
  }
}
