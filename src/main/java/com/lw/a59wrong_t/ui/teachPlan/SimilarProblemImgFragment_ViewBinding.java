package com.lw.a59wrong_t.ui.teachPlan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.ui.teachPlan.widget.OriginalBlockView;
import com.lw.a59wrong_t.widget.webview.CustomWebView;

/**
 * Fills the view fields of SimilarProblemImgFragment from source and clears them again in unbind().
 */
public class SimilarProblemImgFragment_ViewBinding<T extends SimilarProblemImgFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SimilarProblemImgFragment_ViewBinding(T target, View source) {
    this.target = target;

    // source is the inflated root view; a missing id or another view type makes
    // findRequiredViewAsType throw.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.imgProblemPic = Utils.findRequiredViewAsType(source, R.id.imgProblemPic, "field 'imgProblemPic'", ImageView.class);
    target.layoutWebview = Utils.findRequiredViewAsType(source, R.id.layoutWebview, "field 'layoutWebview'", CustomWebView.class);
    target.layoutJiangtouSimilar = Utils.findRequiredViewAsType(source, R.id.layoutJiangtouSimilar, "field 'layoutJiangtouSimilar'", OriginalBlockView.class);
    target.tvViewAnswer = Utils.findRequiredViewAsType(source, R.id.tvViewAnswer, "field 'tvViewAnswer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Bindings can be cleared once; a second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.imgProblemPic = null;
    target.layoutWebview = null;
    target.layoutJiangtouSimilar = null;
    target.tvViewAnswer = null;

    this.target = null;
  }
}
