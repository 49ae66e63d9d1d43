/*
 * Binds five views of a FindExistErrorPhotoActivityView to its fields and later releases them. The
 * constructor looks each view up by id inside the given source view and assigns it to the target.
 * unbind clears those fields and the held target, so it can succeed only once per binding.
 */
package com.lw.a59wrong_t.ui.find.uploadErrorPhoto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.widget.HeaderTitleLayout;

public class FindExistErrorPhotoActivityView_ViewBinding<T extends FindExistErrorPhotoActivityView> implements Unbinder {
  protected T target;

  @UiThread
  public FindExistErrorPhotoActivityView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at construction if the id is absent or the view is not of the given class.
    // The quoted text names the field in that error.
    target.headerTitleLayout = Utils.findRequiredViewAsType(source, R.id.headerTitleLayout, "field 'headerTitleLayout'", HeaderTitleLayout.class);
    target.recyclerViewNumLabels = Utils.findRequiredViewAsType(source, R.id.recyclerViewNumLabels, "field 'recyclerViewNumLabels'", RecyclerView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tvGoHome = Utils.findRequiredViewAsType(source, R.id.tvGoHome, "field 'tvGoHome'", TextView.class);
    target.btnFound = Utils.findRequiredViewAsType(source, R.id.btnFound, "field 'btnFound'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headerTitleLayout = null;
    target.recyclerViewNumLabels = null;
    target.viewPager = null;
    target.tvGoHome = null;
    target.btnFound = null;

    this.target = null;
  }
}
