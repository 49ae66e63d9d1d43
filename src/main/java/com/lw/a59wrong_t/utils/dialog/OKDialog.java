/*
 * Shows a message with a single OK button. Back presses and outside touches cannot close it. The
 * message and the optional OK callback have to be set before the first show, because onCreate
 * reads msg only once. Tapping OK runs the callback and then dismisses the dialog.
 */
package com.lw.a59wrong_t.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lw.a59wrong_t.R;

/**
 * 带确定按钮的提示框
 */

public class OKDialog extends Dialog {
    private TextView tvMsg;
    private TextView tvOK;

    private CharSequence msg;
    private View.OnClickListener onClickOk;

    public OKDialog(Context context) {
        this(context, R.style.CustomDialog);
    }

    public OKDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ok_dialog);

        // With both turned off, tapping tvOK is the only way the user can close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        tvMsg = (TextView) findViewById(R.id.tvMsg);
        tvOK = (TextView) findViewById(R.id.tvOK);
        // A null message displays as empty text. Calling setMsg after the first show does not
        // update this view.
        tvMsg.setText(msg == null ? "" : msg);
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickOk != null) {
                    onClickOk.onClick(v);
                }
                // The dismiss runs after the callback, and it also runs when no callback was set.
                OKDialog.this.dismiss();
            }
        });
    }

    public void setMsg(CharSequence msg) {
        this.msg = msg;
    }

    public void setOnClickOk(View.OnClickListener onClickOk) {
        this.onClickOk = onClickOk;
    }

    @Override
    public void show() {
        super.show();
    }
}
