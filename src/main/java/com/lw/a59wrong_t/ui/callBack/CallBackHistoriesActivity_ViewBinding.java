/*
 * Binds the four annotated views of CallBackHistoriesActivity. The constructor looks each one up
 * by id in the source view and stores it in the activity's field, failing if a view is missing or
 * has the wrong type. unbind clears those fields again.
 */
package com.lw.a59wrong_t.ui.callBack;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomPullToRefreshExpanableListView;

public class CallBackHistoriesActivity_ViewBinding<T extends CallBackHistoriesActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CallBackHistoriesActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.title_center_tv = Utils.findRequiredViewAsType(source, R.id.title_center_text, "field 'title_center_tv'", TextView.class);
    target.title_left_iv = Utils.findRequiredViewAsType(source, R.id.title_left_img_back, "field 'title_left_iv'", ImageView.class);
    target.recordElv = Utils.findRequiredViewAsType(source, R.id.tv_record_elv_callback, "field 'recordElv'", CustomPullToRefreshExpanableListView.class);
    target.errorFl = Utils.findRequiredViewAsType(source, R.id.errorFl, "field 'errorFl'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title_center_tv = null;
    target.title_left_iv = null;
    target.recordElv = null;
    target.errorFl = null;

    // Clearing target is what marks these bindings as released.
    this.target = null;
  }
}
