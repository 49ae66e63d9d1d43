package com.lw.a59wrong_t.model.httpModel;

import java.util.ArrayList;

/**
 * One page of problems of the problem bank.
 */
public class LwErrorsResult {
    private ArrayList<LwProblemModel> list;

    public ArrayList<LwProblemModel> getList() {
        return list;
    }

    public void setList(ArrayList<LwProblemModel> list) {
        this.list = list;
    }
}
