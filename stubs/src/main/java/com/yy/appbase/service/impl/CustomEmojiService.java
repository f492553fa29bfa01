// Stand-in for the app's custom emoji service: the signed-in user's saved emojis, kept by the
// stand-in server.
package com.yy.appbase.service.impl;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.service.ICreateEmojiCallback;
import com.yy.appbase.service.ICustomEmojiService;
import com.yy.appbase.service.IFeatchEmojiListCallback;
import com.yy.hiyo.proto.server.StubServer;

import net.ihago.im.srv.emoji.FavorItem;

import java.util.ArrayList;
import java.util.List;

public class CustomEmojiService implements ICustomEmojiService {
    /** Saves one emoji per url, its size (the longer side) as width and height. */
    @Override
    public void createCustomEmojis(List<Integer> sources, List<String> urls, List<Integer> sizes,
                                   ICreateEmojiCallback callback) {
        List<FavorItem> created = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            FavorItem item = new FavorItem.Builder().source(sources.get(i)).url(urls.get(i))
                    .width(sizes.get(i)).height(sizes.get(i)).build();
            StubServer.get().addCustomEmoji(AccountUtil.getUid(), item);
            created.add(item);
        }
        if (callback != null) {
            callback.onSuccess(created);
        }
    }

    @Override
    public void fetchAllEmoji(boolean withHago, IFeatchEmojiListCallback callback) {
        if (callback != null) {
            callback.featchSuccess(StubServer.get().getCustomEmojis(AccountUtil.getUid()));
        }
    }
}
