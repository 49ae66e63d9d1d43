/*
 * Shows a full-width bottom action sheet with take-photo, pick-photo and cancel entries, and
 * reports the choice to one optional listener as an index. Every tap dismisses the sheet, and the
 * cancel entry does nothing else.
 */
package com.lw.a59wrong_t.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lw.a59wrong_t.R;

public class TakePicActionSheetDialog extends Dialog implements View.OnClickListener {
    @BindView(R.id.tvPicPhoto)
    TextView tvPicPhoto;
    @BindView(R.id.tvTakePhoto)
    TextView tvTakePhoto;
    @BindView(R.id.tvCancel)
    TextView tvCancel;

    private OnClickTakePicActionSheetDialog onClickTakePicActionSheetDialog;

    public TakePicActionSheetDialog(Context context) {
        this(context, R.style.CustomDialog);
    }

    public TakePicActionSheetDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * index is 0 for the take-photo view and 1 for the pick-photo view; cancel never reaches this
     * method.
     */
    public interface OnClickTakePicActionSheetDialog {
        void onClickView(View view, int index);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_action_sheet);
        // initView must follow setContentView, because binding looks up the three views in the
        // layout that was just set.
        initView();
        resetParams();
        getWindow().setWindowAnimations(R.style.ActionSheetDialogAnim);

    }

    public void setOnClickTakePicActionSheetDialog(OnClickTakePicActionSheetDialog onClickTakePicActionSheetDialog) {
        this.onClickTakePicActionSheetDialog = onClickTakePicActionSheetDialog;
    }

    private void resetParams() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // A MATCH_PARENT width with bottom gravity docks the window along the lower screen edge,
        // where the window animation style set next is applied.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(layoutParams);
    }

    private void initView() {
        ButterKnife.bind(this);
        tvPicPhoto.setOnClickListener(this);
        tvTakePhoto.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    /**
     * Dispatches by view id. The cancel id matches no case and goes straight to dismiss, as does
     * any choice made while no listener is set.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvTakePhoto:
                if (onClickTakePicActionSheetDialog != null) {
                    onClickTakePicActionSheetDialog.onClickView(view, 0);
                }
                break;
            case R.id.tvPicPhoto:
                if (onClickTakePicActionSheetDialog != null) {
                    onClickTakePicActionSheetDialog.onClickView(view, 1);
                }
                break;
        }
        dismiss();
    }
}
