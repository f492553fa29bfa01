/*
 * Shows suggested friends in a RecyclerView as one title row, one row per friend and one footer
 * row that invites more friends. Rows are laid out as position 0 for the title, positions 1 to n
 * for `mDatas` entries 0 to n-1, and position n+1 for the footer. Binding a friend row fills in
 * the avatar, name, a source icon with a line of text, and the follow button. It also attaches
 * click handlers that open the chat page, open the profile through a global notification, or
 * report follow clicks. The list is read in place, so after a change the caller must notify the
 * adapter.
 */
package com.yy.im.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.yy.appbase.im.ImPageSourceData;
import com.yy.appbase.kvo.FindFriend;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.appbase.ui.utils.AvatarUtils;
import com.yy.appbase.ui.widget.image.CircleImageView;
import com.yy.base.imageloader.ImageLoader;
import com.yy.base.memoryrecycle.views.YYImageView;
import com.yy.base.memoryrecycle.views.YYRelativeLayout;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.YYImageUtils;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.NotificationDef;
import com.yy.hiyo.im.ImService;
import com.yy.hiyo.im.base.SuggestFriendData;
import com.yy.hiyo.relation.base.data.Relation;
import com.yy.hiyo.relation.base.data.RelationInfo;
import com.yy.hiyo.relation.base.follow.FollowerUtils;
import com.yy.hiyo.relation.base.follow.view.IFollowClickInterceptor;
import com.yy.hiyo.relation.base.follow.view.IFollowStatusListener;
import com.yy.hiyo.user.base.profilesource.ProfileReportBean;
import com.yy.im.R;
import com.yy.im.interfaces.OnInviteMoreFriendsClick;
import com.yy.im.ui.widget.AddFriendsFollowView;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import java.util.List;
import java.util.Locale;

public class AddFriendVerticalAdapter extends RecyclerView.Adapter<AddFriendVerticalAdapter.AddFriendsViewHolder> {
    private List<SuggestFriendData> mDatas;

    private OnInviteMoreFriendsClick mInviteMoreFriendsClick;

    //标题item
    private static final int TYPE_HEAD_TITLE = 1;
    //推荐好友item
    private static final int TYPE_SUGGEST_FRIEND_ITEM = 2;
    //邀请更多好友的尾部item
    private static final int TYPE_FOOTER_INVITE_MORE = 3;

    public AddFriendVerticalAdapter(List<SuggestFriendData> data, OnInviteMoreFriendsClick inviteMoreFriendsClick) {
        mDatas = data;
        mInviteMoreFriendsClick = inviteMoreFriendsClick;
    }

    @Override
    public int getItemCount() {
        if (mDatas != null && !mDatas.isEmpty()) {
            // The title and footer are added only when there is at least one friend, so 3 friends
            // give 5 rows and an empty or null list gives none.
            return mDatas.size() + 2;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEAD_TITLE;
        }
        // For 3 friends, position 4 is the footer and positions 1 to 3 are friend rows; this is
        // only reached when the list is non-empty, because the count is 0 otherwise.
        if (position == mDatas.size() + 1) {
            return TYPE_FOOTER_INVITE_MORE;
        }
        return TYPE_SUGGEST_FRIEND_ITEM;
    }

    @NonNull
    @Override
    public AddFriendsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All three layouts share one holder class, so the holder's friend-row fields are only
        // meaningful for the item layout.
        View root = null;
        if (viewType == TYPE_HEAD_TITLE) {
            root = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_suggest_friend_title, parent, false);
        } else if (viewType == TYPE_FOOTER_INVITE_MORE) {
            root = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_suggest_friend_footer, parent, false);
        } else {
            root = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_add_friend_item, parent, false);
        }
        return new AddFriendsViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull AddFriendsViewHolder holder, int position) {
        int holderType = getItemViewType(position);

        if (holderType == TYPE_HEAD_TITLE) {
            // The title layout has nothing to bind.
            return;
        } else if (holderType == TYPE_FOOTER_INVITE_MORE) {
            holder.findViewById(R.id.tv_invite_friends).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInviteMoreFriendsClick != null) {
                        mInviteMoreFriendsClick.onInviteMoreFriendsClick(v);
                    }
                }
            });
        } else {
            // The offset of 1 skips the title row.
            SuggestFriendData friendDatas = mDatas.get(position - 1);

            handleFriendItem(holder, friendDatas);

        }
    }

    private void handleFriendItem(AddFriendsViewHolder holder, SuggestFriendData suggestFriendData) {
        final FindFriend findFriend = suggestFriendData.mFriend;
        // The shared data object is changed in place on every bind, so the object the avatar click
        // later reads already carries this value.
        suggestFriendData.fromType = 5;
        ImageLoader.loadImage(holder.ivAvatar, findFriend.getAvatar() + YYImageUtils.getThumbnailPostfix(75), AvatarUtils.getDefaultAvatar(findFriend.getSex()));
        holder.tvName.setText(findFriend.getNick());
        // Each known source type chooses its own tag icon and content line. Any other value sets
        // neither, so the views keep what they last showed.
        long type = findFriend.getType();
        String nick;
        if (type == 0) {
            holder.ivFbTag.setImageResource(R.drawable.icon_facebook_little);
            nick = findFriend.getAlias();
            // Only this branch shortens the alias, keeping 12 characters and adding an ellipsis,
            // so a 20-character alias shows as its first 12 plus "...".
            if (nick != null && nick.length() > 12) {
                nick = nick.substring(0, 12) + "...";
            }
            holder.tvContent.setText(ResourceUtils.getString(R.string.xx_on_fb, nick));
        } else if (type == 1) {
            holder.ivFbTag.setImageResource(R.drawable.icon_contact_little);
            nick = findFriend.getAlias();
            holder.tvContent.setText(ResourceUtils.getString(R.string.xx_on_contact, nick));
        } else if (type == 9) {
            holder.ivFbTag.setImageResource(R.drawable.icon_zalo_little);
            nick = findFriend.getAlias();
            holder.tvContent.setText(ResourceUtils.getString(R.string.xx_on_zalo, nick));
        } else if (type == 2) {
            holder.ivFbTag.setImageResource(R.drawable.icon_nearby_little);
            holder.tvContent.setText(formalDistance(findFriend.getDist()));
        }
        // The uid is stored as a boxed long on the view, and the click handler unboxes it, so the
        // handler opens the chat for the row currently bound rather than a captured one.
        holder.rlytContainer.setTag(suggestFriendData.mFriend.getUid());
        holder.rlytContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long uid = (long) v.getTag();
                ImPageSourceData imPageBean = new ImPageSourceData(uid, 5);
                // The service is looked up again for the call, so nothing is opened when no
                // ImService is registered.
                if (ServiceManagerProxy.getService(ImService.class) != null) {
                    ServiceManagerProxy.getService(ImService.class).openImPage(imPageBean);
                }
            }
        });

        // The listener reads the item from the tag, so a recycled view always uses its latest
        // bound data.
        holder.ivAvatar.setTag(suggestFriendData);
        holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SuggestFriendData friend = (SuggestFriendData) v.getTag();
                if (friend != null && friend.mFriend != null) {
                    ProfileReportBean bean = new ProfileReportBean();
                    bean.setShowSource(ProfileReportBean.ShowSource.getFriends());
                    bean.setUid(friend.mFriend.getUid());
                    bean.setExtObject(friend);
                    bean.setSource(6);
                    NotificationCenter.getGlobalInstance().notify(Notification.obtain(NotificationDef.OPEN_USER_NEW_PROFILE, bean));
                }
            }
        });

        // The listener disables the button once the relation says the user is followed, and
        // re-enables it when it is not.
        holder.mFollowView.setTag(suggestFriendData);
        holder.mFollowView.setFollowStatusListener(new IFollowStatusListener() {
            @Override
            public void updateFollowStatus(RelationInfo followStatus, @Nullable Relation oldStatus) {
                holder.mFollowView.setEnabled(!followStatus.isFollow());
            }
        });
        // The same enter type feeds both the follow path passed to the binding and the
        // follow_enter_type field of the reported events.
        String enterType = String.valueOf(18);
        holder.mFollowView.bindFollowStatus(suggestFriendData.mFriend.getUid(),
                FollowerUtils.INSTANCE.enterType2ePath(enterType));
        holder.mFollowView.setClickInterceptor(new IFollowClickInterceptor() {
            @Override
            public boolean interceptor(RelationInfo followStatus) {
                // The reported function_id depends on the state before the click: "follow_click"
                // when not yet followed, "no_follow_click" otherwise.
                if (!followStatus.isFollow()) {
                    HiidoEvent event = HiidoEvent.obtain().eventId("20028823").put("function_id", "follow_click").put("follow_enter_type", enterType);
                    HiidoStatis.reportEvent(event);
                } else {
                    HiidoEvent event = HiidoEvent.obtain().eventId("20028823").put("function_id", "no_follow_click").put("follow_enter_type", enterType);
                    HiidoStatis.reportEvent(event);
                }
                // It only reports the event and always returns false.
                return false;
            }
        });
    }

    /**
     * Treats the input as kilometres and picks one of three formats. For example, 1.234 gives
     * "1.23 km", 0.0456 gives "45 m" because the cast truncates, and 0.005 gives "<10m". The
     * decimals follow the device locale.
     */
    private String formalDistance(float distance) {
        String text = "";
        if (distance >= 1) {
            text = String.format(Locale.getDefault(), "%.2f km", distance);
        } else if (distance < 0.01) {
            text = "<10m";
        } else {
            text = String.format(Locale.getDefault(), "%d m", (int) (distance * 1000));
        }
        return text;
    }

    /**
     * Caches the item views by id once per holder. In the title and footer layouts, ids that are
     * absent leave their fields null; the footer is bound through findViewById instead.
     */
    class AddFriendsViewHolder extends RecyclerView.ViewHolder {
        private View view;
        public YYRelativeLayout rlytContainer;
        public CircleImageView ivAvatar;
        public YYImageView ivFbTag;
        public YYTextView tvName;
        public YYTextView tvContent;
        public AddFriendsFollowView mFollowView;

        AddFriendsViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            rlytContainer = findViewById(R.id.rlyt_container);
            ivAvatar = findViewById(R.id.iv_avatar);
            ivFbTag = findViewById(R.id.iv_fb_tag);
            tvName = findViewById(R.id.tv_name);
            tvContent = findViewById(R.id.tv_content);
            mFollowView = findViewById(R.id.follow_view);
        }

        /**
         * Generic lookup so callers can assign to any View subtype without a cast.
         */
        private <T extends View> T findViewById(int id) {
            return view.findViewById(id);
        }
    }

}
