package com.lw.a59wrong_t.model.httpModel;

import java.io.Serializable;

/**
 * One reason label a teacher can give for an error.
 */
public class ErrorsReasons implements Serializable {
    private static final long serialVersionUID = 1L;

    private String reason_name;

    public String getReason_name() {
        return reason_name;
    }

    public void setReason_name(String reason_name) {
        this.reason_name = reason_name;
    }
}
