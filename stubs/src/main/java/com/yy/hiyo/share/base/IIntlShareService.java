// Stand-in for the share module's service.
package com.yy.hiyo.share.base;

import com.yy.appbase.service.IService;

import java.util.List;
import java.util.Map;

public interface IIntlShareService extends IService {
    /** Share targets offered on a page. */
    List<BaseShareChannel> getChannelsByPage(ISharePage page);

    /** Share texts configured for a page, by key. */
    Map<String, String> getShareConfigByPage(String pageName);

    void showShareBottomDialog(ISharePage page, ShareItemClickListener listener);

    /** Shares the text through the share target (an id in ShareChannelIdDef). */
    void share(int channelId, String text);
}
