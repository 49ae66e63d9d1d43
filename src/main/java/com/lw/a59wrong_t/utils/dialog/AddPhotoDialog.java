/*
 * A bottom action sheet with three rows (take photo, album, cancel) that passes each tap to an
 * optional listener as an index. It never dismisses itself, so the listener decides whether the
 * dialog closes, even for cancel.
 */
package com.lw.a59wrong_t.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lw.a59wrong_t.R;

public class AddPhotoDialog extends Dialog implements View.OnClickListener {

    LinearLayout dialog_addphoto_question_take_photo;
    LinearLayout dialog_addphoto_photo_album;
    LinearLayout dialog_addphoto_cencel;

    /**
     * Read at click time, so it may be set before or after show; while null, taps do nothing.
     */
    OnClickTakePicActionSheetDialog onClickTakePicActionSheetDialog;

    public AddPhotoDialog(Context context) {
        // The one-argument form always uses the AddPhotoDialog theme; the other lets the caller
        // choose one.
        super(context, R.style.AddPhotoDialog);
    }

    public AddPhotoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_addanswerphoto_layout);
        initView();
        // Window attributes can only be adjusted once the window exists, which is why this runs in
        // onCreate, on the first show.
        resetParams();
        getWindow().setWindowAnimations(R.style.ActionSheetDialogAnim);
    }

    /**
     * Full screen width and bottom gravity make the dialog sit along the bottom edge like a sheet
     * instead of floating in the center.
     */
    private void resetParams() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    private void initView() {
        dialog_addphoto_question_take_photo = (LinearLayout) findViewById(R.id.dialog_addphoto_question_take_photo);
        dialog_addphoto_photo_album = (LinearLayout) findViewById(R.id
                .dialog_addphoto_photo_album);
        dialog_addphoto_cencel = (LinearLayout) findViewById(R.id.dialog_addphoto_cencel);

        dialog_addphoto_question_take_photo.setOnClickListener(this);
        dialog_addphoto_photo_album.setOnClickListener(this);
        dialog_addphoto_cencel.setOnClickListener(this);
    }

    public void setOnClickTakePicActionSheetDialog(OnClickTakePicActionSheetDialog
                                                           onClickTakePicActionSheetDialog) {
        this.onClickTakePicActionSheetDialog = onClickTakePicActionSheetDialog;
    }

    @Override
    public void onClick(View v) {
        // Views with any other id fall through with no callback.
        switch (v.getId()) {
            case R.id.dialog_addphoto_cencel:
                if (onClickTakePicActionSheetDialog != null) {
                    onClickTakePicActionSheetDialog.onClickView(v, 0);
                }
                break;
            case R.id.dialog_addphoto_question_take_photo:
                if (onClickTakePicActionSheetDialog != null) {
                    onClickTakePicActionSheetDialog.onClickView(v, 1);
                }
                break;
            case R.id.dialog_addphoto_photo_album:
                if (onClickTakePicActionSheetDialog != null) {
                    onClickTakePicActionSheetDialog.onClickView(v, 2);
                }
                break;
        }
    }

    public interface OnClickTakePicActionSheetDialog {
        /**
         * @param index 0--取消;1--拍照;2--相册
         */
        void onClickView(View v, int index);
    }

}
