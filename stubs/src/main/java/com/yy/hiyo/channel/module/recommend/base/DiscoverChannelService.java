// Stand-in for the channel module's discovery page: a plain list of the stand-in server's channels
// that the user has not joined, or a text saying there are none.
package com.yy.hiyo.channel.module.recommend.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.appbase.account.AccountUtil;
import com.yy.hiyo.channel.module.recommend.base.widget.IDiscoveryChannelTabPage;
import com.yy.hiyo.proto.server.StubServer;

public class DiscoverChannelService implements IDiscoverChannelService {
    @Override
    public IDiscoveryChannelTabPage createDiscoverChannelTabPage(Context context) {
        final LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        return new IDiscoveryChannelTabPage() {
            @Override
            public View getView() {
                return view;
            }

            @Override
            public void onShow() {
                view.removeAllViews();
                long me = AccountUtil.getUid();
                for (StubServer.Channel c : StubServer.get().getChannels(0)) {
                    if (!c.roles.containsKey(me)) {
                        addText(c.name);
                    }
                }
                if (view.getChildCount() == 0) {
                    addText("No channels to discover");
                }
                view.setVisibility(View.VISIBLE);
            }

            private void addText(String text) {
                TextView row = new TextView(view.getContext());
                row.setPadding(0, 24, 0, 24);
                row.setText(text);
                view.addView(row);
            }

            @Override
            public void onHide() {
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDestroy() {
                view.removeAllViews();
            }
        };
    }
}
