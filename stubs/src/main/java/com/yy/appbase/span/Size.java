// Stand-in for the span builder's width/height pair.
package com.yy.appbase.span;

public class Size {
    public final int width;
    public final int height;

    private Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static Size of(int width, int height) {
        return new Size(width, height);
    }
}
