// Stand-in for the app's custom emoji service.
package com.yy.appbase.service;

import java.util.List;

public interface ICustomEmojiService extends IService {
    /** Creates emojis from parallel lists of source, url and size. */
    void createCustomEmojis(List<Integer> sources, List<String> urls, List<Integer> sizes, ICreateEmojiCallback callback);

    void fetchAllEmoji(boolean withHago, IFeatchEmojiListCallback callback);
}
