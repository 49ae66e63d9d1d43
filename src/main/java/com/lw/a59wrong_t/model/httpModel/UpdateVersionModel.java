package com.lw.a59wrong_t.model.httpModel;

/**
 * Newest app version: version_code to compare with the installed one, url of the apk and explain,
 * the change notes.
 */
public class UpdateVersionModel {
    private int version_code;
    private String url;
    private String explain;

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }
}
