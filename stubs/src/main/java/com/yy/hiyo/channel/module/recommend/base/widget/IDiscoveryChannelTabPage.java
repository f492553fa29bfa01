// Stand-in for the channel module's channel discovery tab page.
package com.yy.hiyo.channel.module.recommend.base.widget;

import android.view.View;

public interface IDiscoveryChannelTabPage {
    View getView();

    void onShow();

    void onHide();

    void onDestroy();
}
