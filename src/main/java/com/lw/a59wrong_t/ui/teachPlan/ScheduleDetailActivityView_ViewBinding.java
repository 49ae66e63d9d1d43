/*
 * Fills the annotated view fields of a ScheduleDetailActivityView from an inflated view tree, and
 * clears them again. The constructor finds each id under source and casts it to the field's type.
 * A missing id or a wrong type makes the lookup throw, and the message names the field. unbind
 * sets every field and the stored target to null, so a second unbind throws.
 */
package com.lw.a59wrong_t.ui.teachPlan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.widget.FlowLayout;
import com.lw.a59wrong_t.widget.HeaderTitleLayout;

public class ScheduleDetailActivityView_ViewBinding<T extends ScheduleDetailActivityView> implements Unbinder {
  /**
   * Held until unbind. A null value means the bindings are already cleared.
   */
  protected T target;

  /**
   * Meant to run on the main thread, where views may be touched.
   */
  @UiThread
  public ScheduleDetailActivityView_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the lookup fails.
    target.headerTitleLayout = Utils.findRequiredViewAsType(source, R.id.headerTitleLayout, "field 'headerTitleLayout'", HeaderTitleLayout.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layoutContent, "field 'layoutContent'", LinearLayout.class);
    target.imgPhoto = Utils.findRequiredViewAsType(source, R.id.imgPhoto, "field 'imgPhoto'", ImageView.class);
    target.tvStuName = Utils.findRequiredViewAsType(source, R.id.tvStuName, "field 'tvStuName'", TextView.class);
    target.tvScheduleTime = Utils.findRequiredViewAsType(source, R.id.tvScheduleTime, "field 'tvScheduleTime'", TextView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tvGrade, "field 'tvGrade'", TextView.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tvSubject, "field 'tvSubject'", TextView.class);
    target.tvTeachPosition = Utils.findRequiredViewAsType(source, R.id.tvTeachPosition, "field 'tvTeachPosition'", TextView.class);
    target.layoutClassNote = Utils.findRequiredViewAsType(source, R.id.layoutClassNote, "field 'layoutClassNote'", FlowLayout.class);
    target.tvNoCourseware = Utils.findRequiredViewAsType(source, R.id.tvNoCourseware, "field 'tvNoCourseware'", TextView.class);
    target.imgSearchCourseware = Utils.findRequiredViewAsType(source, R.id.imgSearchCourseware, "field 'imgSearchCourseware'", ImageView.class);
    target.tvEnsureFinish = Utils.findRequiredViewAsType(source, R.id.tvEnsureFinish, "field 'tvEnsureFinish'", TextView.class);
    target.layoutInfo = Utils.findRequiredViewAsType(source, R.id.layoutInfo, "field 'layoutInfo'", RelativeLayout.class);
    target.tvTimeNoOk = Utils.findRequiredViewAsType(source, R.id.tvTimeNoOk, "field 'tvTimeNoOk'", TextView.class);
    // lineAboveTcRating and lineStuRating are declared as plain View, so they are found without a
    // type cast.
    target.lineAboveTcRating = Utils.findRequiredView(source, R.id.lineAboveTcRating, "field 'lineAboveTcRating'");
    target.layoutTcRatingTitle = Utils.findRequiredViewAsType(source, R.id.layoutTcRatingTitle, "field 'layoutTcRatingTitle'", LinearLayout.class);
    target.tvTeacherRating = Utils.findRequiredViewAsType(source, R.id.tvTeacherRating, "field 'tvTeacherRating'", TextView.class);
    target.etRatingContent = Utils.findRequiredViewAsType(source, R.id.etRatingContent, "field 'etRatingContent'", EditText.class);
    target.lineStuRating = Utils.findRequiredView(source, R.id.lineStuRating, "field 'lineStuRating'");
    target.layoutStuRatingTitle = Utils.findRequiredViewAsType(source, R.id.layoutStuRatingTitle, "field 'layoutStuRatingTitle'", LinearLayout.class);
    target.tvStuRating = Utils.findRequiredViewAsType(source, R.id.tvStuRating, "field 'tvStuRating'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the references lets the target stop holding views after unbinding.
    target.headerTitleLayout = null;
    target.layoutContent = null;
    target.imgPhoto = null;
    target.tvStuName = null;
    target.tvScheduleTime = null;
    target.tvGrade = null;
    target.tvSubject = null;
    target.tvTeachPosition = null;
    target.layoutClassNote = null;
    target.tvNoCourseware = null;
    target.imgSearchCourseware = null;
    target.tvEnsureFinish = null;
    target.layoutInfo = null;
    target.tvTimeNoOk = null;
    target.lineAboveTcRating = null;
    target.layoutTcRatingTitle = null;
    target.tvTeacherRating = null;
    target.etRatingContent = null;
    target.lineStuRating = null;
    target.layoutStuRatingTitle = null;
    target.tvStuRating = null;

    // Marks this binding as cleared for the guard above.
    this.target = null;
  }
}
