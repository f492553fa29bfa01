// Stand-in for the span builder's side margins of an image.
package com.yy.appbase.span;

public class MarginInfo {
    int mLeft;
    int mRight;

    public static MarginInfo of() {
        return new MarginInfo();
    }

    public MarginInfo left(int left) {
        mLeft = left;
        return this;
    }

    public MarginInfo right(int right) {
        mRight = right;
        return this;
    }
}
