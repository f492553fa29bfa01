/*
 * Reuses the drawer game list adapter with its own item layout, reports itself as the bottom list,
 * and in the two-argument constructor sets a square expected image size equal to the screen width
 * minus four 28dp margins.
 */
package com.yy.im.ui.adapter;

import android.util.Pair;

import com.yy.base.utils.ResolutionUtils;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.im.R;

import java.util.List;

public class ImBottomGameListAdapter extends ImDrawerGameListAdapter {
    public ImBottomGameListAdapter(List<GameInfo> data) {
        super(data);
    }

    public ImBottomGameListAdapter(List<GameInfo> data, int type) {
        super(data, type);
        Integer size = ResolutionUtils.getScreenWidth() - 4 * ResolutionUtils.dip2Px(28f);
        mExpectImageSize = new Pair<>(size, size);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_drawer_game_list_new;
    }

    @Override
    protected boolean isImBottomGameList() {
        return true;
    }
}
