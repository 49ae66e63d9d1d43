/*
 * Connects the widget fields of MarkExamPagersActivityView to views in an inflated layout. The
 * constructor looks each one up by id under the given root and stores it in the target's
 * package-visible fields; Utils.findRequiredViewAsType throws if a view is missing or of another
 * type, naming the field in the message. unbind clears those fields and the target, and a second
 * call throws IllegalStateException.
 */
package com.lw.a59wrong_t.ui.find.markPapers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lw.a59wrong_t.R;

public class MarkExamPagersActivityView_ViewBinding<T extends MarkExamPagersActivityView> implements Unbinder {
  protected T target;

  @UiThread
  public MarkExamPagersActivityView_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run in field order; the first missing view stops the constructor, leaving later
    // fields unset.
    target.title_center = Utils.findRequiredViewAsType(source, R.id.title_center_text, "field 'title_center'", TextView.class);
    target.title_left_back = Utils.findRequiredViewAsType(source, R.id.title_left_img_back, "field 'title_left_back'", ImageView.class);
    target.title_right = Utils.findRequiredViewAsType(source, R.id.title_right_text, "field 'title_right'", TextView.class);
    target.markPagerErrorTypeTv = Utils.findRequiredViewAsType(source, R.id.markPagerErrorTypeTv, "field 'markPagerErrorTypeTv'", TextView.class);
    target.theLastTv = Utils.findRequiredViewAsType(source, R.id.markPagerLast, "field 'theLastTv'", TextView.class);
    target.theNextTv = Utils.findRequiredViewAsType(source, R.id.markPagerNext, "field 'theNextTv'", TextView.class);
    target.markedErrorsTv = Utils.findRequiredViewAsType(source, R.id.markedErrorsTv, "field 'markedErrorsTv'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.markPagerViewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title_center = null;
    target.title_left_back = null;
    target.title_right = null;
    target.markPagerErrorTypeTv = null;
    target.theLastTv = null;
    target.theNextTv = null;
    target.markedErrorsTv = null;
    target.viewPager = null;

    // Clearing the target is what makes a repeated unbind throw.
    this.target = null;
  }
}
