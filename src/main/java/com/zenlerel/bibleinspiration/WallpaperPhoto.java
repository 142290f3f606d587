package com.zenlerel.bibleinspiration;

import java.io.Serializable;

/**
 * Both fields default to empty strings. The text forms the image file name, and the source is
 * passed to openAboutPage.
 */
public class WallpaperPhoto implements Serializable {
    private String text = "";
    private String source = "";

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
