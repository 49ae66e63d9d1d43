/*
 * Connects a ConversationListActivityView's six view fields to the views with matching ids under
 * the given root, and clears them on unbind. The two divider lines are fetched as plain View,
 * while the other fields are checked against their declared types. A missing id or a wrong type
 * throws at bind time.
 */
package com.lw.a59wrong_t.ui.hxChat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.widget.HeaderTitleLayout;

public class ConversationListActivityView_ViewBinding<T extends ConversationListActivityView> implements Unbinder {
  protected T target;

  @UiThread
  public ConversationListActivityView_ViewBinding(T target, View source) {
    this.target = target;

    target.headerTitleLayout = Utils.findRequiredViewAsType(source, R.id.headerTitleLayout, "field 'headerTitleLayout'", HeaderTitleLayout.class);
    target.layoutChat = Utils.findRequiredViewAsType(source, R.id.layoutChat, "field 'layoutChat'", FrameLayout.class);
    target.viewLineChat = Utils.findRequiredView(source, R.id.viewLineChat, "field 'viewLineChat'");
    target.layoutContact = Utils.findRequiredViewAsType(source, R.id.layoutContact, "field 'layoutContact'", FrameLayout.class);
    target.viewLineContact = Utils.findRequiredView(source, R.id.viewLineContact, "field 'viewLineContact'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // Drops the references to the bound views so that they can be collected along with the layout.
    target.headerTitleLayout = null;
    target.layoutChat = null;
    target.viewLineChat = null;
    target.layoutContact = null;
    target.viewLineContact = null;
    target.viewPager = null;

    this.target = null;
  }
}
