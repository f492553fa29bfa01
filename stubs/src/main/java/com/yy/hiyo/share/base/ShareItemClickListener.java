// Stand-in for the share module's listener of a chosen share target.
package com.yy.hiyo.share.base;

public interface ShareItemClickListener {
    void onShareItemClick(int channelId);
}
