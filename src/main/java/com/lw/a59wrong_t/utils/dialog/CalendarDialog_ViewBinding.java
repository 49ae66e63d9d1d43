/*
 * Looks up CalendarDialog's six @BindView fields by id in a source view and clears them again on
 * unbind; ButterKnife.bind(this) in the dialog uses it.
 */
package com.lw.a59wrong_t.utils.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.widget.HeaderTitleLayout;
import com.lw.a59wrong_t.widget.calendar.CalendarViewPager;

public class CalendarDialog_ViewBinding<T extends CalendarDialog> implements Unbinder {
  protected T target;

  @UiThread
  public CalendarDialog_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and the
    // quoted field name appears in that error.
    target.headerTitleLayout = Utils.findRequiredViewAsType(source, R.id.headerTitleLayout, "field 'headerTitleLayout'", HeaderTitleLayout.class);
    target.imgBackMonth = Utils.findRequiredViewAsType(source, R.id.imgBackMonth, "field 'imgBackMonth'", ImageView.class);
    target.imgForwardMonth = Utils.findRequiredViewAsType(source, R.id.imgForwardMonth, "field 'imgForwardMonth'", ImageView.class);
    target.calendarViewPager = Utils.findRequiredViewAsType(source, R.id.calendarViewPager, "field 'calendarViewPager'", CalendarViewPager.class);
    target.tvToday = Utils.findRequiredViewAsType(source, R.id.tvToday, "field 'tvToday'", TextView.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headerTitleLayout = null;
    target.imgBackMonth = null;
    target.imgForwardMonth = null;
    target.calendarViewPager = null;
    target.tvToday = null;
    target.btnOk = null;

    // Dropping the reference stops the binding from keeping the dialog alive and marks it as used.
    this.target = null;
  }
}
