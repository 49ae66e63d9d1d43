/*
 * Fills ShowShareDialog2's five view fields by id from a source view and clears them again on
 * unbind. The constructor looks up each required view and casts it to the field's type. unbind
 * sets every field to null and drops target, so a second unbind throws IllegalStateException.
 */
package com.lw.a59wrong_t.utils.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lw.a59wrong_t.R;

public class ShowShareDialog2_ViewBinding<T extends ShowShareDialog2> implements Unbinder {
  protected T target;

  @UiThread
  public ShowShareDialog2_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required. The quoted field name labels the failure when a view is missing
    // from source or has the wrong type.
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    target.layoutFriend = Utils.findRequiredViewAsType(source, R.id.layoutFriend, "field 'layoutFriend'", LinearLayout.class);
    target.layoutWechat = Utils.findRequiredViewAsType(source, R.id.layoutWechat, "field 'layoutWechat'", LinearLayout.class);
    target.layoutQQ = Utils.findRequiredViewAsType(source, R.id.layoutQQ, "field 'layoutQQ'", LinearLayout.class);
    target.layoutMsg = Utils.findRequiredViewAsType(source, R.id.layoutMsg, "field 'layoutMsg'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCancel = null;
    target.layoutFriend = null;
    target.layoutWechat = null;
    target.layoutQQ = null;
    target.layoutMsg = null;

    this.target = null;
  }
}
