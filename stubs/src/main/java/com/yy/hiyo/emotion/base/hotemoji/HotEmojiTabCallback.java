// Stand-in for the hot-emoji tab's callback to its host.
package com.yy.hiyo.emotion.base.hotemoji;

public interface HotEmojiTabCallback {
    void clickEmojiItem(HotEmojiItem item);
}
