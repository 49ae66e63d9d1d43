/*
 * Turns the server's subject models into Subject items that carry a selectable flag, through
 * fromSubjectHttpModel.
 */
package com.lw.a59wrong_t.model;

import com.lw.a59wrong_t.model.httpModel.SubjectHttpModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A selectable subject of the filters.
 */
public class Subject implements Serializable {
    /**
     * Fixed at 1, so serialized subjects still load after field changes.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private boolean selected;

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

    /**
     * Converts the subjects of the server into selectable ones, none selected.
     */
    public static ArrayList<Subject> fromSubjectHttpModel(ArrayList<SubjectHttpModel> models) {
        // A fresh list is always returned, empty when models is null or empty, so callers need no
        // null check. Each element of models must itself be non-null.
        ArrayList<Subject> subjects = new ArrayList<>();
        if (models != null) {
            for (SubjectHttpModel model : models) {
                Subject subject = new Subject();
                // The id becomes text by concatenation; for example, a subject_id of 3 gives "3".
                subject.setId(model.getSubject_id() + "");
                subject.setName(model.getSubject_name());
                subjects.add(subject);
            }
        }
        return subjects;
    }
}
