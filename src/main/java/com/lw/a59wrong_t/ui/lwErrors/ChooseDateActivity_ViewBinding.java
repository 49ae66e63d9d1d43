/*
 * Fills ChooseDateActivity's header and year-field references from views looked up by id in a
 * given root, and clears them again on unbind. Both lookups are required, so a layout missing
 * either id fails at binding time.
 */
package com.lw.a59wrong_t.ui.lwErrors;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.widget.HeaderTitleLayout;

public class ChooseDateActivity_ViewBinding<T extends ChooseDateActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChooseDateActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.headerTitleLayout = Utils.findRequiredViewAsType(source, R.id.headerTitleLayout, "field 'headerTitleLayout'", HeaderTitleLayout.class);
    target.etDate = Utils.findRequiredViewAsType(source, R.id.etDate, "field 'etDate'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headerTitleLayout = null;
    target.etDate = null;

    this.target = null;
  }
}
