/*
 * Serializable command object carried as an Intent extra to the update service; the only command
 * defined is cancel.
 */
package com.lw.a59wrong_t.service.autoudpate;

import java.io.Serializable;

/**
 * 描述：自动更新命令
 */
public class AutoUpdateCommand implements Serializable {

    public static final String cmd_cancel = "cmd_cancel";

    private String cmd;//命令
    public AutoUpdateCommand(String cmd) {
        this.cmd = cmd;
    }

    public String getCmd() {
        return cmd;
    }

    public static AutoUpdateCommand getCancelCMD() {
        return new AutoUpdateCommand(cmd_cancel);
    }

    /**
     * Calls equals on the constant, so a null cmd yields false rather than throwing.
     */
    public boolean isCancelCMD() {
        return cmd_cancel.equals(getCmd());
    }
}
