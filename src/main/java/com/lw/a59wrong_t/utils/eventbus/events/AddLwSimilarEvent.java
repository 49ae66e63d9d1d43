package com.lw.a59wrong_t.utils.eventbus.events;

import com.lw.a59wrong_t.model.httpModel.LwProblemModel;

import java.util.ArrayList;

/**
 * Problems picked as similar problems of an error; type tells from which bank they come.
 */
public class AddLwSimilarEvent {
    // 长文题库
    public static final int TYPE_LW_ERROR = 1;
    // 我的题库
    public static final int TYPE_MY_ERROR = 3;

    private ArrayList<LwProblemModel> data;
    private int type;

    public AddLwSimilarEvent(ArrayList<LwProblemModel> data) {
        this(data, TYPE_LW_ERROR);
    }

    public AddLwSimilarEvent(ArrayList<LwProblemModel> data, int type) {
        this.data = data;
        this.type = type;
    }

    public ArrayList<LwProblemModel> getData() {
        return data;
    }

    public int getType() {
        return type;
    }
}
