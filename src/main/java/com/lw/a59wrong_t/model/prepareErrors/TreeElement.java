/*
 * Holds the state of one row in the knowledge tree list: its text, its depth, whether it has
 * children, whether it is open and whether it is checked. It is a plain holder with no logic.
 */
package com.lw.a59wrong_t.model.prepareErrors;

/**
 * One row of the knowledge tree list. parentLevel is the depth (0 top); expandAble is true while
 * the row is expanded.
 */
public class TreeElement {
    private String noteName;
    private int parentLevel;
    /**
     * hasChild and expandAble are set independently, so nothing here stops a row without children
     * from being marked expanded.
     */
    private boolean hasChild;
    private boolean expandAble;
    /**
     * Kept apart from the expanded flag, so opening or closing a row leaves it as it is.
     */
    private boolean checked;

    public String getNoteName() {
        return noteName;
    }

    public void setNoteName(String noteName) {
        this.noteName = noteName;
    }

    public int getParentLevel() {
        return parentLevel;
    }

    public void setParentLevel(int parentLevel) {
        this.parentLevel = parentLevel;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public boolean isExpandAble() {
        return expandAble;
    }

    public void setExpandAble(boolean expandAble) {
        this.expandAble = expandAble;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
