/*
 * Connects a ShowShareDialog to its layout. The constructor looks up five required views by id
 * under the given source view and stores each one, cast to its type, in a field of the target.
 * unbind later clears those fields. One binding serves one target, and unbind may run only once.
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

public class ShowShareDialog_ViewBinding<T extends ShowShareDialog> implements Unbinder {
  protected T target;

  @UiThread
  public ShowShareDialog_ViewBinding(T target, View source) {
    this.target = target;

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
    // A second unbind finds target already null and fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCancel = null;
    target.layoutFriend = null;
    target.layoutWechat = null;
    target.layoutQQ = null;
    target.layoutMsg = null;

    this.target = null;
  }
}
