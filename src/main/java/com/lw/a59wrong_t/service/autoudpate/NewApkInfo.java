package com.lw.a59wrong_t.service.autoudpate;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * The apk AutoUpdateService downloads, with what its notification shows. Title, version and icon
 * bitmap are filled in by the service when missing. The bitmap is not Serializable, so it is not
 * carried through the Intent.
 */
public class NewApkInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String url;
    private int iconID;
    private String title;
    private String versionName;
    private int versionCode;
    private transient Bitmap bmpIcon;

    public NewApkInfo(String url, int iconID) {
        this.url = url;
        this.iconID = iconID;
    }

    public String getUrl() {
        return url;
    }

    public int getIconID() {
        return iconID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public Bitmap getBmpIcon() {
        return bmpIcon;
    }

    public void setBmpIcon(Bitmap bmpIcon) {
        this.bmpIcon = bmpIcon;
    }
}
