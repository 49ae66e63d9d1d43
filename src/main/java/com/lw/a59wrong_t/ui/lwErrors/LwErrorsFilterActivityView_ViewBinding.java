/*
 * Sets each bound view field of LwErrorsFilterActivityView from a source view by id, and sets them
 * back to null on unbind. The constructor looks up every id with Utils.findRequiredViewAsType, or
 * with Utils.findRequiredView for the two plain View dividers. A missing or wrongly typed view
 * throws an exception whose text names the field.
 */
package com.lw.a59wrong_t.ui.lwErrors;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.widget.HeaderTitleLayout;

/**
 * T allows a subclass of LwErrorsFilterActivityView to be bound with the same lookups.
 */
public class LwErrorsFilterActivityView_ViewBinding<T extends LwErrorsFilterActivityView> implements Unbinder {
  protected T target;

  @UiThread
  public LwErrorsFilterActivityView_ViewBinding(T target, View source) {
    // Kept so unbind can reach the same object and tell whether it has already run.
    this.target = target;

    target.headerTitleLayout = Utils.findRequiredViewAsType(source, R.id.headerTitleLayout, "field 'headerTitleLayout'", HeaderTitleLayout.class);
    target.layoutFilters = Utils.findRequiredViewAsType(source, R.id.layoutFilters, "field 'layoutFilters'", LinearLayout.class);
    target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.layoutSearch, "field 'layoutSearch'", LinearLayout.class);
    target.tvKeywords = Utils.findRequiredViewAsType(source, R.id.tvKeywords, "field 'tvKeywords'", TextView.class);
    target.layoutChooseSubject = Utils.findRequiredViewAsType(source, R.id.layoutChooseSubject, "field 'layoutChooseSubject'", LinearLayout.class);
    target.tvSubjects = Utils.findRequiredViewAsType(source, R.id.tvSubjects, "field 'tvSubjects'", TextView.class);
    target.layoutGrade = Utils.findRequiredViewAsType(source, R.id.layoutGrade, "field 'layoutGrade'", LinearLayout.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tvGrade, "field 'tvGrade'", TextView.class);
    target.layoutErrorType = Utils.findRequiredViewAsType(source, R.id.layoutErrorType, "field 'layoutErrorType'", LinearLayout.class);
    target.tvErrorsType = Utils.findRequiredViewAsType(source, R.id.tvErrorsType, "field 'tvErrorsType'", TextView.class);
    target.layoutHardLevel = Utils.findRequiredViewAsType(source, R.id.layoutHardLevel, "field 'layoutHardLevel'", LinearLayout.class);
    target.tvHardLevel = Utils.findRequiredViewAsType(source, R.id.tvHardLevel, "field 'tvHardLevel'", TextView.class);
    target.layoutDate = Utils.findRequiredViewAsType(source, R.id.layoutDate, "field 'layoutDate'", LinearLayout.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    // The dividers are declared as plain View, so no type check is needed and findRequiredView is
    // used.
    target.viewLineAboveLayoutKnowledge = Utils.findRequiredView(source, R.id.viewLineAboveLayoutKnowledge, "field 'viewLineAboveLayoutKnowledge'");
    target.layoutKnowledge = Utils.findRequiredViewAsType(source, R.id.layoutKnowledge, "field 'layoutKnowledge'", LinearLayout.class);
    target.tvKnowledge = Utils.findRequiredViewAsType(source, R.id.tvKnowledge, "field 'tvKnowledge'", TextView.class);
    target.viewLineAboveLayoutPaperType = Utils.findRequiredView(source, R.id.viewLineAboveLayoutPaperType, "field 'viewLineAboveLayoutPaperType'");
    target.layoutPaperType = Utils.findRequiredViewAsType(source, R.id.layoutPaperType, "field 'layoutPaperType'", LinearLayout.class);
    target.tvPagerType = Utils.findRequiredViewAsType(source, R.id.tvPagerType, "field 'tvPagerType'", TextView.class);
    target.btnReset = Utils.findRequiredViewAsType(source, R.id.btnReset, "field 'btnReset'", TextView.class);
  }

  /**
   * A second call throws IllegalStateException because target is already null. Only the view
   * fields are cleared; the click listeners set by the view class stay on the views.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headerTitleLayout = null;
    target.layoutFilters = null;
    target.layoutSearch = null;
    target.tvKeywords = null;
    target.layoutChooseSubject = null;
    target.tvSubjects = null;
    target.layoutGrade = null;
    target.tvGrade = null;
    target.layoutErrorType = null;
    target.tvErrorsType = null;
    target.layoutHardLevel = null;
    target.tvHardLevel = null;
    target.layoutDate = null;
    target.tvDate = null;
    target.viewLineAboveLayoutKnowledge = null;
    target.layoutKnowledge = null;
    target.tvKnowledge = null;
    target.viewLineAboveLayoutPaperType = null;
    target.layoutPaperType = null;
    target.tvPagerType = null;
    target.btnReset = null;

    // Clearing target last marks the binding as used, which the check at the top of unbind relies
    // on.
    this.target = null;
  }
}
