/*
 * Binds the four @BindView fields of StudyGuideHistoriesActivity to views in a given root, then
 * clears them on unbind. Each lookup goes through Utils.findRequiredViewAsType, which fails if the
 * id is absent or the view has a different type. unbind may be called only once, since it clears
 * target.
 */
package com.lw.a59wrong_t.ui.find.studyGuide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomPullToRefreshListView;

public class StudyGuideHistoriesActivity_ViewBinding<T extends StudyGuideHistoriesActivity> implements Unbinder {
    /**
     * Kept so that unbind can null the fields of the same activity that the constructor filled.
     */
    protected T target;

    @UiThread
    public StudyGuideHistoriesActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.title_center_tv = Utils.findRequiredViewAsType(source, R.id.title_center_text, "field 'title_center_tv'", TextView.class);
        target.title_left_iv = Utils.findRequiredViewAsType(source, R.id.title_left_img_back, "field 'title_left_iv'", ImageView.class);
        target.recordLv = Utils.findRequiredViewAsType(source, R.id.tv_record_lv_study_guide, "field 'recordLv'", CustomPullToRefreshListView.class);
        target.errorFl = Utils.findRequiredViewAsType(source, R.id.errorFl, "field 'errorFl'", FrameLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.title_center_tv = null;
        target.title_left_iv = null;
        target.recordLv = null;
        target.errorFl = null;

        this.target = null;
    }
}
