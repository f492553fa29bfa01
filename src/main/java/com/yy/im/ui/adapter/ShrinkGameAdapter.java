/*
 * Shows games as an endlessly scrolling loop: the item count is at least 1000, and each position
 * wraps onto the game list by modulo. getStartPageIndex gives a starting position near 400 that
 * lands on a chosen game. A tap on any card passes the GameInfo bound to it to the
 * OnItemClickListener, at most once per second.
 */
package com.yy.im.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yy.base.env.RuntimeContext;
import com.yy.base.imageloader.ImageLoader;
import com.yy.base.imageloader.view.RecycleImageView;
import com.yy.base.logger.MLog;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.FP;
import com.yy.base.utils.FontUtils;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.im.R;

import java.util.ArrayList;
import java.util.List;

public class ShrinkGameAdapter extends RecyclerView.Adapter<ShrinkGameAdapter.GameViewHolder> implements View.OnClickListener {

    private ArrayList<GameInfo> mGameInfoList = new ArrayList<>();
    private OnItemClickListener mItemClickListener;
    private long lastTimeMillis;

    private static final long MIN_CLICK_INTERVAL = 1000;

    public ShrinkGameAdapter(Context context) {
    }

    /**
     * A null list keeps the current games, while an empty list clears them.
     */
    public void setDatas(List<GameInfo> list) {
        if (list != null) {
            mGameInfoList.clear();
            mGameInfoList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * Rounds 400 down to a multiple of the game count, then adds the game's index. With 7 games,
     * 400 - 400 % 7 = 399, and a match at index 2 gives 401, which binds game 2. An unknown gid
     * returns the rounded value, which binds the first game; an empty list returns 400.
     */
    public int getStartPageIndex(String gameId) {
        int index = 400;
        index = index - index % (mGameInfoList.size() > 0 ? mGameInfoList.size() : 1);
        for (int i = 0; i < mGameInfoList.size(); i++) {
            if (!TextUtils.isEmpty(mGameInfoList.get(i).getGid()) && mGameInfoList.get(i).getGid().equals(gameId)) {
                index = index + i;
                break;
            }
        }
        return index;
    }

    @NonNull
    @Override
    public GameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_shrink_game_item, parent, false);
        // One listener serves all cards; onClick reads the GameInfo that onBindViewHolder stores
        // in the item's tag.
        view.setOnClickListener(this);
        return new GameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GameViewHolder holder, int position) {
        if (FP.empty(mGameInfoList)) {
            return;
        }
        // Maps the virtual position onto the list: position 401 with 7 games binds game 2.
        position = position % mGameInfoList.size();
        if (position < mGameInfoList.size()) {
            GameInfo gameInfo = mGameInfoList.get(position);
            if (gameInfo != null) {
                if (RuntimeContext.sIsDebuggable) {
                    MLog.info("ShrinkGameAdapter", "name : %s icon:%s", gameInfo.getGname(), gameInfo.getImIconUrl());
                }
                holder.itemView.setTag(gameInfo);
                ImageLoader.loadImage(holder.gameIcon, gameInfo.getImIconUrl());
                holder.gameTitle.setText(gameInfo.getGname());
            } else {
                if (RuntimeContext.sIsDebuggable) {
                    MLog.info("ShrinkGameAdapter", "name null icon null");
                }
            }

        } else {
            if (RuntimeContext.sIsDebuggable) {
                MLog.info("ShrinkGameAdapter", "name null icon null");
            }
        }


    }

    @Override
    public int getItemCount() {
        // Returns at least 1000 virtual items when there are games, so 7 games cycle through 1000
        // positions, while a list longer than 1000 is shown once. An empty list shows nothing.
        return mGameInfoList != null && mGameInfoList.size() != 0 ? Math.max(mGameInfoList.size(), 1000) : 0;
    }

    @Override
    public void onClick(View v) {
        // Taps within a second of the last accepted one are dropped for every card.
        if (isTimeEnabled()) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick((GameInfo) v.getTag());
            }
        }
    }

    /**
     * Accepts a click only when more than 1000 ms have passed since the last accepted one, then
     * records the time.
     */
    protected boolean isTimeEnabled() {
        long curTimeMillis = System.currentTimeMillis();
        if ((curTimeMillis - lastTimeMillis) > MIN_CLICK_INTERVAL) {
            lastTimeMillis = curTimeMillis;
            return true;
        } else {
            return false;
        }
    }

    class GameViewHolder extends RecyclerView.ViewHolder {

        private RecycleImageView gameIcon;
        private YYTextView gameTitle;

        /**
         * Finds the icon and title views and gives the title the shared typeface.
         */
        GameViewHolder(View itemView) {
            super(itemView);
            gameIcon = itemView.findViewById(R.id.image);
            gameTitle = itemView.findViewById(R.id.game_title_tv);
            Typeface typeface = FontUtils.getTypeFace(FontUtils.FontType.WenYueXinQingNianTi);
            gameTitle.setTypeface(typeface);
        }

    }

    /**
     * Receives the GameInfo of the tapped card.
     */
    public interface OnItemClickListener {
        void onItemClick(GameInfo gameInfo);
    }
}
