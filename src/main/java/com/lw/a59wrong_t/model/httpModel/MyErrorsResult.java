/*
 * One page of the user's own problems, held as a list of MyErrorModel.
 */
package com.lw.a59wrong_t.model.httpModel;

import java.util.List;

/**
 * One page of my problems.
 */
public class MyErrorsResult {
    /**
     * Null until set; the getter returns this same list.
     */
    private List<MyErrorModel> list;

    public List<MyErrorModel> getList() {
        return list;
    }

    public void setList(List<MyErrorModel> list) {
        this.list = list;
    }
}
