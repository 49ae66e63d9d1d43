package com.lw.a59wrong_t.adapter;

import android.content.Context;

import com.lw.a59wrong_t.model.StudentInfo;

import java.util.List;

/**
 * The grade/subject list of ListViewCustomDialogGrade: the same cells as SelectSubAdapter
 * (type 2 subject name, 3 grade name).
 */
public class DialogListAdapterGrade extends SelectSubAdapter {

    public DialogListAdapterGrade(List<StudentInfo> datas, Context context, int type) {
        super(datas, context, type);
    }
}
