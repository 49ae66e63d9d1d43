/*
 * A confirm dialog with all of ConfirmDialog's behaviour that only swaps in the confirm2_dialog
 * layout.
 */
package com.lw.a59wrong_t.utils.dialog;

import android.content.Context;

import com.lw.a59wrong_t.R;

/**
 * 第二种确认框（删除等操作）：标题“温馨提示”、说明，醒目的确定按钮在上、取消在下
 */
public class Confirm2Dialog extends ConfirmDialog {

    public Confirm2Dialog(Context context) {
        super(context, R.layout.confirm2_dialog);
    }
}
