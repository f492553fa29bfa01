/*
 * Binds up to 30 suggested-friend entries into a RecyclerView, one inflated
 * im_item_suggest_friends row per entry. handleNormalItem fills each row with the nickname and a
 * source badge picked from the friend's type. Entries whose own type is 3 get a two-line name, a
 * placeholder avatar and no follow button. Other entries get a one-line name, the friend's avatar
 * and a follow button. Clicks on type-3 entries go to the listener given to
 * setOnItemClickListener, while an avatar click on any other entry posts an OPEN_USER_NEW_PROFILE
 * notification.
 */
package com.yy.im.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yy.appbase.kvo.FindFriend;
import com.yy.appbase.ui.utils.AvatarUtils;
import com.yy.appbase.ui.widget.image.CircleImageView;
import com.yy.base.imageloader.ImageLoader;
import com.yy.base.memoryrecycle.views.YYImageView;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.YYImageUtils;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.NotificationDef;
import com.yy.hiyo.im.base.SuggestFriendData;
import com.yy.hiyo.relation.base.data.RelationInfo;
import com.yy.hiyo.relation.base.follow.FollowerUtils;
import com.yy.hiyo.relation.base.follow.view.FollowView;
import com.yy.hiyo.relation.base.follow.view.IFollowClickInterceptor;
import com.yy.hiyo.user.base.profilesource.ProfileReportBean;
import com.yy.im.R;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import java.util.List;

public class SuggestFriendsAdapter extends RecyclerView.Adapter<SuggestFriendsAdapter.SuggestFriendsViewHolder> {

    /**
     * Shared by every row: sent with both follow statistics events and turned into the follow path
     * by FollowerUtils in bindFollowStatus.
     */
    private static final String FOLLOW_ENTER_TYPE = String.valueOf(26);
    /**
     * Held by reference, so changes made to the caller's list change what the adapter shows.
     */
    private List<SuggestFriendData> mDatas;
    private static final int ITEM_COUNT_LIMIT = 30;

    private OnItemClickListener mItemClickListener;

    class SuggestFriendsViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView ivAvatar;
        public YYImageView ivFb;
        public YYTextView tvName;
        public FollowView mFollowView;
        private View view;

        SuggestFriendsViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            ivAvatar = findViewById(R.id.iv_avatar);
            ivFb = findViewById(R.id.iv_fb);
            tvName = findViewById(R.id.tv_name);
            mFollowView = itemView.findViewById(R.id.follow_view);
            mFollowView.setBoldStyle();
        }

        /**
         * The cast is unchecked, so asking for the wrong view type fails with ClassCastException
         * where the result is assigned.
         */
        private <T extends View> T findViewById(int id) {
            View viewById = view.findViewById(id);
            return (T) viewById;
        }
    }


    public SuggestFriendsAdapter(List<SuggestFriendData> datas) {
        mDatas = datas;
    }


    @Override
    public int getItemCount() {
        // A null or empty list gives 0; otherwise the size is capped at ITEM_COUNT_LIMIT, so 45
        // entries show 30 rows and 12 show 12.
        if (null == mDatas || mDatas.isEmpty()) {
            return 0;
        }
        return mDatas.size() > ITEM_COUNT_LIMIT ? ITEM_COUNT_LIMIT : mDatas.size();
    }


    @NonNull
    @Override
    public SuggestFriendsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SuggestFriendsViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.im_item_suggest_friends, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SuggestFriendsViewHolder holder, final int position) {

        // RecyclerView only binds positions below getItemCount, so the get below stays within the
        // first 30 entries.
        if (mDatas.isEmpty()) {
            return;
        }
        handleNormalItem(holder, mDatas.get(position));
    }

    private void handleNormalItem(SuggestFriendsViewHolder holder, final SuggestFriendData suggestFriendData) {
        final FindFriend findFriend = suggestFriendData.mFriend;
        // Writes fromType into the shared data object on every bind, so the list's objects keep
        // this value afterwards.
        suggestFriendData.fromType = 5;

        holder.tvName.setText(findFriend.getNick());
        // The avatar click handler reads the entry back from this tag, so re-tagging on each bind
        // keeps a recycled holder pointing at its current entry.
        holder.ivAvatar.setTag(suggestFriendData);

        // Badge by source type: 0 facebook, 9 zalo, 1 contact, 2 nearby.
        long type = findFriend.getType();
        if (type == 0) {
            holder.ivFb.setImageResource(R.drawable.icon_facebook_little);
        } else if (type == 9) {
            holder.ivFb.setImageResource(R.drawable.icon_zalo_little);
        } else if (type == 1) {
            holder.ivFb.setImageResource(R.drawable.icon_contact_little);
        } else if (type == 2) {
            holder.ivFb.setImageResource(R.drawable.icon_nearby_little);
        }

        // type 3 is a virtual suggested user
        if (suggestFriendData.type == 3) {
            // Line count, avatar and follow-button visibility are set in both branches because a
            // holder may be reused between virtual and normal entries.
            holder.tvName.setLines(2);
            ImageLoader.loadImage(holder.ivAvatar, R.drawable.icon_suggest_virtual_avatar);
            holder.mFollowView.setVisibility(View.GONE);
        } else {
            holder.tvName.setLines(1);
            ImageLoader.loadImage(holder.ivAvatar, findFriend.getAvatar() + YYImageUtils.getThumbnailPostfix(75), AvatarUtils.getDefaultAvatar(findFriend.getSex()));
            holder.mFollowView.setVisibility(View.VISIBLE);
            // Once the status reports following, the button is disabled.
            holder.mFollowView.setFollowStatusListener((followStatus, oldStatus) -> {
                holder.mFollowView.setEnabled(!followStatus.isFollow());
            });
            holder.mFollowView.setClickInterceptor(new IFollowClickInterceptor() {
                @Override
                public boolean interceptor(RelationInfo followStatus) {
                    // Reports follow_click when not yet following and no_follow_click when already
                    // following, then returns false in both cases.
                    if (!followStatus.isFollow()) {
                        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028823")
                                .put("function_id", "follow_click")
                                .put("follow_enter_type", FOLLOW_ENTER_TYPE));
                    } else {
                        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028823")
                                .put("function_id", "no_follow_click")
                                .put("follow_enter_type", FOLLOW_ENTER_TYPE));
                    }

                    return false;
                }
            });
            holder.mFollowView.bindFollowStatus(findFriend.getUid(), FollowerUtils.INSTANCE.enterType2ePath(FOLLOW_ENTER_TYPE));
        }

        // A click on the row only acts for type-3 entries, and does nothing if no listener has
        // been set.
        holder.view.setOnClickListener(v -> {
            if (suggestFriendData.type == 3) {
                if (null != mItemClickListener) {
                    mItemClickListener.onItemClicked(v, suggestFriendData);
                }
            }
        });

        holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (suggestFriendData.type == 3) {
                    if (null != mItemClickListener) {
                        mItemClickListener.onItemClicked(v, suggestFriendData);
                    }
                } else {
                    // Non-virtual path: builds the profile request from the tagged entry and skips
                    // it if the tag or its friend is null.
                    SuggestFriendData friend = (SuggestFriendData) v.getTag();
                    if (friend != null && friend.mFriend != null) {
                        ProfileReportBean bean = new ProfileReportBean();
                        bean.setShowSource(ProfileReportBean.ShowSource.getPlayWithFriends());
                        bean.setUid(friend.mFriend.getUid());
                        bean.setExtObject(friend);
                        bean.setSource(6);
                        NotificationCenter.getGlobalInstance().notify(Notification.obtain(NotificationDef.OPEN_USER_NEW_PROFILE, bean));
                    }
                }

            }
        });
    }

    public interface OnItemClickListener {
        void onItemClicked(View view, SuggestFriendData suggestFriendData);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }
}
