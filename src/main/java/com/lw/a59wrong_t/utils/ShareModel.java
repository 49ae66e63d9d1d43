/*
 * Plain mutable holder for a share's title, text, link and image link. Every field starts null and
 * is read and written only through its getter and setter, with no checks.
 */
package com.lw.a59wrong_t.utils;

/**
 * 分享的内容：标题、文字、链接、图片链接
 */
public class ShareModel {
    private String title;
    private String text;
    private String url;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
