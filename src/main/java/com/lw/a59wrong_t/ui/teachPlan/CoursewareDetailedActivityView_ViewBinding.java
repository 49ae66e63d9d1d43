/*
 * Binds the six view fields of CoursewareDetailedActivityView by id from the given root view and
 * clears them again on unbind. The constructor requires each view to exist with the stated type.
 * unbind nulls the fields and the target, so a second call throws IllegalStateException.
 */
package com.lw.a59wrong_t.ui.teachPlan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.widget.HeaderTitleLayout;

public class CoursewareDetailedActivityView_ViewBinding<T extends CoursewareDetailedActivityView> implements Unbinder {
  protected T target;

  @UiThread
  public CoursewareDetailedActivityView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or has another type; the quoted string
    // names the field in that error.
    target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tvComplete, "field 'tvComplete'", TextView.class);
    target.tvUpdate = Utils.findRequiredViewAsType(source, R.id.tvUpdate, "field 'tvUpdate'", TextView.class);
    target.headerTitleLayout = Utils.findRequiredViewAsType(source, R.id.headerTitleLayout, "field 'headerTitleLayout'", HeaderTitleLayout.class);
    target.recyclerViewErrors = Utils.findRequiredViewAsType(source, R.id.recyclerViewErrors, "field 'recyclerViewErrors'", RecyclerView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tvMyLeftTitle = Utils.findRequiredViewAsType(source, R.id.tvMyLeftTitle, "field 'tvMyLeftTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvComplete = null;
    target.tvUpdate = null;
    target.headerTitleLayout = null;
    target.recyclerViewErrors = null;
    target.viewPager = null;
    target.tvMyLeftTitle = null;

    // Dropping the target releases it and also marks the binding as cleared for the check above.
    this.target = null;
  }
}
