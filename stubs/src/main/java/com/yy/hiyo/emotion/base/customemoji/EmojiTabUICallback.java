// Stand-in for the custom-emoji tab's callback to its host.
package com.yy.hiyo.emotion.base.customemoji;

import com.yy.appbase.service.IEmojiListCallback;
import com.yy.appbase.service.IFeatchEmojiListCallback;

import net.ihago.im.srv.emoji.FavorItem;

public interface EmojiTabUICallback {
    void openEmojiEditPage();

    /** Loads the user's custom emojis into callback. */
    void fetchAllEmoji(boolean isFetchLatest, IFeatchEmojiListCallback callback);

    void openHagoAlbum(IEmojiListCallback callback);

    void clickCustomEmojiItem(FavorItem item);
}
