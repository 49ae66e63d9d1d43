/*
 * Adds nothing to FindMyTikuAda; the constructor forwards the context and question list unchanged.
 */
package com.lw.a59wrong_t.ui.find;

import android.content.Context;

import com.lw.a59wrong_t.model.Questions_Info;

import java.util.List;

/**
 * 龙文题库列表的适配器：与 FindMyTikuAda 相同的数据和行布局（find_longwentiku_item）。
 */
public class FindlongwenTikuAda extends FindMyTikuAda {

    public FindlongwenTikuAda(Context context, List<Questions_Info> list) {
        super(context, list);
    }
}
