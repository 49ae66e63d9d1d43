/*
 * Pairs an id and display text with a selected flag that is set at construction and changed
 * through setSelected.
 */
package com.lw.a59wrong_t.model;

/**
 * A checkable text label.
 */
public class SimpleLabel {
    private String id;
    private String txt;
    /**
     * All three fields have setters, so a label can be relabelled or toggled in place after
     * construction.
     */
    private boolean selected;

    public SimpleLabel(String id, String txt, boolean selected) {
        this.id = id;
        this.txt = txt;
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
