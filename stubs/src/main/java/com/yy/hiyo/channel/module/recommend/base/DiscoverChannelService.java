// Stand-in for the channel module's discovery page: with no channel server there is nothing to
// discover, so the page is a plain text saying so.
package com.yy.hiyo.channel.module.recommend.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.yy.hiyo.channel.module.recommend.base.widget.IDiscoveryChannelTabPage;

public class DiscoverChannelService implements IDiscoverChannelService {
    @Override
    public IDiscoveryChannelTabPage createDiscoverChannelTabPage(Context context) {
        final TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText("No channels to discover");
        return new IDiscoveryChannelTabPage() {
            @Override
            public View getView() {
                return view;
            }

            @Override
            public void onShow() {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHide() {
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDestroy() {
                view.setText("");
            }
        };
    }
}
