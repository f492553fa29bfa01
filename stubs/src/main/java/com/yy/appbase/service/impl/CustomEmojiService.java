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
    @Override
    public void createCustomEmojis(List<Integer> sources, List<String> urls, List<Integer> sizes,
                                   ICreateEmojiCallback callback) {
        List<FavorItem> created = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            StubServer.CustomEmoji e = new StubServer.CustomEmoji(sources.get(i), urls.get(i), sizes.get(i));
            StubServer.get().addCustomEmoji(AccountUtil.getUid(), e);
            created.add(item(e));
        }
        if (callback != null) {
            callback.onSuccess(created);
        }
    }

    @Override
    public void fetchAllEmoji(boolean withHago, IFeatchEmojiListCallback callback) {
        List<FavorItem> list = new ArrayList<>();
        for (StubServer.CustomEmoji e : StubServer.get().getCustomEmojis(AccountUtil.getUid())) {
            list.add(item(e));
        }
        if (callback != null) {
            callback.featchSuccess(list);
        }
    }

    private static FavorItem item(StubServer.CustomEmoji e) {
        return new FavorItem.Builder().source(e.source).url(e.url).width(e.size).height(e.size).build();
    }
}
