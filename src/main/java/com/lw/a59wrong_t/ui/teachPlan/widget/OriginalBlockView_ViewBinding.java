/*
 * Looks up fifteen child views of the source view by resource id and stores each in the matching
 * field of an OriginalBlockView, then lets unbind clear those same fields. The constructor must
 * run once with the inflated block layout before the target's fields are used, and unbind may be
 * called only once afterwards; until then the binding keeps a reference to the target.
 */
package com.lw.a59wrong_t.ui.teachPlan.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.widget.webview.CustomWebView;

public class OriginalBlockView_ViewBinding<T extends OriginalBlockView> implements Unbinder {
  protected T target;

  @UiThread
  public OriginalBlockView_ViewBinding(T target, View source) {
    this.target = target;

    target.tvBlockTitle = Utils.findRequiredViewAsType(source, R.id.tvBlockTitle, "field 'tvBlockTitle'", TextView.class);
    target.imgTop = Utils.findRequiredViewAsType(source, R.id.imgTop, "field 'imgTop'", ImageView.class);
    target.imgTopWv = Utils.findRequiredViewAsType(source, R.id.imgTopWebView, "field 'imgTopWv'", CustomWebView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.layoutRecord = Utils.findRequiredViewAsType(source, R.id.layoutRecord, "field 'layoutRecord'", LinearLayout.class);
    target.imgRecordPlayImg = Utils.findRequiredViewAsType(source, R.id.imgRecordPlayImg, "field 'imgRecordPlayImg'", ImageView.class);
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tvRecordTime, "field 'tvRecordTime'", TextView.class);
    target.layoutOperator = Utils.findRequiredViewAsType(source, R.id.layoutOperator, "field 'layoutOperator'", LinearLayout.class);
    target.imgAddPhoto = Utils.findRequiredViewAsType(source, R.id.imgAddPhoto, "field 'imgAddPhoto'", ImageView.class);
    target.imgAddRecord = Utils.findRequiredViewAsType(source, R.id.imgAddRecord, "field 'imgAddRecord'", ImageView.class);
    target.imgEdit = Utils.findRequiredViewAsType(source, R.id.imgEdit, "field 'imgEdit'", ImageView.class);
    target.tvPlayAudioStatus = Utils.findRequiredViewAsType(source, R.id.tvPlayAudioStatus, "field 'tvPlayAudioStatus'", TextView.class);
    target.layoutTopTxt = Utils.findRequiredViewAsType(source, R.id.layoutTopTxt, "field 'layoutTopTxt'", LinearLayout.class);
    target.tvTopTxtName = Utils.findRequiredViewAsType(source, R.id.tvTopTxtName, "field 'tvTopTxtName'", TextView.class);
    target.tvTopTxtValue = Utils.findRequiredViewAsType(source, R.id.tvTopTxtValue, "field 'tvTopTxtValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the field into a local first lets the null check catch a second unbind, because the
    // last step below clears the field.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBlockTitle = null;
    target.imgTop = null;
    target.imgTopWv = null;
    target.tvContent = null;
    target.layoutRecord = null;
    target.imgRecordPlayImg = null;
    target.tvRecordTime = null;
    target.layoutOperator = null;
    target.imgAddPhoto = null;
    target.imgAddRecord = null;
    target.imgEdit = null;
    target.tvPlayAudioStatus = null;
    target.layoutTopTxt = null;
    target.tvTopTxtName = null;
    target.tvTopTxtValue = null;

    // Dropping the reference releases the target and makes any later unbind throw.
    this.target = null;
  }
}
