/*
 * Holds the custom push-message permission name as a string constant.
 */
package com.lw.a59wrong_t;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.lw.a59wrong_t.permission.JPUSH_MESSAGE";
    }
}
