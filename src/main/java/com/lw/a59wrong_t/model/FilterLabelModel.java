/*
 * Holds one filter choice with its id, shown name and whether it is picked. Being Serializable,
 * instances can be written with Java serialization.
 */
package com.lw.a59wrong_t.model;

import java.io.Serializable;

/**
 * A selectable filter label (paper type, hard level, grade ...): id, shown name and selected
 * state.
 */
public class FilterLabelModel implements Serializable {
    /**
     * A fixed version id, so changes to the class do not by themselves stop objects written
     * earlier from being read.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private boolean selected;

    public FilterLabelModel(String id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
