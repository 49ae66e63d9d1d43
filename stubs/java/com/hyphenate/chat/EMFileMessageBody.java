// Stand-in for the Hyphenate (EaseMob) chat SDK, which can't be had here: content kept in a file
// on this device (image or voice). No service exists to upload it to, so only the local path is
// known.
package com.hyphenate.chat;

import java.io.File;

public abstract class EMFileMessageBody extends EMMessageBody {
    private final String localUrl;
    private final String fileName;

    EMFileMessageBody(File file) {
        this.localUrl = file.getAbsolutePath();
        this.fileName = file.getName();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getFileName() {
        return fileName;
    }
}
