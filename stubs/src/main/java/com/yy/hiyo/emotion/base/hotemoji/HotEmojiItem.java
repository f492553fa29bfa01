// Stand-in for a hot (trending) emoji picture.
package com.yy.hiyo.emotion.base.hotemoji;

/** A picture emoji: where it comes from (a Source value), its url and size. */
public class HotEmojiItem {
    public int source;
    public String url = "";
    public int width;
    public int height;
}
