/*
 * A single-line text input dialog with OK and Cancel. onCreate sets the layout, width and hint and
 * routes both buttons to onClick. onClick forwards the tap to the listener with a which code, and
 * the listener decides when to dismiss, for example after reading getEditTextContent. With no
 * listener set, either button simply closes the dialog.
 */
package com.lw.a59wrong_t.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.lw.a59wrong_t.R;

/**
 * 单行输入框（如教案名、试卷名）
 * <p>
 * The dialog does not close itself: the listener gets which = 1 for 确定 and 2 for 取消 and
 * dismisses it when it is done.
 */
public class EditCustomDialog extends Dialog implements View.OnClickListener {
    private static final int WHICH_OK = 1;
    private static final int WHICH_CANCEL = 2;

    private final String hint;
    private EditText etContent;
    private OnDialogCancleOrRightClickListener clickListener;

    public EditCustomDialog(Context context, String hint) {
        super(context, R.style.CustomDialog);
        this.hint = hint;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_custom_dialog);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // 80% of the screen width, e.g. a 720 px screen gives 576 px.
        layoutParams.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
        getWindow().setAttributes(layoutParams);
        etContent = (EditText) findViewById(R.id.etContent);
        // The hint is kept from the constructor because the EditText only exists once onCreate has
        // set the layout.
        etContent.setHint(hint);
        findViewById(R.id.tvOK).setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);
    }

    /**
     * @return the trimmed input, "" before the dialog was shown
     */
    public String getEditTextContent() {
        return etContent == null ? "" : etContent.getText().toString().trim();
    }

    public void setOnDialogCancleOrRightClickListener(OnDialogCancleOrRightClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener the dialog closes itself, since nothing else would close it.
        if (clickListener == null) {
            dismiss();
            return;
        }
        if (v.getId() == R.id.tvOK) {
            clickListener.onClickView(v, WHICH_OK);
        } else if (v.getId() == R.id.tvCancel) {
            clickListener.onClickView(v, WHICH_CANCEL);
        }
    }

    /**
     * v--点击者
     * which--1:确定 2:取消
     */
    public interface OnDialogCancleOrRightClickListener {
        void onClickView(View v, int which);
    }
}
