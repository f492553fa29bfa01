package com.yy.im.findfriend.v1.bean;

/** A title and an optional second line. */
public class TitleContent {
    public final String title;
    public final String content;

    /**
     * Both fields are final, so new text needs a new TitleContent.
     */
    public TitleContent(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
