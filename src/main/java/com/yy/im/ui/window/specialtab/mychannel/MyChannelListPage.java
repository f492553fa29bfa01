/*
 * Lists the user's joined channels as plain text rows in a scrolling column and loads them lazily.
 * getView starts a load on its first call. The channel center service answers through a callback,
 * and the result is posted to the main thread, where show rebuilds the rows. A failed load clears
 * mLoaded, so the next getView tries again. A missing service or an empty result shows one centred
 * message instead.
 */
package com.yy.im.ui.window.specialtab.mychannel;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.ResolutionUtils;
import com.yy.hiyo.channel.base.EnterParam;
import com.yy.hiyo.channel.base.IChannelCenterService;
import com.yy.hiyo.channel.base.IRoomService;
import com.yy.hiyo.channel.base.bean.MyJoinChannelItem;
import com.yy.im.R;

import java.util.ArrayList;

/**
 * The Channel tab of the contacts window: the channels I have joined, one name a row; a row enters
 * its channel.
 */
public class MyChannelListPage extends ScrollView {
    private final LinearLayout mList;
    /**
     * Set before the load starts, so further getView calls while a load is pending start no second
     * load.
     */
    private boolean mLoaded;

    public MyChannelListPage(Context context) {
        super(context);
        mList = new LinearLayout(context);
        mList.setOrientation(LinearLayout.VERTICAL);
        addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The page itself; the first call loads the joined channels. */
    public View getView() {
        if (!mLoaded) {
            mLoaded = true;
            load();
        }
        return this;
    }

    private void load() {
        IChannelCenterService service = ServiceManagerProxy.getService(IChannelCenterService.class);
        // Without the service the page shows the empty message, and mLoaded stays set, so getView
        // does not retry.
        if (service == null) {
            show(null);
            return;
        }
        service.getMyJoinedChannels(new IChannelCenterService.IGetMyJoinedChannelsCallBack() {
            @Override
            public void onSuccess(ArrayList<MyJoinChannelItem> channels) {
                // The views are changed only in the task posted to the main thread.
                YYTaskExecutor.postToMainThread(() -> show(channels));
            }

            @Override
            public void onError(int errorCode, Exception exception) {
                YYTaskExecutor.postToMainThread(() -> {
                    // Cleared on the main thread, so the next getView starts a new load.
                    mLoaded = false;
                    show(null);
                });
            }
        }, false);
    }

    private void show(ArrayList<MyJoinChannelItem> channels) {
        // Old rows are removed first, so a reload replaces the rows instead of adding to them.
        mList.removeAllViews();
        if (channels == null || channels.isEmpty()) {
            TextView empty = newRow();
            empty.setGravity(Gravity.CENTER);
            empty.setText(R.string.im_no_joined_channel);
            mList.addView(empty);
            return;
        }
        for (MyJoinChannelItem item : channels) {
            TextView row = newRow();
            row.setText(item.name);
            // Each row keeps its own item. A tap asks IRoomService to enter that channel id and
            // does nothing when the service is absent.
            row.setOnClickListener(v -> {
                IRoomService roomService = ServiceManagerProxy.getService(IRoomService.class);
                if (roomService != null) {
                    roomService.enterRoom(EnterParam.of(item.cid).build());
                }
            });
            mList.addView(row);
        }
    }

    private TextView newRow() {
        TextView row = new TextView(getContext());
        // 15 dp on every side, converted to this device's pixels.
        int pad = ResolutionUtils.dip2Px(15f);
        row.setPadding(pad, pad, pad, pad);
        return row;
    }
}
