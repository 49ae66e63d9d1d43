/*
 * A subject as a plain id and name pair, with getters and setters only.
 */
package com.lw.a59wrong_t.model.httpModel;

/**
 * One subject as the server sends it.
 */
public class SubjectHttpModel {
    /**
     * Numeric id; 0 when it was never set.
     */
    private int subject_id;
    private String subject_name;

    public int getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(int subject_id) {
        this.subject_id = subject_id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }
}
