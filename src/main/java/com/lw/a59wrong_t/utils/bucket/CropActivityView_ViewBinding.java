/*
 * Looks up the eight views of CropActivityView's layout by resource ID and assigns them to its
 * fields, then clears them again on unbind. Each lookup uses ButterKnife's findRequiredViewAsType,
 * which throws if a view is missing from the source or has another type, so the layout must
 * contain every ID listed.
 */
package com.lw.a59wrong_t.utils.bucket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lw.a59wrong_t.R;
import com.seu.magicfilter.widget.MagicImageView;

public class CropActivityView_ViewBinding<T extends CropActivityView> implements Unbinder {
    protected T target;

    @UiThread
    public CropActivityView_ViewBinding(T target, View source) {
        // The fields are written directly from this class, so they must not be private in
        // CropActivityView.
        this.target = target;

        target.recyclerViewEditPics = Utils.findRequiredViewAsType(source, R.id.recyclerViewEditPics, "field 'recyclerViewEditPics'", RecyclerView.class);
        target.magicImageView = Utils.findRequiredViewAsType(source, R.id.magicImageView, "field 'magicImageView'", MagicImageView.class);
        target.cropView = Utils.findRequiredViewAsType(source, R.id.cropView, "field 'cropView'", CropView.class);
        target.imgRotateRight = Utils.findRequiredViewAsType(source, R.id.imgRotateRight, "field 'imgRotateRight'", ImageView.class);
        target.layoutFilter = Utils.findRequiredViewAsType(source, R.id.layoutFilter, "field 'layoutFilter'", RecyclerView.class);
        target.imgFilter = Utils.findRequiredViewAsType(source, R.id.imgFilter, "field 'imgFilter'", ImageView.class);
        target.tvCopy = Utils.findRequiredViewAsType(source, R.id.tvCopy, "field 'tvCopy'", TextView.class);
        target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tvDelete, "field 'tvDelete'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, since target is set to null at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerViewEditPics = null;
        target.magicImageView = null;
        target.cropView = null;
        target.imgRotateRight = null;
        target.layoutFilter = null;
        target.imgFilter = null;
        target.tvCopy = null;
        target.tvDelete = null;

        this.target = null;
    }
}
