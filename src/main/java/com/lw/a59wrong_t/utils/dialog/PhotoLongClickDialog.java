/*
 * Shows a full-width, centred dialog with two buttons and forwards a tap on either button to one
 * OnClickTakeDialog callback, passing the tapped view. The caller tells the buttons apart by that
 * view's id. onCreate inflates photolongclick_layout, registers this class on both buttons and
 * then widens the window. The dialog is never dismissed here, so closing it after a tap is left to
 * the callback.
 */
package com.lw.a59wrong_t.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.utils.common.T;

public class PhotoLongClickDialog extends Dialog implements View.OnClickListener {


    private Button btn1;
    private Button btn2;
    private OnClickTakeDialog onClickTakeDialog;

    public PhotoLongClickDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public PhotoLongClickDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photolongclick_layout);

        initView();
        resetParams();
    }

    private void initView() {
        btn1 = (Button) findViewById(R.id.photot_longclick_btn1);
        btn2 = (Button) findViewById(R.id.photot_longclick_btn2);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
    }

    /**
     * The callback is read at click time, so this may be called before or after show. Passing null
     * makes button taps do nothing.
     */
    public void setButtonClick(OnClickTakeDialog on_register_click_listener) {
        T.t("setButtonClick");
        onClickTakeDialog = on_register_click_listener;
    }

    /**
     * 更改dialog的宽度与位置
     */
    private void resetParams() {
        //由于dialog自己没有，所以需要我们开辟dialog的属性
        WindowManager.LayoutParams params = this.getWindow().getAttributes();

        // The window's own attributes are edited and written back, so the dialog window itself
        // spans the screen width and is centred.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;

        params.gravity = Gravity.CENTER; //居中

        this.getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View view) {
        // Both cases hand the same callback the tapped view. With no callback set, taps are
        // ignored.
        switch (view.getId()) {
            case R.id.photot_longclick_btn1:
                if (onClickTakeDialog != null) {
                    T.t("photot_longclick_btn1");
                    onClickTakeDialog.onclick(view);
                }
                break;
            case R.id.photot_longclick_btn2:
                if (onClickTakeDialog != null) {
                    T.t("photot_longclick_btn2");
                    onClickTakeDialog.onclick(view);
                }
                break;
        }
    }

    public interface OnClickTakeDialog {
        void onclick(View v);
    }
}
