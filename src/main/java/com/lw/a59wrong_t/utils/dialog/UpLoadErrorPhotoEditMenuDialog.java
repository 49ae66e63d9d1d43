/*
 * Presents a five-entry menu for an uploaded photo and passes each tap to the matching method of
 * one optional listener before closing. onCreate looks up the views after setting the layout, then
 * addEvent routes all five clicks to this dialog's onClick, which switches on the view id. The
 * listener can be set at any time before a tap, because it is read only when a click arrives.
 */
package com.lw.a59wrong_t.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lw.a59wrong_t.R;

public class UpLoadErrorPhotoEditMenuDialog extends Dialog implements View.OnClickListener {

    private OnClickUpLoadErrorPhotoEditMenu onClickUpLoadErrorPhotoEditMenu;
    /**
     * These are assigned in onCreate and stay null until the dialog is first shown.
     */
    private TextView tvEditAgain, tvCurrentGoOn, tvFindExistPhoto, tvDelete, tvReView;

    public UpLoadErrorPhotoEditMenuDialog(Context context) {
        this(context, R.style.CustomDialog);
    }

    public UpLoadErrorPhotoEditMenuDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upload_error_photo_edit_menu);
        tvEditAgain = (TextView) findViewById(R.id.tvEditAgain);
        tvCurrentGoOn = (TextView) findViewById(R.id.tvCurrentGoOn);
        tvFindExistPhoto = (TextView) findViewById(R.id.tvFindExistPhoto);
        tvDelete = (TextView) findViewById(R.id.tvDelete);
        tvReView = (TextView) findViewById(R.id.tvReView);
        // Wiring happens after every findViewById, so none of the five fields is still null here.
        addEvent();
    }

    private void addEvent() {
        tvEditAgain.setOnClickListener(this);
        tvCurrentGoOn.setOnClickListener(this);
        tvFindExistPhoto.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvReView.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
    }

    public void setOnClickUpLoadErrorPhotoEditMenu(OnClickUpLoadErrorPhotoEditMenu onClickUpLoadErrorPhotoEditMenu) {
        this.onClickUpLoadErrorPhotoEditMenu = onClickUpLoadErrorPhotoEditMenu;
    }

    /**
     * Each id calls exactly one interface method. Without a listener the tap still closes the
     * menu, and dismissal comes after the callback, so the callback runs while the dialog is still
     * showing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvDelete:
                if (onClickUpLoadErrorPhotoEditMenu != null) {
                    onClickUpLoadErrorPhotoEditMenu.onClickDelete(view);
                }
                break;
            case R.id.tvEditAgain:
                if (onClickUpLoadErrorPhotoEditMenu != null) {
                    onClickUpLoadErrorPhotoEditMenu.onClickEditAgain(view);
                }
                break;
            case R.id.tvCurrentGoOn:
                if (onClickUpLoadErrorPhotoEditMenu != null) {
                    onClickUpLoadErrorPhotoEditMenu.onClickCurrentGoOn(view);
                }
                break;
            case R.id.tvFindExistPhoto:
                if (onClickUpLoadErrorPhotoEditMenu != null) {
                    onClickUpLoadErrorPhotoEditMenu.onClickFindExistPhoto(view);
                }
                break;
            case R.id.tvReView:
                if (onClickUpLoadErrorPhotoEditMenu != null) {
                    onClickUpLoadErrorPhotoEditMenu.onClickReView(view);
                }
                break;
        }
        dismiss();
    }

    /**
     * One method per menu entry, each receiving the tapped view; implementers must supply all
     * five.
     */
    public interface OnClickUpLoadErrorPhotoEditMenu {
        void onClickEditAgain(View view);

        void onClickCurrentGoOn(View view);

        void onClickFindExistPhoto(View view);

        void onClickDelete(View view);

        void onClickReView(View view);
    }
}
