/*
 * Builds the vertically scrolling find-friends list, one row per FindFriendItem, and turns row
 * taps into calls on an IFindFriendCallback. setDatas copies a list into the adapter;
 * getItemViewType reads each item's type() number, onCreateViewHolder picks the matching holder
 * subclass, and onBindViewHolder hands the item to that holder's update. Most holders are abstract
 * or have empty hook methods, and the adapter fills them with anonymous subclasses that forward to
 * the callback. The invite row keeps its own guide state across binds, and the guide row keeps its
 * own pager state. The friend row binds follow state on each bind and drops that binding when the
 * row leaves the window.
 */
package com.yy.im.findfriend;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.opensource.svgaplayer.hago.SVGAImageView;
import com.opensource.svgaplayer.hago.SVGAVideoEntity;
import com.yy.appbase.ui.HiddenAnimUtils;
import com.yy.appbase.ui.utils.AvatarUtils;
import com.yy.appbase.ui.widget.image.CircleImageView;
import com.yy.base.imageloader.ImageLoader;
import com.yy.base.imageloader.view.RecycleImageView;
import com.yy.base.logger.MLog;
import com.yy.base.memoryrecycle.views.YYImageView;
import com.yy.base.memoryrecycle.views.YYLinearLayout;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.FP;
import com.yy.base.utils.FontUtils;
import com.yy.base.utils.ResolutionUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.YYImageUtils;
import com.yy.framework.core.ui.svga.ISvgaLoadCallback;
import com.yy.hiyo.dyres.api.DyResLoader;
import com.yy.hiyo.dyres.inner.DResource;
import com.yy.hiyo.relation.base.data.RelationInfo;
import com.yy.hiyo.relation.base.follow.FollowerUtils;
import com.yy.hiyo.relation.base.follow.view.FollowView;
import com.yy.hiyo.relation.base.follow.view.IFollowClickInterceptor;
import com.yy.hiyo.share.base.BaseShareChannel;
import com.yy.hiyo.share.base.ShareChannelIdDef;
import com.yy.im.DR;
import com.yy.im.R;
import com.yy.im.findfriend.v1.bean.AdContainerItem;
import com.yy.im.findfriend.v1.bean.ChannelItem;
import com.yy.im.findfriend.v1.bean.ChannelListComponentItem;
import com.yy.im.findfriend.v1.bean.ChannelListData;
import com.yy.im.findfriend.v1.bean.CreateGroupItem;
import com.yy.im.findfriend.v1.bean.FindFriendItem;
import com.yy.im.findfriend.v1.bean.FriendData;
import com.yy.im.findfriend.v1.bean.FriendItem;
import com.yy.im.findfriend.v1.bean.GameFaceItem;
import com.yy.im.findfriend.v1.bean.Guide;
import com.yy.im.findfriend.v1.bean.GuideItem;
import com.yy.im.findfriend.v1.bean.InviteFriendItem;
import com.yy.im.findfriend.v1.bean.PermissionData;
import com.yy.im.findfriend.v1.bean.PermissionItem;
import com.yy.im.findfriend.v1.bean.SearchFriendItem;
import com.yy.im.findfriend.v1.bean.TitleContent;
import com.yy.im.findfriend.v1.bean.TitleContentItem;
import com.yy.im.findfriend.v1.bean.callback.IFindFriendCallback;
import com.yy.im.findfriend.v1.ui.FindChannelAdapter;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import java.util.ArrayList;
import java.util.List;

public class FindFriendsAdapter extends RecyclerView.Adapter<FindFriendsAdapter.VH> {
    /**
     * Receiver for every row action and for the share channel list and ad loading; it is set once
     * in the constructor and read by the anonymous holders made in onCreateViewHolder.
     */
    private IFindFriendCallback mCallBack;

    public FindFriendsAdapter(IFindFriendCallback callback){
        mCallBack = callback;
    }

    /**
     * The adapter's own copy of the rows; it is only replaced through setDatas, so later changes
     * to the caller's list do not reach the adapter until setDatas is called again.
     */
    private List<FindFriendItem> mDatas = new ArrayList<>();

    /**
     * Clears first, so a null or empty argument leaves an empty list; then a full
     * notifyDataSetChanged refreshes every row, because no diff is computed.
     */
    public void setDatas(List<FindFriendItem> datas){
        mDatas.clear();
        if(datas != null && !datas.isEmpty()){
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Maps each number returned by an item's type() to a layout and a holder: 9 and 10 share the
     * common item layout, 6 is search, 7 the channel strip, 1 title and content, 3 a friend, 2
     * invite, 4 the guide pager, 5 a permission row and 8 an ad slot. Each anonymous subclass
     * fills the holder's hook methods with calls on mCallBack.
     */
    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //游戏脸
        if (viewType == 9){
            // The game-face row has no data to show; its only behaviour is the tap that reaches
            // onGameFaceClick.
            return new GameFaceVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_common, parent, false)) {
                @Override
                public void onClicked() {
                    mCallBack.onGameFaceClick();
                }
            };
        }else if (viewType == 10){
            return new CreateGroupVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_common, parent, false)) {
                @Override
                public void onClicked() {
                    mCallBack.onCreateGroupClick();
                }
            };
        }else if (viewType == 6) {
            // The search row is a tap target only; the search box click goes to onSearchClick.
            return new SearchFriendVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_finded_search, parent, false)) {
                @Override
                public void onSearchBoxClicked() {
                    mCallBack.onSearchClick();
                }
            };
        }else if (viewType == 7){
            // The whole channel row is forwarded as one click with the tapped ChannelItem; the
            // index is dropped.
            return new FindChannelVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_finded_channel_component, parent, false)) {
                @Override
                public void onItemClicked(int itemPosition, ChannelItem channelItem) {
                    mCallBack.onFindChannelClick(channelItem);
                }
            };
        }else if (viewType == 1){
            return new TitleContentVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_finded_tips, parent, false));
        } else if (viewType == 3) {
            // The friend hooks check mCallBack for null before each call, so a row tapped with no
            // callback does nothing.
            return new FriendVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_finded_friend, parent, false)) {
                @Override
                public void onFriendItemClick(FriendData data, int position) {
                    if(mCallBack != null){
                        mCallBack.onFriendItemClick(data, position);
                    }
                }

                @Override
                public void onAvatarClick(FriendData data, int position) {
                    if(mCallBack != null){
                        mCallBack.onAvatarClick(data, position);
                    }
                }

                @Override
                public void onPlayClick(FriendData data, int position) {
                    if(mCallBack != null){
                        mCallBack.onPlayClick(data, position);
                    }
                }
            };
        }  else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_finded_invite, parent, false);
            // Share channels are fetched once, when the holder is created, and turned into icons
            // in the InviteVH constructor; a recycled invite holder keeps the icons it was built
            // with.
            List<BaseShareChannel> shareChannels = mCallBack==null?null:mCallBack.getChannels();
            return new InviteVH(view, shareChannels) {
                @Override
                public void onBubbleContentClick(YYLinearLayout bubbleContainer, YYTextView bubbleContent, SVGAImageView faceStart, List<View> shareBoxIcons, DResource faceUrl, DResource faceSmilingUrl) {
                    // The guide state is reported before the super call starts the toggle, so
                    // updateIsGuideOpen reads the bubble visibility as it was before the tap.
                    updateIsGuideOpen(bubbleContainer);
                    super.onBubbleContentClick(bubbleContainer, bubbleContent, faceStart, shareBoxIcons,faceUrl,faceSmilingUrl);
                }

                @Override
                public void onFaceClick(YYLinearLayout bubbleContainer, YYTextView bubbleContent, SVGAImageView faceStart, List<View> shareBoxIcons, DResource faceUrl, DResource faceSmilingUrl) {
                    updateIsGuideOpen(bubbleContainer);
                    super.onFaceClick(bubbleContainer, bubbleContent, faceStart, shareBoxIcons,faceUrl,faceSmilingUrl);
                }

                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    // Each share icon's view id was set in addShareItem, and here it is turned
                    // back into a channel id; -1 means the clicked view is not a share icon, so no
                    // invite is sent.
                    int channelId = ShareChannelIdDef.getChannelIdByViewId(id);
                    if (channelId != -1) {
                        mCallBack.onShareInviteClick(channelId);
                    }

                }
            };
        } else if (viewType == 4) {
            return new GuideVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_finded_guide, parent, false)) {
                @Override
                public void onFuncClick(Guide current, int position) {
                    if(mCallBack != null){
                        mCallBack.onFuncClick(current, position);
                    }
                }
            };
        } else if (viewType == 5) {
            return new FuncVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_finded_func, parent, false)) {
                @Override
                public void onFuncClick(PermissionData permissionData, int position) {
                    if(mCallBack != null){
                        mCallBack.onFuncClick(permissionData, position);
                    }
                }
            };
        } else if (viewType == 8) {
            // The ad holder only passes its two containers on; loading and filling the ad is left
            // to the callback.
            return new AdVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_finded_ad, parent, false)) {
                @Override
                public void update(ViewGroup adContainerParent, ViewGroup adContainer) {
                    if(mCallBack != null){
                        mCallBack.loadAd(adContainerParent, adContainer);
                    }
                }
            };
        } else {
            return null;
        }
    }

    /**
     * Turns the current bubble visibility into the new guide state: a visible bubble is about to
     * be hidden, so false is reported, and a hidden or gone bubble is about to open, so true is
     * reported.
     */
    private void updateIsGuideOpen(YYLinearLayout bubbleContainer){
        //引导层关闭的状态,否则引导层开启的状态
        if(View.VISIBLE == bubbleContainer.getVisibility()){
            mCallBack.updateIsGuideOpen(false);
        }else{
            mCallBack.updateIsGuideOpen(true);
        }
    }

    /**
     * Only friend rows hold a follow-status binding; it is removed on detach and bound again in
     * FriendVH.update on the next bind.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull VH holder) {
        super.onViewDetachedFromWindow(holder);
        if(holder instanceof FriendVH){
            ((FriendVH) holder).onViewDetachedFromWindow();
        }
    }

    /**
     * The holder's generic update receives the item with no check; the holder class chosen for an
     * item's type() must accept that item class, or the cast inside update fails.
     */
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.update(mDatas.get(position),position);
    }

    /**
     * The type number comes straight from the item, so it must be one of the numbers
     * onCreateViewHolder handles.
     */
    @Override
    public int getItemViewType(int position) {
        return mDatas.get(position).type();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    /**
     * Shows a title and an optional second line; the content view is hidden when its text is
     * empty.
     */
    public static class TitleContentVH extends VH<TitleContentItem>{
        private YYTextView tvTitle;
        private YYTextView tvContent;
        public TitleContentVH(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
        }

        @Override
        public void update(TitleContentItem titleContentItem, int position) {
            // A null item, or an item with null data, leaves the views showing whatever the
            // previous bind left in them.
            if(titleContentItem == null){
                return;
            }
            TitleContent entity = titleContentItem.data();
            if(entity != null){
                tvTitle.setText(entity.title);
                tvContent.setVisibility(TextUtils.isEmpty(entity.content) ? View.GONE : View.VISIBLE);
                tvContent.setText(entity.content);
            }
        }
    }

    /**
     * Row whose only job is to report taps on its search box through onSearchBoxClicked.
     */
    public static abstract class SearchFriendVH extends VH<SearchFriendItem>{

        private View searchBoxView;

        public SearchFriendVH(View itemView) {
            super(itemView);
            searchBoxView = itemView.findViewById(R.id.ll_search);
            searchBoxView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSearchBoxClicked();
                }
            });
        }

        public abstract void onSearchBoxClicked();
        //update 为空实现
        @Override
        public void update(SearchFriendItem searchFriendItem, int position) {

        }
    }

    /**
     * Hosts a horizontal list of channels inside one row of the outer list; it is its own
     * item-click listener, and subclasses decide what a channel tap does.
     */
    public static abstract class FindChannelVH extends VH<ChannelListComponentItem> implements FindChannelAdapter.OnItemClickListener{
        private TextView tvTitle;
        private RecyclerView findChannelRecyclerView;
        private FindChannelAdapter adapter;
        private View topSpacingView;

        public FindChannelVH(View itemView) {
            super(itemView);
            findChannelRecyclerView = itemView.findViewById(R.id.find_channel_recycleview);
            tvTitle = itemView.findViewById(R.id.tv_title);
            topSpacingView = itemView.findViewById(R.id.view_top_spacing);
            // A horizontal layout manager makes the channels scroll sideways inside a vertical
            // row.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            findChannelRecyclerView.setLayoutManager(linearLayoutManager);
        }

        @Override
        public void update(ChannelListComponentItem channelListComponentItem, int position) {
            // The inner adapter is made once per holder and reused across binds; only its data is
            // replaced.
            if (adapter == null){
                adapter = new FindChannelAdapter();
            }
            ChannelListData channelListData = channelListComponentItem.data();
            // Starts as false, so a row with null data shows no title.
            boolean isShowTitle = false;
            if (channelListData != null) {
                adapter.setData(channelListData.getChannelList());
                isShowTitle = channelListData.isShowTitle();
            }
            //是否显示标题
            if (isShowTitle){
                tvTitle.setVisibility(View.VISIBLE);
            }else {
                tvTitle.setVisibility(View.GONE);
            }
            //不显示标题，并且数据为空，上间距不显示
            if(!isShowTitle && (channelListData == null || FP.empty(channelListData.getChannelList()))){
                // The top spacing is removed only when there is no title and no channels to show;
                // for example, a hidden title with two channels still keeps the spacing.
                topSpacingView.setVisibility(View.GONE);
            }else {
                topSpacingView.setVisibility(View.VISIBLE);
            }
            // Listener and adapter are set again on every bind, which also makes the inner list
            // pick up the data set just above.
            adapter.setItemClickListener(this);
            findChannelRecyclerView.setAdapter(adapter);
        }

    }
    /**
     * Whole-row tap target with nothing to bind; the concrete click comes from the subclass.
     */
    public static abstract class GameFaceVH extends VH<GameFaceItem>{
        public GameFaceVH(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClicked();
                }
            });
        }

        public abstract void onClicked();
        //update 为空实现
        @Override
        public void update(GameFaceItem gameFaceItem, int position) {

        }
    }
    /**
     * Title text and icon are fixed, so they are set once at creation; update has nothing to
     * change and the row only forwards taps.
     */
    public static abstract class CreateGroupVH extends VH<CreateGroupItem>{
        public CreateGroupVH(View itemView) {
            super(itemView);
            YYImageView iconLeft = itemView.findViewById(R.id.icon_left);
            YYTextView tvItemTitle = itemView.findViewById(R.id.tv_item_title);
            tvItemTitle.setText(ResourceUtils.getString(R.string.title_play_together));
            iconLeft.setImageResource(R.drawable.icon_create_group);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClicked();
                }
            });
        }

        public abstract void onClicked();
        //update 为空实现
        @Override
        public void update(CreateGroupItem createGroupItem, int position) {

        }
    }

    /**
     * Invite row with a speech bubble, an animated face and a row of share icons. The face and the
     * bubble open and close the share panel through one HiddenAnimUtils instance, and taps on the
     * share icons go to this holder's onClick.
     */
    private static abstract class InviteVH extends VH<InviteFriendItem> implements View.OnClickListener {
        private static final String TAG = "InviteVH";
        private LinearLayout shareBox;
        private YYLinearLayout bubbleContainer;
        private SVGAImageView faceStart;
        private YYTextView bubbleContent;
        private List<View> shareBoxIcons;
        private HiddenAnimUtils hiddenAnimUtils;
        /**
         * Set once the guide has been started for this holder; later binds then only restart the
         * face animation instead of loading it again.
         */
        private boolean isOpenFace = false;
        /**
         * Makes the "no guide" statistics event fire once per holder instead of once per bind.
         */
        private boolean isFirstReport = true;
        private static final DResource FACE_URL = DR.face;
        private static final DResource FACE_SMILING_URL = com.yy.hiyo.im.base.DR.faceSmiling;
        /**
         * Pixel sizes derived from the screen width; they stay 0 when the width is not positive,
         * and then the width and min-width calls are skipped.
         */
        int screenWidth = 0;
        int tvWidth = 0;
        int shareChannelWidth = 0;

        public InviteVH(View itemView, List<BaseShareChannel> shareChannels) {
            super(itemView);
            if(shareBoxIcons == null) {
                shareBoxIcons = new ArrayList<>();
            }
            screenWidth = ResolutionUtils.getScreenWidth(itemView.getContext());
            if(screenWidth > 0) {
                // The bubble text takes the screen width minus 90 dp; for example, on a 1080 px
                // screen where dip2Px(90) gives 270, the text gets 810 px, and each share item
                // gets a minimum of 1080 / 4 = 270 px.
                tvWidth = screenWidth - ResolutionUtils.dip2Px(90);
                shareChannelWidth = screenWidth / 4;
            }
            shareBoxIcons.clear();
            shareBox = itemView.findViewById(R.id.ll_share_box);
            bubbleContainer = itemView.findViewById(R.id.bubble_container);
            bubbleContent = itemView.findViewById(R.id.bubble_content);
            if(tvWidth > 0) {
                bubbleContent.setWidth(tvWidth);
            }
            faceStart = itemView.findViewById(R.id.find_friends_face);
            // Must run after shareBox is found, because initShareChannels skips every channel
            // while shareBox is null and addShareItem inflates into it.
            initShareChannels(shareChannels);
            bubbleContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBubbleContentClick(bubbleContainer,bubbleContent,faceStart,shareBoxIcons,FACE_URL,FACE_SMILING_URL);
                }
            });
            faceStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFaceClick(bubbleContainer, bubbleContent, faceStart, shareBoxIcons,FACE_URL,FACE_SMILING_URL);
                }
            });
        }

        /**
         * Disables the bubble so repeated taps cannot start a second toggle while one is running;
         * nothing in this class enables it again.
         */
        public void onBubbleContentClick(YYLinearLayout bubbleContainer, YYTextView bubbleContent, SVGAImageView faceStart, List<View> shareBoxIcons, DResource faceUrl, DResource faceSmilingUrl){
            bubbleContent.setEnabled(false);
            getHiddenAnimUtils(bubbleContainer, bubbleContent, faceStart, shareBoxIcons,FACE_URL,FACE_SMILING_URL).toggle();
        }

        /**
         * Same as the bubble tap, but it disables the face view instead.
         */
        public void onFaceClick(YYLinearLayout bubbleContainer, YYTextView bubbleContent, SVGAImageView faceStart, List<View> shareBoxIcons, DResource faceUrl, DResource faceSmilingUrl){
            faceStart.setEnabled(false);
            getHiddenAnimUtils(bubbleContainer, bubbleContent, faceStart, shareBoxIcons,FACE_URL,FACE_SMILING_URL).toggle();
        }
        /**
         * The animation helper is made on first use, and the views passed in that first call stay
         * bound to it; later arguments are ignored.
         */
        private HiddenAnimUtils getHiddenAnimUtils(YYLinearLayout bubbleContainer, YYTextView bubbleContent, SVGAImageView faceStart, List<View> shareBoxIcons, DResource faceUrl, DResource faceSmilingUrl){
            if (hiddenAnimUtils == null) {
                hiddenAnimUtils = new HiddenAnimUtils();
                hiddenAnimUtils.init(bubbleContainer, bubbleContent, faceStart, shareBoxIcons,faceUrl,faceSmilingUrl);
            }
            return hiddenAnimUtils;
        }
        /**
         * Adds one share icon for each channel id the switch knows, in the order of the list; a
         * null list adds nothing.
         */
        private void initShareChannels(List<BaseShareChannel> channelList){
            if(channelList == null){
                return;
            }
            for (BaseShareChannel channel : channelList) {
                @IdRes
                int channelId = 0;
                @DrawableRes
                int channelResId = 0;
                String channelName = null;
                // Unknown channel ids leave channelId at 0, so the check below skips them and no
                // icon is added.
                switch (channel.getId()){
                    case 0:
                        channelId = R.id.share_system;
                        channelResId = R.drawable.ico_share_other;
                        channelName = ResourceUtils.getString(R.string.title_share_others);
                        break;
                    case 1:
                        channelId = R.id.share_platform_line;
                        channelResId = R.drawable.ico_share_line;
                        channelName = ResourceUtils.getString(R.string.share_platform_line);
                        break;
                    case 3:
                        channelId = R.id.share_platform_instagram;
                        channelResId = R.drawable.ico_share_ins;
                        channelName = ResourceUtils.getString(R.string.share_platform_instagram);
                        break;
                    case 5:
                        channelId = R.id.share_platform_facebook;
                        channelResId = R.drawable.ico_share_facebook;
                        channelName = ResourceUtils.getString(R.string.share_platform_facebook);
                        break;
                    case 6:
                        channelId = R.id.share_platform_messenger;
                        channelResId = R.drawable.ico_share_messenger;
                        channelName = ResourceUtils.getString(R.string.share_platform_messenger);
                        break;
                    case 2:
                        channelId = R.id.share_platform_whatsapp;
                        channelResId = R.drawable.ico_share_whatsapp;
                        channelName = ResourceUtils.getString(R.string.share_platform_whatsapp);
                        break;
                    case 9:
                        channelId = R.id.share_platform_vk;
                        channelResId = R.drawable.ico_share_vk;
                        channelName = ResourceUtils.getString(R.string.share_platform_vk);
                        break;
                    case 7:
                        channelId = R.id.share_platform_snapchat;
                        channelResId = R.drawable.ico_share_snapchat;
                        channelName = ResourceUtils.getString(R.string.share_platform_snapchat);
                        break;
                    case 11:
                        channelId = R.id.share_platform_zalo;
                        channelResId = R.drawable.ico_share_zalo;
                        channelName = ResourceUtils.getString(R.string.share_platform_zalo);
                        break;
                    case 10:
                        channelId = R.id.share_copy_link;
                        channelResId = R.drawable.ico_share_copy_link;
                        channelName = ResourceUtils.getString(R.string.title_share_copy_link);
                        break;
                }
                // The check also guards against a shareBox missing from the layout, since
                // addShareItem inflates into it.
                if(channelId > 0 && shareBox != null) {
                    addShareItem(channelId, channelName, channelResId);
                }
            }
        }
        /**
         * Three paths: the first bind that asks for the guide loads and starts the face; a bind
         * without the guide, before it was ever opened, disables the face and reports once; any
         * later bind only restarts the face animation if the bubble is gone.
         */
        @Override
        public void update(InviteFriendItem titleContentItem, int position) {
            // Bubble text is replaced only by non-empty text, so an empty value keeps the text
            // from an earlier bind or the layout.
            if(null != titleContentItem.data() && !TextUtils.isEmpty(titleContentItem.data().getBubbleContent())){
                bubbleContent.setText(titleContentItem.data().getBubbleContent());
            }
            // isOpenFace is set before the asynchronous load, so binds that arrive before it
            // finishes do not start a second load.
            if(null != titleContentItem.data() && titleContentItem.data().isNeedShowGuide() && !isOpenFace) {
                    faceStart.setEnabled(true);
                    isOpenFace = true;
                    // The face is loaded only while the bubble is gone; if the bubble is already
                    // showing, isOpenFace is still set but nothing is loaded.
                    if(View.GONE == bubbleContainer.getVisibility()){
                        DyResLoader.INSTANCE.loadSvga(faceStart, FACE_URL, new ISvgaLoadCallback() {
                            @Override
                            public void onFinished(@NonNull SVGAVideoEntity entity) {
                                if (faceStart != null) {
                                    faceStart.startAnimation();
                                }
                                // Once the animation loads, a guide marked open also opens the
                                // bubble through the shared toggle; the statistics event records
                                // whether the bubble was opened, with value 1, or left closed,
                                // with value 2.
                                if(titleContentItem.data().isGuideOpen()){
                                    getHiddenAnimUtils(bubbleContainer, bubbleContent, faceStart, shareBoxIcons,FACE_URL,FACE_SMILING_URL).toggle();
                                    HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20025223")
                                            .put("pop_init_type", "1"));
                                }else {
                                    HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20025223")
                                            .put("pop_init_type", "2"));
                                }
                            }
                            @Override
                            public void onFailed(@Nullable Exception e) {
                                // A load failure is only logged; isOpenFace stays true, so the
                                // load is not tried again for this holder.
                                MLog.error("FindFriendsAdapter",e);
                            }
                        });
                    }
            }else if(!isOpenFace){
                // With no guide to show, the face stays disabled so it cannot toggle the panel.
                faceStart.setEnabled(false);
                //只统计第一次的
                if(isFirstReport){
                    // Value 0 of the same event marks a bind where no guide was shown.
                    HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20025223")
                            .put("pop_init_type", "0"));
                    isFirstReport = false;
                }
            }else if(View.GONE == bubbleContainer.getVisibility()) {
                // Reached on later binds after the guide was started; the animation is restarted
                // only while the bubble is closed.
                faceStart.startAnimation();
            }
        }

        /**
         * Inflates one share item into shareBox and gives it the channel's view id, so onClick can
         * map a tap back to a channel id.
         */
        private void addShareItem(@IdRes int viewId, String name, @DrawableRes int res){
            View view = LayoutInflater.from(shareBox.getContext()).inflate(R.layout.item_share_channel, shareBox, false);
            // The minimum width keeps about four icons across the screen when the screen width is
            // known.
            if(shareChannelWidth > 0) {
                view.setMinimumWidth(shareChannelWidth);
            }
            view.setId(viewId);
            YYImageView imageView = view.findViewById(R.id.iv_icon);
            View container = view.findViewById(R.id.share_container);
            imageView.setImageResource(res);
            // Forces the icon to 50 dp square whatever the layout says, but only when the icon
            // already has layout params to change.
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            if(layoutParams != null){
                int wh = ResolutionUtils.dip2Px(50);
                layoutParams.width = wh;
                layoutParams.height = wh;
                imageView.setLayoutParams(layoutParams);
            }
            YYTextView textView = view.findViewById(R.id.tv_name);
            textView.setText(name);

            // All share items share this holder as listener; the subclass's onClick tells them
            // apart by view id.
            view.setOnClickListener(this);
            // The inner container, not the whole item, is collected for the show and hide
            // animation.
            shareBoxIcons.add(container);
            shareBox.addView(view);
        }
    }
    /**
     * Friend row with avatar, online dot, name, source line, follow button and play button. Its
     * three click hooks are empty here and are filled by the adapter's subclass.
     */
    public static class FriendVH extends VH<FriendItem>{
        private RecycleImageView ivAvatar;
        private YYTextView tvName;
        private YYTextView tvFrom;
        private FollowView mFollowView;
        private YYImageView ivOnline;
        private YYTextView tvPlay;

        public FriendVH(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            ivOnline = itemView.findViewById(R.id.v_online_state);
            tvName = itemView.findViewById(R.id.tv_name);
            tvFrom = itemView.findViewById(R.id.tv_content);
            mFollowView = itemView.findViewById(R.id.follow_view);
            tvPlay = itemView.findViewById(R.id.tv_play);
            // The play button uses a custom font face, set once at creation.
            FontUtils.setFontType(tvPlay, FontUtils.getTypeFace(FontUtils.FontType.DINMittelschriftAlternate));
            mFollowView.setBoldStyle();
        }

        private SpannableString mAddStr = null;

        /**
         * Called by the adapter when the row leaves the window, to drop the follow binding made in
         * update.
         */
        public void onViewDetachedFromWindow() {
            mFollowView.removeBinding();
        }

        /**
         * Everything is set only when the item has data; a null data object leaves the recycled
         * views as they were. Listeners are set again on each bind, so they capture this bind's
         * entity and position.
         */
        @Override
        public void update(FriendItem data, int position) {
            FriendData entity = data.data();
            if(entity != null){
                // New friends get a different selector background; the else branch is needed so a
                // recycled row does not keep the new-friend look.
                if(entity.mFriend.isNewFirend()){
                    itemView.setBackgroundResource(R.drawable.bg_item_new_friend_selector);
                }else{
                    itemView.setBackgroundResource(R.drawable.bg_item_selector);
                }
                //头像
                ImageLoader.loadBitmap(ivAvatar, entity.mFriend.getAvatar() + YYImageUtils.getThumbnailPostfix(75),
                        AvatarUtils.getDefaultAvatar(entity.mFriend.getSex()));
                //是否在线
                boolean isOnline = entity.mFriend.getOnlineStatus() == 1L;
                // The online dot and the play button share one condition: they show only when the
                // online status equals 1.
                ivOnline.setVisibility(isOnline ? View.VISIBLE : View.GONE);
                tvPlay.setVisibility(isOnline ? View.VISIBLE : View.GONE);
                //名字
                tvName.setText(entity.mFriend.getNick());
                //描述
                long fromType = entity.mFriend.getType();
                // The source line depends on the friend type number; any type not listed shows
                // empty text, which also clears text left from an earlier bind.
                if(fromType == 0L){
                    String name = entity.mFriend.getAlias();
                    // Long aliases are cut to 12 characters plus "..."; for example, a
                    // 15-character alias becomes its first 12 characters followed by "...". Only
                    // this branch cuts; the contact branch below shows the full alias.
                    if(name != null && name.length() > 12){
                        name = name.substring(0,12) + "...";
                    }
                    tvFrom.setText(ResourceUtils.getString(R.string.xx_on_fb, name));
                }
                else if(fromType == 1L){
                    String name = entity.mFriend.getAlias();
                    tvFrom.setText(ResourceUtils.getString(R.string.xx_on_contact, name));
                }
                else if(fromType == 2L){
                    // The distance value is multiplied by 1000 and shown with an "m" suffix; for
                    // example, 0.25 becomes 250 and is shown as 250m, formatted with the US locale
                    // so the number format does not change with the device language.
                    float distance = (float)entity.mFriend.getDist() * 1000;
                    // Only an exact result of 10 shows "<10m"; every other value goes through the
                    // normal format.
                    if(distance == 10){
                        tvFrom.setText("<10m");
                    }else{
                        tvFrom.setText(StringUtils.formatWitUSLocal("%.0fm", distance));
                    }
                }else if(fromType == 3L){
                    tvFrom.setText(ResourceUtils.getString(R.string.hago_friend));
                }else if(fromType == 6L){
                    tvFrom.setText(ResourceUtils.getString(R.string.tip_invited_friend));
                }else if(fromType == 5L){
                    tvFrom.setText(ResourceUtils.getString(R.string.tip_friends_who_invited_you));
                }
                else{
                    tvFrom.setText("");
                }
                //关注与取消关注
                mFollowView.setFollowStatusListener((followStatus, oldStatus) -> mFollowView.setEnabled(!followStatus.isFollow()));
                // The same enter type string goes into the statistics event and, through
                // enterType2ePath, into the follow binding.
                String enterType = String.valueOf(18);
                // The interceptor reports a follow or unfollow event depending on the current
                // status and returns false in both cases.
                mFollowView.setClickInterceptor(new IFollowClickInterceptor() {
                    @Override
                    public boolean interceptor(RelationInfo followStatus) {
                        if(!followStatus.isFollow()) {
                            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028823").
                                    put("function_id", "follow_click")
                                    .put("follow_enter_type", enterType));
                        }else{
                            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028823").
                                    put("function_id", "no_follow_click")
                                    .put("follow_enter_type", enterType));
                        }
                        return false;
                    }
                });
                // Binds the follow view to this friend's uid; the binding is removed again in
                // onViewDetachedFromWindow.
                mFollowView.bindFollowStatus(entity.mFriend.getUid(), FollowerUtils.INSTANCE.enterType2ePath(enterType));
                // Row, avatar and play taps go to three separate hooks, all given the entity and
                // the position of this bind.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onFriendItemClick(entity, position);
                    }
                });

                ivAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAvatarClick(entity, position);
                    }
                });
                tvPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPlayClick(entity, position);
                    }
                });
            }
        }


        /**
         * Empty default hooks; the adapter's subclass overrides all three to reach the callback.
         */
        public void onFriendItemClick(FriendData data, int position) {

        }

        public void onAvatarClick(FriendData data, int position) {

        }

        public void onPlayClick(FriendData data, int position) {

        }
    }
    /**
     * Permission guide row: a ViewPager of guide pages, up to three page dots, and three icons
     * around an avatar, where the icon matching the current page is enabled and animated.
     */
    private static abstract  class GuideVH extends VH<GuideItem>{
        private static final String TAG = "GuideVH";
        private ViewPager vpGuide;
        private YYImageView ivFacebook;
        private YYImageView ivLocation;
        private YYImageView ivContact;
        private YYImageView ivAvatar;
        private YYImageView ivPoint0;
        private YYImageView ivPoint1;
        private YYImageView ivPoint2;
        /**
         * The pager's own copy of the guide list, read by the PagerAdapter and by getView.
         */
        private List<Guide> mDatas = new ArrayList<>();
        private PagerAdapter mAdapter;
        /**
         * The last list reference bound, kept so a rebind with the same list object does not
         * rebuild the pager.
         */
        private List<Guide> mLastData;
        public GuideVH(View itemView) {
            super(itemView);
            vpGuide = itemView.findViewById(R.id.vp);
            ivFacebook = itemView.findViewById(R.id.iv_facebook);
            ivLocation = itemView.findViewById(R.id.iv_location);
            ivContact = itemView.findViewById(R.id.iv_contact);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            ivPoint0 = itemView.findViewById(R.id.iv_point0);
            ivPoint1 = itemView.findViewById(R.id.iv_point1);
            ivPoint2 = itemView.findViewById(R.id.iv_point2);
            // Builds one guide page per item: tips text, button text, a button style picked by
            // guide type, and a button tap that reports the guide and its page index.
            mAdapter = new PagerAdapter() {
                @Override
                public int getCount() {
                    return mDatas.size();
                }

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_permission_guide, container, false);
                    final Guide current = mDatas.get(position);
                    if (view != null && current != null) {
                        TextView tvTips = view.findViewById(R.id.tv_tips);
                        tvTips.setText(current.getTips());
                        TextView tvGuide = view.findViewById(R.id.tv_guide);
                        tvGuide.setText(current.getBtnTxt());
                        // Types 1 and 4 get the same style; a type not listed keeps the layout's
                        // default button look.
                        if(current.type == 0) {
                            tvGuide.setTextColor(ResourceUtils.getColor(R.color.yellow_ffc102));
                            tvGuide.setBackgroundResource(R.drawable.shape_yellow_stoke_white_soild_corner);
                        } else if(current.type == 1){
                            tvGuide.setTextColor(ResourceUtils.getColor(R.color.white));
                            tvGuide.setBackgroundResource(R.drawable.selector_friendlist_connect_fb);
                        } else if(current.type == 4){
                            tvGuide.setTextColor(ResourceUtils.getColor(R.color.white));
                            tvGuide.setBackgroundResource(R.drawable.selector_friendlist_connect_fb);
                        }  else if(current.type == 2){
                            tvGuide.setTextColor(ResourceUtils.getColor(R.color.white));
                            tvGuide.setBackgroundResource(R.drawable.selector_play);
                        } else if(current.type == 3){
                            tvGuide.setTextColor(ResourceUtils.getColor(R.color.white));
                            tvGuide.setBackgroundResource(R.drawable.selector_add_suggest_friend);
                        }
                        tvGuide.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onFuncClick(current, position);
                            }
                        });
                    }
                    // The page is added to the container and returned as its own key, which
                    // isViewFromObject then checks by identity.
                    container.addView(view);
                    return view;
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                    return view == object;
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    container.removeView((View)object);
                }
            };
            // On each page change, the dots and icons are refreshed for the new page; then the
            // three icons are all disabled again and only the icon for that page is enabled.
            vpGuide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    updateIndex(position, mDatas);
                    ivContact.setEnabled(false);
                    ivLocation.setEnabled(false);
                    ivFacebook.setEnabled(false);
                    View v = getView(position);
                    if(v != null){
                        v.setEnabled(true);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        /**
         * Null or empty guide lists are ignored, so the pager keeps its previous pages.
         */
        @Override
        public void update(GuideItem guideItem, int position) {
            if(guideItem != null && guideItem.data() != null && !guideItem.data().isEmpty()){
                List<Guide> data = guideItem.data();
                // Compares references, not contents; a new list with the same guides still
                // rebuilds the pager, and the same list object changed in place does not.
                if(mLastData != data) {
                    mLastData = data;
                    mDatas.clear();
                    mDatas.addAll(data);
                    // Setting the adapter again makes the pager build its pages from the refreshed
                    // mDatas; the dots are then set for the page the pager reports as current.
                    vpGuide.setAdapter(mAdapter);
                    updateIndex(vpGuide.getCurrentItem(), mDatas);
                }
            }
        }

        public abstract void onFuncClick(Guide current, int position);

        /**
         * First resets every dot and icon to hidden or disabled with the default avatar, then
         * draws the state for the given page. For example, with three guides at page 1, all three
         * dots show, only the second is enabled, and the icon for that guide is enabled and
         * animated.
         */
        private void updateIndex(int position, List<Guide> datas){
            ivPoint0.setVisibility(View.GONE);
            ivPoint1.setVisibility(View.GONE);
            ivPoint2.setVisibility(View.GONE);
            ivPoint0.setEnabled(false);
            ivPoint1.setEnabled(false);
            ivPoint2.setEnabled(false);
            ivFacebook.setVisibility(View.VISIBLE);
            ivLocation.setVisibility(View.VISIBLE);
            ivContact.setVisibility(View.VISIBLE);
            ivAvatar.setImageResource(R.drawable.icon_find_friend_avatar);
            ivFacebook.setEnabled(false);
            ivLocation.setEnabled(false);
            ivContact.setEnabled(false);
            // A position past the end, or more than three guides, keeps the reset state, because
            // there are only three dots.
            if(position > datas.size() -1 || datas.size() > 3){
                return;
            }
            // A single guide of type 0 replaces the avatar and hides the three icons, then stops
            // with no dots and no animation.
            if(datas.size() == 1){
                Guide guide = datas.get(0);
                if(guide != null && guide.type == 0){
                    ivAvatar.setImageResource(R.drawable.icon_message_empty);
                    ivFacebook.setVisibility(View.GONE);
                    ivLocation.setVisibility(View.GONE);
                    ivContact.setVisibility(View.GONE);
                    return;
                }
            }
            // One guide of another type shows no dots but still enables and animates its icon
            // below.
            if(datas.size() == 2){
                ivPoint0.setVisibility(View.VISIBLE);
                ivPoint1.setVisibility(View.VISIBLE);
                ivPoint0.setEnabled(position == 0);
                ivPoint1.setEnabled(position == 1);
            }else if(datas.size() == 3){
                ivPoint0.setVisibility(View.VISIBLE);
                ivPoint1.setVisibility(View.VISIBLE);
                ivPoint2.setVisibility(View.VISIBLE);
                ivPoint0.setEnabled(position == 0);
                ivPoint1.setEnabled(position == 1);
                ivPoint2.setEnabled(position == 2);
            }
            // getView gives null for types with no icon, such as type 0, and then nothing is
            // enabled or animated.
            View v = getView(position);
            if(v != null){
                v.setEnabled(true);
                animate(v);
            }
        }

        /**
         * The icon animated last; it stops the same icon from pulsing again on repeated updates
         * for the same page.
         */
        private View mLast = null;
        private void animate(View view){
            if(view == mLast || view == null){
                return;
            }
            mLast = view;
            // Each axis goes 0.5, 1, 1.5 and back to 1, so the icon grows in, overshoots and
            // settles; both axes run together under one eased animator set.
            ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f, 1.5f, 1f);
            ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f, 1.5f, 1f);

            AnimatorSet scaleDown = new AnimatorSet();
            scaleDown.play(scaleDownX).with(scaleDownY);
            scaleDown.setInterpolator(new AccelerateDecelerateInterpolator());
            scaleDown.start();
        }

        /**
         * Maps the guide at a page to its icon: type 2 gives the location icon, 3 the contact
         * icon, 1 or 4 the facebook icon, and any other type or an out-of-range index gives null.
         */
        private View getView(int current){
            if(mDatas.size() <= current || current < 0){
                return null;
            }
            Guide guide = mDatas.get(current);
            if(guide.type == 2){
                return ivLocation;
            }else if(guide.type == 3){
                return ivContact;
            }else if(guide.type == 1 || guide.type == 4){
                return ivFacebook;
            }else {
                return null;
            }
        }
    }

    /**
     * Permission row whose icon, title, optional content line and button style are chosen by the
     * permission type; a tap on the whole row reports the permission through the abstract
     * onFuncClick.
     */
    private static abstract class FuncVH extends VH<PermissionItem>{
        private CircleImageView ivIcon;
        private YYTextView tvTitle;
        private YYTextView tvContent;
        private YYTextView tvFunc;

        public FuncVH(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvFunc = itemView.findViewById(R.id.tv_func);
            FontUtils.setFontType(tvFunc, FontUtils.getTypeFace(FontUtils.FontType.DINMittelschriftAlternate));
        }

        @Override
        public void update(PermissionItem data, int position) {
            if(data != null && data.data() != null){
                final PermissionData permissionData = data.data();
                // Types 0 and 3 show the same icon and title and differ only in button text; a
                // type not listed keeps whatever the recycled views showed before.
                if(permissionData.type == 0){
                    ivIcon.setImageResource(R.drawable.ico_share_facebook);
                    tvTitle.setText(ResourceUtils.getString(R.string.fb_friends));
                    tvContent.setVisibility(View.GONE);
                    tvFunc.setText(ResourceUtils.getString(R.string.connect));
                    tvFunc.setTextColor(ResourceUtils.getColor(R.color.yellow_ffc102));
                    tvFunc.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.shape_yellow_stoke_white_soild_corner));
                } else if(permissionData.type == 3){
                    ivIcon.setImageResource(R.drawable.ico_share_facebook);
                    tvTitle.setText(ResourceUtils.getString(R.string.fb_friends));
                    tvContent.setVisibility(View.GONE);
                    tvFunc.setText(ResourceUtils.getString(R.string.facebook_update_account));
                    tvFunc.setTextColor(ResourceUtils.getColor(R.color.yellow_ffc102));
                    tvFunc.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.shape_yellow_stoke_white_soild_corner));
                }
                else if(permissionData.type == 1){
                    ivIcon.setImageResource(R.drawable.ico_nearby);
                    tvTitle.setText(ResourceUtils.getString(R.string.nb_friends));
                    tvContent.setVisibility(View.VISIBLE);
                    tvContent.setText(ResourceUtils.getString(R.string.location_tips));
                    tvFunc.setText(ResourceUtils.getString(R.string.setting));
                    tvFunc.setTextColor(ResourceUtils.getColor(R.color.red_ff4a6d));
                    tvFunc.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.shape_red_stoke_white_soild_corner));
                }
                else if(permissionData.type == 2){
                    ivIcon.setImageResource(R.drawable.ico_mail);
                    tvTitle.setText(ResourceUtils.getString(R.string.contact_friends));
                    tvContent.setVisibility(View.GONE);
                    tvFunc.setText(ResourceUtils.getString(R.string.connect));
                    tvFunc.setTextColor(ResourceUtils.getColor(R.color.yellow_ffc102));
                    tvFunc.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.shape_yellow_stoke_white_soild_corner));
                }
                // The click is set only when there is data, and it reads data.data() again when
                // tapped rather than using the local variable.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onFuncClick(data.data(), position);
                    }
                });
            }
        }

        public abstract void onFuncClick(PermissionData permissionData, int position);
    }

    /**
     * Row that only exposes its two ad containers; all ad work happens in the subclass's
     * update(ViewGroup, ViewGroup).
     */
    private static abstract class AdVH extends VH<AdContainerItem>{
        private LinearLayout adContainerParent;
        private RelativeLayout adContainer;

        public AdVH(View itemView) {
            super(itemView);
            adContainerParent = itemView.findViewById(R.id.friend_ad_container_parent);
            adContainer = itemView.findViewById(R.id.friend_ad_container);
        }

        @Override
        public void update(AdContainerItem adContainerItem, int position) {
            // Ignores the item and passes the containers on each bind, so the ad load runs again
            // every time the row is bound.
            update(adContainerParent,adContainer);
        }

        public abstract void update(ViewGroup adContainerParent, ViewGroup adContainer);
    }
    /**
     * Base holder for every row; the type parameter ties each holder to the item class it accepts
     * in update.
     */
    public static abstract class VH<Data extends FindFriendItem> extends RecyclerView.ViewHolder{
        public VH(View itemView) {
            super(itemView);
        }
        public abstract void update(Data friendItem, int position);
    }
}
