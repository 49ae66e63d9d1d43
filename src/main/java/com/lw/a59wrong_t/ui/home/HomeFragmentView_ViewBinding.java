/*
 * Connects each @BindView field of HomeFragmentView to its view inside the inflated root. That is
 * why those fields are package-visible and not private. The constructor looks up each id with
 * Utils.findRequiredViewAsType, which throws if the view is missing or has a different type, so a
 * layout change can break construction. unbind sets all thirteen fields and the stored target to
 * null. A second call then finds no target and throws IllegalStateException, so it must run at
 * most once per binding.
 */
package com.lw.a59wrong_t.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomPullToRefreshScrollView;
import com.lw.a59wrong_t.widget.viewflow.RatioBGABanner;

public class HomeFragmentView_ViewBinding<T extends HomeFragmentView> implements Unbinder {
  /**
   * Kept only so unbind knows which object to clear; it is set to null at the end of unbind.
   */
  protected T target;

  @UiThread
  public HomeFragmentView_ViewBinding(T target, View source) {
    this.target = target;

    // The description string passed to each lookup names the field, and it appears in the
    // exception message when that view cannot be found.
    target.title_center_tv = Utils.findRequiredViewAsType(source, R.id.title_center_text, "field 'title_center_tv'", TextView.class);
    target.pSv = Utils.findRequiredViewAsType(source, R.id.pSVToHomeFrag, "field 'pSv'", CustomPullToRefreshScrollView.class);
    target.next_class_time_tv = Utils.findRequiredViewAsType(source, R.id.main_nextclass_time_tv, "field 'next_class_time_tv'", TextView.class);
    target.beicuoti_ll = Utils.findRequiredViewAsType(source, R.id.main_beicuoti_ll, "field 'beicuoti_ll'", LinearLayout.class);
    target.shangke_ll = Utils.findRequiredViewAsType(source, R.id.main_shangke_ll, "field 'shangke_ll'", LinearLayout.class);
    target.jiaoanku_ll = Utils.findRequiredViewAsType(source, R.id.main_jiaoanku_ll, "field 'jiaoanku_ll'", LinearLayout.class);
    target.huifang_ll = Utils.findRequiredViewAsType(source, R.id.main_huifang_ll, "field 'huifang_ll'", LinearLayout.class);
    target.ll_statistical = Utils.findRequiredViewAsType(source, R.id.fragment_home_statistical, "field 'll_statistical'", LinearLayout.class);
    target.nums_ks_tv = Utils.findRequiredViewAsType(source, R.id.main_nums_keshi_tv, "field 'nums_ks_tv'", TextView.class);
    target.nums_ja_tv = Utils.findRequiredViewAsType(source, R.id.main_nums_jiaoan_tv, "field 'nums_ja_tv'", TextView.class);
    target.nums_ct_tv = Utils.findRequiredViewAsType(source, R.id.main_nums_cuoti_tv, "field 'nums_ct_tv'", TextView.class);
    target.tv_nums_month = Utils.findRequiredViewAsType(source, R.id.main_nums_month_tv, "field 'tv_nums_month'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.layoutCycleViewPager, "field 'viewPager'", RatioBGABanner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind, since the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title_center_tv = null;
    target.pSv = null;
    target.next_class_time_tv = null;
    target.beicuoti_ll = null;
    target.shangke_ll = null;
    target.jiaoanku_ll = null;
    target.huifang_ll = null;
    target.ll_statistical = null;
    target.nums_ks_tv = null;
    target.nums_ja_tv = null;
    target.nums_ct_tv = null;
    target.tv_nums_month = null;
    target.viewPager = null;

    // Clearing the target last makes any further unbind call fail at the guard above.
    this.target = null;
  }
}
