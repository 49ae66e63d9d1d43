/*
 * Connects a MarkPagerFragment's fields to the views of its inflated layout, the work that
 * ButterKnife.bind triggers in the fragment's constructor. The constructor looks up each view by
 * id and assigns it, cast to the field's type, onto the target. unbind clears those same fields
 * and drops the target, so it can be called only once.
 */
package com.lw.a59wrong_t.ui.find.markPapers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lw.a59wrong_t.R;

/**
 * The type parameter lets the same binding serve subclasses of MarkPagerFragment; target stays
 * held until unbind.
 */
public class MarkPagerFragment_ViewBinding<T extends MarkPagerFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MarkPagerFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id or the view is of the wrong
    // type, and the quoted field description names the field in that error.
    target.mark_error_numder = Utils.findRequiredViewAsType(source, R.id.mark_error_numder, "field 'mark_error_numder'", TextView.class);
    target.mark_error_pic_iv = Utils.findRequiredViewAsType(source, R.id.mark_error_pic_iv, "field 'mark_error_pic_iv'", ImageView.class);
    target.mark_error_pic_ll = Utils.findRequiredViewAsType(source, R.id.mark_error_pic_ll, "field 'mark_error_pic_ll'", LinearLayout.class);
    target.stu_answer_tv = Utils.findRequiredViewAsType(source, R.id.stu_answer_tv, "field 'stu_answer_tv'", TextView.class);
    target.stu_answer_gv = Utils.findRequiredViewAsType(source, R.id.stu_answer_gv, "field 'stu_answer_gv'", GridView.class);
    target.mark_score_subtract = Utils.findRequiredViewAsType(source, R.id.mark_score_subtract, "field 'mark_score_subtract'", TextView.class);
    target.mark_score_add = Utils.findRequiredViewAsType(source, R.id.mark_score_add, "field 'mark_score_add'", TextView.class);
    target.mark_score_result = Utils.findRequiredViewAsType(source, R.id.mark_score_result, "field 'mark_score_result'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind sets target to null at its end, so any second call reaches this check and
    // throws instead of clearing fields on nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mark_error_numder = null;
    target.mark_error_pic_iv = null;
    target.mark_error_pic_ll = null;
    target.stu_answer_tv = null;
    target.stu_answer_gv = null;
    target.mark_score_subtract = null;
    target.mark_score_add = null;
    target.mark_score_result = null;

    this.target = null;
  }
}
