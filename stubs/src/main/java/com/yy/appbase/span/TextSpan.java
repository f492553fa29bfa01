// Stand-in for the span builder's text style (size in sp, colour).
package com.yy.appbase.span;

public class TextSpan {
    int mSizeSp = -1;
    Integer mColor;

    public static TextSpan of() {
        return new TextSpan();
    }

    public TextSpan size(int sp) {
        mSizeSp = sp;
        return this;
    }

    public TextSpan color(int color) {
        mColor = color;
        return this;
    }

    public TextSpan build() {
        return this;
    }
}
