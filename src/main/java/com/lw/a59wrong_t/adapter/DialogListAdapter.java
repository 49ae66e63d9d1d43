package com.lw.a59wrong_t.adapter;

import android.content.Context;

import com.lw.a59wrong_t.model.prepareErrors.ErrorTypesInfo;

import java.util.List;

/**
 * The question-type list of ListViewCustomDialog: the same cells as SelectTopicAdapter, with the
 * entry the caller marked checked highlighted.
 */
public class DialogListAdapter extends SelectTopicAdapter {

    public DialogListAdapter(List<ErrorTypesInfo.DataBean> datas, Context context) {
        super(datas, context, 0);
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).isChecked()) {
                setCurrentNum(i);
                break;
            }
        }
    }
}
