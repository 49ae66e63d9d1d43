/*
 * Holds one problem row as five strings, each null until its setter runs.
 */
package com.lw.a59wrong_t.model;

/**
 * One problem row of the problem lists (题库).
 */
public class Questions_Info {
    /**
     * Every field is text, wrongid and time included, so sorting or comparing them is by string;
     * for example, "10" sorts before "9".
     */
    private String wrongid;
    private String subject;
    private String type;
    private String knowledge;
    private String time;

    public String getWrongid() {
        return wrongid;
    }

    public void setWrongid(String wrongid) {
        this.wrongid = wrongid;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKnowledge() {
        return knowledge;
    }

    public void setKnowledge(String knowledge) {
        this.knowledge = knowledge;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
