/*
 * Assigns AddProblemFragment's two bound view fields from a source view and clears them on unbind.
 * findRequiredViewAsType throws when a view id is missing or has the wrong type.
 */
package com.lw.a59wrong_t.ui.teachPlan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lw.a59wrong_t.R;

public class AddProblemFragment_ViewBinding<T extends AddProblemFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AddProblemFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tvBlockTitle = Utils.findRequiredViewAsType(source, R.id.tvBlockTitle, "field 'tvBlockTitle'", TextView.class);
    target.layoutAddSimilar = Utils.findRequiredViewAsType(source, R.id.layoutAddSimilar, "field 'layoutAddSimilar'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBlockTitle = null;
    target.layoutAddSimilar = null;

    this.target = null;
  }
}
