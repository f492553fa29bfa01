package com.yy.im.module.room.data;

/** One interactive emoji of the emoji panel: its type (see InteractiveEmojiTypeHelper) and icon. */
public class EmojiTypeData {
    /**
     * One of the InteractiveEmojiTypeHelper TYPE_ values; any other gets empty text and no
     * animation.
     */
    public final int type;
    public final int iconRes;

    public EmojiTypeData(int type, int iconRes) {
        this.type = type;
        this.iconRes = iconRes;
    }

    public int getType() {
        return type;
    }
}
