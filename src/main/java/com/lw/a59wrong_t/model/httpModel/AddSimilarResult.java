package com.lw.a59wrong_t.model.httpModel;

/**
 * One similar problem added to an error; id is the new similar id (theme_id).
 */
public class AddSimilarResult {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
