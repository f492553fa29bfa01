/*
 * Shows channel chips in a RecyclerView, with a spacer view before, between and after them, and
 * passes taps on a chip to an OnItemClickListener. setData rebuilds mDatas so spacers alternate
 * with channels. getItemViewType picks the spacer or chip holder from each item's type.
 * onBindViewHolder fills a chip and stores its adapter position as the tag of the clickable
 * background. onClick reads that tag back and looks the item up in mDatas, so tags and mDatas must
 * come from the same setData call.
 */
package com.yy.im.findfriend.v1.ui;

import android.graphics.Rect;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yy.base.memoryrecycle.views.YYLinearLayout;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.ResolutionUtils;
import com.yy.base.utils.ScreenUtils;
import com.yy.im.R;
import com.yy.im.findfriend.v1.bean.ChannelItem;

import java.util.ArrayList;
import java.util.List;

public class FindChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{


    /**
     * View types returned by getItemViewType: items whose getType() is 5 map to TYPE_SPACE, and
     * every other item maps to TYPE_CHANNEL.
     */
    private static final int TYPE_CHANNEL = 0;
    private static final int TYPE_SPACE = 1;

    private OnItemClickListener itemClickListener;

    /**
     * Holds spacers and channels interleaved, so adapter positions index this list directly rather
     * than the caller's channel list.
     */
    private List<ChannelItem> mDatas = new ArrayList<>();

    /**
     * Builds spacer, channel, spacer, channel, spacer: two channels give five entries, with the
     * channels at positions 1 and 3. A null list leaves mDatas empty, while an empty list still
     * yields the single trailing spacer.
     */
    public void setData(List<ChannelItem> channelList){
        mDatas.clear();

        if (channelList != null){
            for (ChannelItem channelItem : channelList){
                mDatas.add(new ChannelItem(5));
                mDatas.add(channelItem);
            }
            mDatas.add(new ChannelItem(5));
        }
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_SPACE){
            return new IntervalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_interval , parent, false));
        }

        return new FindFriendsChannelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_finded_channel , parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // Positions outside mDatas are ignored and nothing is bound.
        if (position < 0 || position >= mDatas.size()){
            return;
        }

        if (getItemViewType(position) == TYPE_CHANNEL){
            FindFriendsChannelViewHolder viewHolder = (FindFriendsChannelViewHolder) holder;
            viewHolder.update(position, mDatas.get(position));
            // The adapter itself handles the click, using the position tag written by update.
            viewHolder.setOnClickListener(this);
            // Dims the chip to 60% opacity while pressed and restores it on release or cancel.
            // Returning false lets the click listener still receive the touch events.
            viewHolder.bgChannel.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            v.setAlpha(0.6f);
                            break ;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            v.setAlpha(1f);
                            break ;
                        default:
                            break ;
                    }

                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (mDatas == null || mDatas.isEmpty()){
            return 0;
        }
        return mDatas.size();
    }

    /**
     * Reads mDatas.get(position) with no bounds check, so position must lie within mDatas.
     */
    @Override
    public int getItemViewType(int position) {
        if (mDatas.get(position).getType() == 5){
            return TYPE_SPACE;
        }

        return TYPE_CHANNEL;
    }

    @Override
    public void onClick(View v) {
        // The tag is the position written by FindFriendsChannelViewHolder.update. A missing tag,
        // an out-of-range position and a missing listener are all ignored.
        Integer position = (Integer) v.getTag();

        if (position == null || position < 0 || position >= mDatas.size())
            return ;

        if (itemClickListener == null)
            return ;

        itemClickListener.onItemClicked(position, mDatas.get(position));
    }



    /**
     * Chip holder whose constructor sizes the chip background from the channel names in mDatas at
     * the moment the holder is created.
     */
    public class FindFriendsChannelViewHolder extends RecyclerView.ViewHolder{

        private YYTextView channel;
        private YYLinearLayout bgChannel;
        private int maxWidth = 0;
        private int mTextWidth = 0;
        private int singleWidth = 0;

        public FindFriendsChannelViewHolder(View itemView) {
            super(itemView);
            channel = itemView.findViewById(R.id.tv_channel);
            bgChannel = itemView.findViewById(R.id.bg_channel);

            // Computes a minimum chip width. With exactly one channel (mDatas is spacer, channel,
            // spacer, size 3) the base width is the screen width minus 76dp; otherwise it is the
            // widest channel name measured with the text view's paint. Adding 48dp afterwards
            // means a lone channel ends up at the screen width minus 28dp.
            Rect bounds = new Rect();
            TextPaint paint = channel.getPaint();
            if (mDatas != null) {
                for (ChannelItem channelItem : mDatas ) {
                    if(channelItem.getFindFriendsChannel() != null && mDatas.size() == 3) {
                        if (singleWidth == 0) {
                            singleWidth = ScreenUtils.getInstance().getWidthPixels() - ResolutionUtils.dip2Px(76);
                        }
                        maxWidth = singleWidth;
                    }else if (channelItem.getFindFriendsChannel() != null) {
                        paint.getTextBounds(channelItem.getFindFriendsChannel(),0,channelItem.getFindFriendsChannel().length(),bounds);
                        mTextWidth = bounds.width();
                        if (mTextWidth > maxWidth) {
                            maxWidth = mTextWidth;
                        }
                    }
                }
                // maxWidth stays 0 when no item has a channel name, and the minimum width is then
                // left unchanged.
                if (maxWidth != 0) {
                    bgChannel.setMinimumWidth(maxWidth + ResolutionUtils.dip2Px(48));
                }
            }
        }

        public void setOnClickListener(View.OnClickListener onClickListener){
            bgChannel.setOnClickListener(onClickListener);
        }

        /**
         * A null item is skipped, leaving the holder's previous text, background and tag in place.
         */
        public void update(int position, ChannelItem channelItem){
            if (channelItem == null){
                return;
            }
            channel.setText(channelItem.getFindFriendsChannel());
            bgChannel.setBackgroundResource(channelItem.getChannelBackGround());
            bgChannel.setTag(position);
        }
    }

    /**
     * Spacer holder with no binding; its look comes entirely from R.layout.item_interval.
     */
    public static class IntervalViewHolder extends RecyclerView.ViewHolder{

        public IntervalViewHolder(View itemView) {
            super(itemView);
        }
    }


    public interface OnItemClickListener{
        void onItemClicked(int position, ChannelItem channelItem);
    }
}
