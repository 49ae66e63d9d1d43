/*
 * Callback contract for reporting that a subject with a given id was added or removed.
 */
package com.lw.a59wrong_t.ui.mine;

public interface ChangeSubject {

    void onChangeAdd(int id);
    void onChangeDelete(int id);

}
