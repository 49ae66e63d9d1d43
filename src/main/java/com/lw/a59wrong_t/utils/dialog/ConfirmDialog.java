/*
 * Shows a message with OK and Cancel buttons. Texts and click listeners can be set at any time.
 * They are kept in fields and pushed into the views once onCreate has looked those views up.
 * Either button runs its own listener first and then dismisses the dialog. A subclass only passes
 * another layout, and that layout must hold the same three view ids.
 */
package com.lw.a59wrong_t.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lw.a59wrong_t.R;

/**
 * 确认框：提示文字 + 取消/确定，点击任一按钮先回调再关闭
 */
public class ConfirmDialog extends Dialog {
    private final int layoutResId;
    private TextView tvMsg;
    private TextView tvOK;
    private TextView tvCancel;

    private CharSequence msg;
    /**
     * These default texts stay in use unless setOkText or setCancelText replaces them.
     */
    private String okText = "确定";
    private String cancelText = "取消";
    private View.OnClickListener onClickOk;
    private View.OnClickListener onClickCancel;

    public ConfirmDialog(Context context) {
        this(context, R.layout.confirm_dialog);
    }

    /**
     * For a look of its own (Confirm2Dialog); the layout needs tvMsg, tvOK and tvCancel.
     */
    protected ConfirmDialog(Context context, int layoutResId) {
        super(context, R.style.CustomDialog);
        this.layoutResId = layoutResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResId);
        setCancelable(true);
        // The back key closes the dialog without running either listener, but a tap outside does
        // not close it.
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The width is 80% of the screen, e.g. a 1080 px wide screen gives 864 px.
        layoutParams.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
        getWindow().setAttributes(layoutParams);

        tvMsg = (TextView) findViewById(R.id.tvMsg);
        tvOK = (TextView) findViewById(R.id.tvOK);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        // Applies any texts set before show(), because the setters could not reach views that did
        // not exist yet.
        showTexts();

        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickOk != null) {
                    onClickOk.onClick(v);
                }
                // Dismiss runs after the listener, so the listener still sees the dialog's state.
                dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCancel != null) {
                    onClickCancel.onClick(v);
                }
                dismiss();
            }
        });
    }

    /**
     * Setters may come before or after show().
     */
    private void showTexts() {
        // Before onCreate the views are null, so the values only stay in their fields and onCreate
        // shows them later.
        if (tvMsg == null) return;
        // A null message shows as empty text.
        tvMsg.setText(msg == null ? "" : msg);
        tvOK.setText(okText);
        tvCancel.setText(cancelText);
    }

    public void setMsg(String msg) {
        this.msg = msg;
        showTexts();
    }

    public void setOkText(String okText) {
        this.okText = okText;
        showTexts();
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
        showTexts();
    }

    public void setOnClickOk(View.OnClickListener onClickOk) {
        this.onClickOk = onClickOk;
    }

    public void setOnClickCancel(View.OnClickListener onClickCancel) {
        this.onClickCancel = onClickCancel;
    }
}
