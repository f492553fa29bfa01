// Stand-in for one emoji of the emoji page.
package com.yy.hiyo.emotion.base.emoji;

/** An emoji: its code (used in reports) and the text it inserts. */
public class EmojiEntity {

    private final String mCode;
    private final String mText;

    public EmojiEntity(String code, String text) {
        mCode = code;
        mText = text;
    }

    public String getCode() {
        return mCode;
    }

    public String getText() {
        return mText;
    }
}
