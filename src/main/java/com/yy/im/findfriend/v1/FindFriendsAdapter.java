/*
 * Builds the rows of a find-friends RecyclerView from a flat list of FindFriendItem objects,
 * choosing a holder class from each item's type() value. setDatas copies the list and refreshes
 * everything; getItemViewType and onCreateViewHolder pick a holder, and onBindViewHolder hands the
 * item to that holder's update. Taps on search, channels, friends, share icons, guide buttons and
 * permission rows, plus ad loading, are routed to the one IFindFriendCallback given to the
 * constructor. Holders keep their own view state between binds, so several of them guard against
 * redoing work when they are rebound.
 */
package com.yy.im.findfriend.v1;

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
import androidx.annotation.NonNull;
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

/**
 * The adapter owns mDatas and shares mCallBack with the anonymous holder subclasses created in
 * onCreateViewHolder; those subclasses fill in each holder's abstract click hooks.
 */
public class FindFriendsAdapter extends RecyclerView.Adapter<FindFriendsAdapter.VH> {

    /**
     * Receives clicks, share requests and ad-load requests from the holders. It is also asked once
     * per invite holder for the share channels to show.
     */
    private IFindFriendCallback mCallBack;

    public FindFriendsAdapter(IFindFriendCallback callBack) {
        mCallBack = callBack;
    }

    /**
     * Owned copy of the rows; only setDatas fills it, so later changes to a caller's list have no
     * effect until setDatas is called again.
     */
    private List<FindFriendItem> mDatas = new ArrayList<>();

    /**
     * Replaces all rows. A null or empty list leaves the adapter empty. notifyDataSetChanged runs
     * in every case, so every visible holder rebinds instead of being diffed.
     */
    public void setDatas(List<FindFriendItem> datas) {
        mDatas.clear();
        if (datas != null && !datas.isEmpty()) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each branch compares viewType with a type() value from getItemViewType and inflates the
        // matching layout; the anonymous subclasses bind the holder's abstract hooks to mCallBack.
        // A type with no branch falls through to return null.
        if (viewType == 9) {
            return new GameFaceVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_common, parent, false)) {
                @Override
                public void onClicked() {
                    mCallBack.onGameFaceClick();
                }
            };
        }
        if (viewType == 10) {
            return new CreateGroupVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_common, parent, false)) {
                @Override
                public void onClicked() {
                    mCallBack.onCreateGroupClick();
                }
            };
        }
        if (viewType == 6) {
            return new SearchFriendVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_finded_search, parent, false)) {
                @Override
                public void onSearchBoxClicked() {
                    mCallBack.onSearchClick();
                }
            };
        }

        // The channel strip forwards only the picked ChannelItem; the position reported by
        // FindChannelAdapter is dropped.
        if (viewType == 7) {
            return new FindChannelVH(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_finded_channel_component, parent, false)) {
                @Override
                public void onItemClicked(int position, ChannelItem data) {
                    mCallBack.onFindChannelClick(data);
                }
            };
        }

        if (viewType == 1) {
            return new TitleContentVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_finded_tips, parent, false));
        }
        // Friend rows forward all three taps with their bound data and position, and skip them
        // when there is no callback.
        if (viewType == 3) {
            return new FriendVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_finded_friend, parent, false)) {

                @Override
                public void onFriendItemClick(FriendData data, int position) {
                    if (mCallBack != null) {
                        mCallBack.onFriendItemClick(data, position);
                    }
                }

                @Override
                public void onAvatarClick(FriendData data, int position) {
                    if (mCallBack != null) {
                        mCallBack.onAvatarClick(data, position);
                    }
                }

                @Override
                public void onPlayClick(FriendData data, int position) {
                    if (mCallBack != null) {
                        mCallBack.onPlayClick(data, position);
                    }
                }
            };
        }
        // Share channels are read once, when the holder is created, so a later change to the
        // channel list only shows up in new holders. With no callback the list is null and no
        // share icons are added.
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_finded_invite, parent, false);
            List<BaseShareChannel> shareChannels = mCallBack == null ? null : mCallBack.getChannels();
            return new InviteVH(view, shareChannels) {
                // Both overrides report the guide state before calling super, because super
                // toggles the bubble and so changes the visibility that updateIsGuideOpen reads.
                @Override
                public void onBubbleContentClick(YYLinearLayout bubbleContainer, YYTextView bubbleContent, final SVGAImageView faceStart, List<View> shareBoxIcons, com.yy.hiyo.dyres.inner.DResource faceUrl, DResource faceSmilingUrl){
                    updateIsGuideOpen(bubbleContainer);
                    super.onBubbleContentClick(bubbleContainer,bubbleContent,faceStart,shareBoxIcons, faceUrl, faceSmilingUrl);
                }

                @Override
                public void onFaceClick(YYLinearLayout bubbleContainer, YYTextView bubbleContent, SVGAImageView faceStart, List<View> shareBoxIcons,com.yy.hiyo.dyres.inner.DResource faceUrl,com.yy.hiyo.dyres.inner.DResource faceSmilingUrl){
                    updateIsGuideOpen(bubbleContainer);
                    super.onFaceClick(bubbleContainer,bubbleContent,faceStart,shareBoxIcons, faceUrl, faceSmilingUrl);
                }



                // Share icons get their view ids in addShareItem. The id maps back to a channel
                // id, and -1 means the tapped view is not a share icon, so the tap is ignored.
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    int shareChannelId = ShareChannelIdDef.getChannelIdByViewId(id);
                    if (shareChannelId != -1) {
                        mCallBack.onShareInviteClick(shareChannelId);
                    }
                }
            };
        }
        if (viewType == 4) {
            return new GuideVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_finded_guide, parent, false)) {
                @Override
                public void onFuncClick(Guide data, int position) {
                    if (mCallBack != null) {
                        mCallBack.onFuncClick(data, position);
                    }
                }
            };
        }

        // Guide rows and permission rows both end in onFuncClick, one with a Guide and one with a
        // PermissionData.
        if (viewType == 5) {
            return new FuncVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_finded_func, parent, false)) {
                @Override
                public void onFuncClick(PermissionData permissionData, int position) {
                    if (mCallBack != null) {
                        mCallBack.onFuncClick(permissionData, position);
                    }
                }
            };
        }

        if (viewType == 8) {
            return new AdVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_finded_ad, parent, false)) {
                @Override
                public void update(ViewGroup adContainerParent, ViewGroup adContainer) {
                    if (mCallBack != null) {
                        mCallBack.loadAd(adContainerParent, adContainer);
                    }
                }
            };
        }
        return null;
    }

    /**
     * Reads the bubble's visibility before the toggle runs: a visible bubble reports false, and
     * any other visibility (GONE or INVISIBLE) reports true.
     */
    private void updateIsGuideOpen(YYLinearLayout bubbleContainer) {
        if (View.VISIBLE == bubbleContainer.getVisibility()) {
            mCallBack.updateIsGuideOpen(false);
        } else {
            mCallBack.updateIsGuideOpen(true);
        }
    }

    /**
     * Only friend rows need work on detach: the FollowView binding made in FriendVH.update is
     * removed, and the next bind creates a new one.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull VH holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof FriendVH){
            ((FriendVH) holder).onViewDetachedFromWindow();
        }
    }

    /**
     * The raw VH type lets any item reach any holder. The item's class must match the holder
     * chosen for its type() value, or the generic update fails with a ClassCastException.
     */
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.update(mDatas.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        return mDatas.get(position).type();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Base for every row holder; Data fixes which item class update receives.
     */
    public static abstract class VH<Data extends FindFriendItem> extends RecyclerView.ViewHolder {

        public VH(View itemView) {
            super(itemView);
        }

        public abstract void update(Data item, int position);
    }

    /**
     * Shows a title with an optional content line. A null item or null data leaves the previous
     * texts in place on the recycled row, and an empty content string hides the second line.
     */
    public static class TitleContentVH extends VH<TitleContentItem> {

        private YYTextView tvTitle;
        private YYTextView tvContent;

        public TitleContentVH(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
        }

        @Override
        public void update(TitleContentItem titleContentItem, int position) {
            if (titleContentItem == null) {
                return;
            }
            TitleContent content = titleContentItem.data();
            if (content != null) {
                tvTitle.setText(content.title);
                tvContent.setVisibility(TextUtils.isEmpty(content.content) ? View.GONE : View.VISIBLE);
                tvContent.setText(content.content);
            }
        }
    }

    /**
     * Static search box: nothing is bound per item, and the one click listener is set in the
     * constructor and calls the abstract hook.
     */
    public static abstract class SearchFriendVH extends VH<SearchFriendItem> {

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

        @Override
        public void update(SearchFriendItem searchFriendItem, int position) {

        }

        public abstract void onSearchBoxClicked();
    }

    /**
     * Hosts a horizontal nested RecyclerView of channels and acts as its click listener, so the
     * owner only implements onItemClicked.
     */
    public static abstract class FindChannelVH extends VH<ChannelListComponentItem>
        implements FindChannelAdapter.OnItemClickListener {

        private TextView tvTitle;
        private RecyclerView findChannelRecyclerView;
        private View topSpacingView;
        private FindChannelAdapter adapter;

        public FindChannelVH(View itemView) {
            super(itemView);
            findChannelRecyclerView = itemView.findViewById(R.id.find_channel_recycleview);
            tvTitle = itemView.findViewById((R.id.tv_title));
            topSpacingView = itemView.findViewById(R.id.view_top_spacing);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            findChannelRecyclerView.setLayoutManager(linearLayoutManager);
        }

        @Override
        public void update(ChannelListComponentItem channelListComponentItem, int position) {
            // The nested adapter is created on the first bind and reused after that; its listener
            // and its attachment to the RecyclerView are set again on every bind.
            if (adapter == null) {
                adapter = new FindChannelAdapter();
            }
            ChannelListData data = channelListComponentItem.data();

            // The title shows only when the data asks for it. Top spacing shows when the title
            // shows or the channel list has entries, so no title and an empty list hide both and
            // leave no gap. Null data also hides both, and the reused adapter keeps whatever
            // channels it held before.
            boolean needShowTitle = false;
            if (data != null) {
                adapter.setData(data.getChannelList());
                needShowTitle = data.isShowTitle();
            }
            if (needShowTitle) {
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setVisibility(View.GONE);
            }
            boolean needShowTopSpacing = needShowTitle || (data != null && !FP.empty(data.getChannelList()));
            if (!needShowTopSpacing) {
                topSpacingView.setVisibility(View.GONE);
            } else {
                topSpacingView.setVisibility(View.VISIBLE);
            }

            adapter.setItemClickListener(this);
            findChannelRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Fixed row with no per-item binding; the whole row is the click target and calls onClicked.
     */
    public static abstract class GameFaceVH extends VH<GameFaceItem> {

        public GameFaceVH(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClicked();
                }
            });
        }

        @Override
        public void update(GameFaceItem gameFaceItem, int position) {
        }

        public abstract void onClicked();
    }

    /**
     * Reuses the common layout and sets its text and icon once in the constructor, since nothing
     * varies per item; taps go to onClicked.
     */
    public static abstract class CreateGroupVH extends VH<CreateGroupItem> {

        public CreateGroupVH(View itemView) {
            super(itemView);

            YYImageView imageView = itemView.findViewById(R.id.icon_left);
            YYTextView textView = itemView.findViewById(R.id.tv_item_title);
            textView.setText(ResourceUtils.getString(R.string.title_play_together));
            imageView.setImageResource(R.drawable.icon_create_group);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClicked();
                }
            });
        }

        @Override
        public void update(CreateGroupItem createGroupItem, int position) {
        }

        public abstract void onClicked();
    }

    /**
     * Invite row: the face animation and the text bubble both open or close a panel of share icons
     * through one HiddenAnimUtils, and each share icon tap arrives in onClick, which the owner
     * implements.
     */
    private static abstract class InviteVH extends VH<InviteFriendItem> implements View.OnClickListener {

        private static final String TAG = "InviteVH";
        /**
         * Dynamic resources for the face animation; every call in this class passes these same
         * two.
         */
        private static final com.yy.hiyo.dyres.inner.DResource FACE_URL = DR.face;
        private static final com.yy.hiyo.dyres.inner.DResource FACE_SMILING_URL = com.yy.hiyo.im.base.DR.faceSmiling;

        /**
         * Set on the first bind that requests the guide, so the SVGA load runs at most once per
         * holder and later binds only restart the animation.
         */
        private boolean isOpenFace = false;
        private YYLinearLayout bubbleContainer;
        private SVGAImageView faceStart;
        private YYTextView bubbleContent;
        private List<View> shareBoxIcons;
        private LinearLayout shareBox;
        private HiddenAnimUtils hiddenAnimUtils;
        /**
         * Limits the 'no guide' statistics event to one report per holder.
         */
        private boolean isFirstReport = true;
        /**
         * Pixel widths worked out from the screen width in the constructor. They stay 0 when the
         * width is not positive, and 0 means the layout's own sizes are kept.
         */
        int screenWidth = 0;
        int tvWidth = 0;
        int shareChannelWidth = 0;

        public InviteVH(View itemView, List<BaseShareChannel> channels) {
            super(itemView);

            if(shareBoxIcons == null){
                shareBoxIcons = new ArrayList<>();
            }

            // Example: a 1080 px screen gives shareChannelWidth 270, a quarter of the screen per
            // share item, and tvWidth is 1080 minus 90 dp converted to pixels.
            screenWidth = ResolutionUtils.getScreenWidth(itemView.getContext());
            if(screenWidth > 0){
                tvWidth = screenWidth - ResolutionUtils.dip2Px(90);
                shareChannelWidth = screenWidth / 4;
            }

            // shareBoxIcons collects the container of each share item added by initShareChannels;
            // the same list is later handed to HiddenAnimUtils for the open and close animation.
            shareBoxIcons.clear();
            shareBox = itemView.findViewById(R.id.ll_share_box);
            bubbleContainer = itemView.findViewById(R.id.bubble_container);
            bubbleContent = itemView.findViewById(R.id.bubble_content);
            if(tvWidth > 0){
                bubbleContent.setWidth(tvWidth);
            }
            faceStart = itemView.findViewById(R.id.find_friends_face);
            // Runs after shareBox and the other views are found, because addShareItem inflates
            // into shareBox; if shareBox is null no items are added.
            initShareChannels(channels);

            // Both taps go through overridable hooks so the adapter can report the guide state
            // before the toggle.
            bubbleContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBubbleContentClick(bubbleContainer,bubbleContent,faceStart,shareBoxIcons, FACE_URL, FACE_SMILING_URL);
                }
            });
            faceStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFaceClick(bubbleContainer,bubbleContent,faceStart,shareBoxIcons, FACE_URL, FACE_SMILING_URL);
                }
            });
        }

        /**
         * Disables the tapped view before toggling. In this class only faceStart is enabled again,
         * and only in update.
         */
        public void onBubbleContentClick(YYLinearLayout bubbleContainer, YYTextView bubbleContent, SVGAImageView faceStart, List<View> shareBoxIcons,com.yy.hiyo.dyres.inner.DResource faceUrl,com.yy.hiyo.dyres.inner.DResource faceSmilingUrl) {
            bubbleContent.setEnabled(false);
            getHiddenAnimUtils(bubbleContainer,bubbleContent,faceStart,shareBoxIcons, FACE_URL, FACE_SMILING_URL).toggle();
        }

        public void onFaceClick(YYLinearLayout bubbleContainer, YYTextView bubbleContent, SVGAImageView faceStart, List<View> shareBoxIcons,com.yy.hiyo.dyres.inner.DResource faceUrl,com.yy.hiyo.dyres.inner.DResource faceSmilingUrl) {
            faceStart.setEnabled(false);
            getHiddenAnimUtils(bubbleContainer,bubbleContent,faceStart,shareBoxIcons, FACE_URL, FACE_SMILING_URL).toggle();
        }

        /**
         * Creates and initialises the animator on the first call only; the arguments of any later
         * call are ignored, so every caller must pass the same views.
         */
        private HiddenAnimUtils getHiddenAnimUtils(YYLinearLayout bubbleContainer, YYTextView bubbleContent, SVGAImageView faceStart, List<View> shareBoxIcons,com.yy.hiyo.dyres.inner.DResource faceUrl,com.yy.hiyo.dyres.inner.DResource faceSmilingUrl){
            if(hiddenAnimUtils == null){
                hiddenAnimUtils = new HiddenAnimUtils();
                hiddenAnimUtils.init(bubbleContainer,bubbleContent,faceStart,shareBoxIcons, faceUrl, faceSmilingUrl);
            }

            return hiddenAnimUtils;
        }

        /**
         * Maps each channel id to a view id, icon and label. An id with no case keeps id 0 and is
         * skipped, and the order of the channel list sets the order of the icons.
         */
        private void initShareChannels(List<BaseShareChannel> channels) {
            if(channels == null){
                return;
            }
            for (BaseShareChannel channel : channels) {
                int id = 0;
                int iconId = 0;
                String text = null;
                switch (channel.getId()) {
                    case 0:
                        id = R.id.share_system;
                        iconId = R.drawable.ico_share_other;
                        text = ResourceUtils.getString(R.string.title_share_others);
                        break;
                    case 10:
                        id = R.id.share_copy_link;
                        iconId = R.drawable.ico_share_copy_link;
                        text = ResourceUtils.getString(R.string.title_share_copy_link);
                        break;
                    case 5:
                        id = R.id.share_platform_facebook;
                        iconId = R.drawable.ico_share_facebook;
                        text = ResourceUtils.getString(R.string.share_platform_facebook);
                        break;
                    case 6:
                        id = R.id.share_platform_messenger;
                        iconId = R.drawable.ico_share_messenger;
                        text = ResourceUtils.getString(R.string.share_platform_messenger);
                        break;
                    case 2:
                        id = R.id.share_platform_whatsapp;
                        iconId = R.drawable.ico_share_whatsapp;
                        text = ResourceUtils.getString(R.string.share_platform_whatsapp);
                        break;
                    case 1:
                        id = R.id.share_platform_line;
                        iconId = R.drawable.ico_share_line;
                        text = ResourceUtils.getString(R.string.share_platform_line);
                        break;
                    case 7:
                        id = R.id.share_platform_snapchat;
                        iconId = R.drawable.ico_share_snapchat;
                        text = ResourceUtils.getString(R.string.share_platform_snapchat);
                        break;
                    case 11:
                        id = R.id.share_platform_zalo;
                        iconId = R.drawable.ico_share_zalo;
                        text = ResourceUtils.getString(R.string.share_platform_zalo);
                        break;
                    case 9:
                        id = R.id.share_platform_vk;
                        iconId = R.drawable.ico_share_vk;
                        text = ResourceUtils.getString(R.string.share_platform_vk);
                        break;
                    case 3:
                        id = R.id.share_platform_instagram;
                        iconId = R.drawable.ico_share_ins;
                        text = ResourceUtils.getString(R.string.share_platform_instagram);
                        break;
                    default:
                        break;
                }
                if (id > 0) {
                    if (shareBox != null) {
                        addShareItem(id, text, iconId);
                    }
                }
            }
        }


        /**
         * The bubble text changes only when the data has non-empty text; otherwise the layout's
         * text stays.
         */
        public void update(InviteFriendItem titleContentItem, int position) {
            if(titleContentItem.data() != null && !TextUtils.isEmpty(titleContentItem.data().getBubbleContent())){
                bubbleContent.setText(titleContentItem.data().getBubbleContent());
            }
            // First bind that requests the guide. isOpenFace is set before the asynchronous load,
            // so a rebind while it loads takes the else branch and only restarts the animation if
            // the bubble is hidden.
            if(titleContentItem.data() != null && titleContentItem.data().isNeedShowGuide() && !isOpenFace){
                faceStart.setEnabled(true);
                isOpenFace = true;
                if( View.GONE == bubbleContainer.getVisibility()){
                    // The load is skipped when the bubble is already showing; isOpenFace stays
                    // true anyway, so it is not tried again on this holder.
                    DyResLoader.INSTANCE.loadSvga(faceStart, FACE_URL,new ISvgaLoadCallback() {

                        @Override
                        public void onFinished(SVGAVideoEntity videoItem) {
                            if(faceStart != null){
                                faceStart.startAnimation();
                            }

                            // The callback reads titleContentItem as captured at bind time, so if
                            // the holder is rebound before loading ends, the older item's
                            // isGuideOpen decides whether the panel opens. Each branch reports one
                            // event with a different pop_init_type.
                            if (titleContentItem.data().isGuideOpen()){
                                getHiddenAnimUtils(bubbleContainer,bubbleContent,faceStart,shareBoxIcons, FACE_URL, FACE_SMILING_URL).toggle();
                                HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20025223").put("pop_init_type", "1"));
                            }else{
                                HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20025223").put("pop_init_type", "2"));
                            }
                        }

                        @Override
                        public void onFailed(Exception e)  {
                            MLog.error("FindFriendsAdapter", e);
                        }
                    });
                }
            }else{
                // The guide is not requested and was never opened on this holder: the face stays
                // disabled and one event is reported.
                if(!isOpenFace){
                    faceStart.setEnabled(false);
                    if (isFirstReport) {
                        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20025223").put("pop_init_type", "0"));
                        isFirstReport = false;
                    }
                }else{
                    // The guide was opened on an earlier bind: a rebind restarts the face
                    // animation while the bubble is hidden.
                    if( View.GONE == bubbleContainer.getVisibility()){
                        faceStart.startAnimation();
                    }
                }
            }

        }


        /**
         * The view id set here is what ShareChannelIdDef.getChannelIdByViewId maps back in
         * onClick. The icon is forced to 50 dp square, and the item's minimum width is a quarter
         * of the screen when that is known. The inner container, not the item itself, goes into
         * shareBoxIcons.
         */
        private void addShareItem(int id, String text, @DrawableRes int icon) {
            View v = LayoutInflater.from(shareBox.getContext()).inflate(R.layout.item_share_channel, shareBox, false);
            if(shareChannelWidth > 0) {
                v.setMinimumWidth(shareChannelWidth);
            }
            v.setId(id);
            YYImageView iconView = v.findViewById(R.id.iv_icon);
            View container = v.findViewById(R.id.share_container);
            iconView.setImageResource(icon);
            ViewGroup.LayoutParams params = iconView.getLayoutParams();
            if(params != null){
                int size = ResolutionUtils.dip2Px(50);
                params.width = size;
                params.height = size;
                iconView.setLayoutParams(params);
            }
            YYTextView nameView = v.findViewById(R.id.tv_name);
            nameView.setText(text);
            v.setOnClickListener(this);
            shareBoxIcons.add(container);
            shareBox.addView(v);
        }
    }

    /**
     * Row for one suggested friend. The click hooks are empty here and are overridden by the
     * adapter. Each bind resets the background, avatar, online state, source text and follow
     * binding, and reinstalls the listeners with the current position.
     */
    public static class FriendVH extends VH<FriendItem> {

        private RecycleImageView ivAvatar;
        private YYImageView ivOnline;
        private YYTextView tvName;
        private YYTextView tvFrom;
        private FollowView mFollowView;
        private YYTextView tvPlay;
        private SpannableString mAddStr = null;

        public FriendVH(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            ivOnline = itemView.findViewById(R.id.v_online_state);
            tvName = itemView.findViewById(R.id.tv_name);
            tvFrom = itemView.findViewById(R.id.tv_content);
            mFollowView = itemView.findViewById(R.id.follow_view);
            tvPlay = itemView.findViewById(R.id.tv_play);
            FontUtils.setFontType(tvPlay, FontUtils.getTypeFace(FontUtils.FontType.DINMittelschriftAlternate));
            mFollowView.setBoldStyle();
        }

        /**
         * Called by the adapter when the row leaves the window.
         */
        public void onViewDetachedFromWindow(){
            mFollowView.removeBinding();
        }

        @Override
        public void update(final FriendItem findFriendItem, final int position) {
            final FriendData data = findFriendItem.data();
            // Null data leaves the previous friend's content and listeners on the recycled row.
            if (data != null) {
                if (data.mFriend.isNewFirend()) {
                    itemView.setBackgroundResource(R.drawable.bg_item_new_friend_selector);
                } else {
                    itemView.setBackgroundResource(R.drawable.bg_item_selector);
                }

                // The avatar URL gets a thumbnail suffix for size 75; the third argument is a
                // default avatar chosen by sex.
                ImageLoader.loadBitmap(ivAvatar, data.mFriend.getAvatar() + YYImageUtils.getThumbnailPostfix(75), AvatarUtils.getDefaultAvatar(data.mFriend.getSex()));
                // An online status of 1 shows both the online marker and the play button; any
                // other value hides both.
                boolean online = (data.mFriend.getOnlineStatus() == 1);
                ivOnline.setVisibility(online ? View.VISIBLE : View.GONE);
                tvPlay.setVisibility(online ? View.VISIBLE : View.GONE);
                tvName.setText(data.mFriend.getNick());

                // The source line depends on getType: 0 and 1 put the alias into a string
                // resource, 2 shows a distance, 3, 5 and 6 use fixed strings, and any other type
                // clears the text so no old text stays on a recycled row.
                long type = data.mFriend.getType();
                if (type == 0) {
                    String nick = data.mFriend.getAlias();
                    // Example: a 15-character alias becomes its first 12 characters plus '...'.
                    // Only this branch shortens the alias, and a null alias is passed to the
                    // format as it is.
                    if (nick != null && nick.length() > 12) {
                        nick = nick.substring(0, 12) + "...";
                    }
                    tvFrom.setText(ResourceUtils.getString(R.string.xx_on_fb, nick));
                } else if (type == 1) {
                    String nick = data.mFriend.getAlias();
                    tvFrom.setText(ResourceUtils.getString(R.string.xx_on_contact, nick));
                } else if (type == 2) {
                    // getDist is scaled by 1000 and printed with no decimals plus 'm' using the US
                    // locale, so 0.25 shows as '250m'. Only a scaled value of exactly 10 shows
                    // '<10m'.
                    float dist = 1000 * data.mFriend.getDist();
                    if (dist == 10) {
                        tvFrom.setText("<10m");
                    } else {
                        tvFrom.setText(StringUtils.formatWitUSLocal("%.0fm", dist));
                    }
                } else if (type == 3) {
                    tvFrom.setText(ResourceUtils.getString(R.string.hago_friend));
                } else if (type == 6) {
                    tvFrom.setText(ResourceUtils.getString(R.string.tip_invited_friend));
                } else if (type == 5) {
                    tvFrom.setText(ResourceUtils.getString(R.string.tip_friends_who_invited_you));
                } else {
                    tvFrom.setText("");
                }
                // Once the relation reports following, the follow view is disabled; any other
                // state enables it. The listener is replaced on each bind.
                mFollowView.setFollowStatusListener((baseRelationInfo, lastRelationInfo) -> {
                    mFollowView.setEnabled(!baseRelationInfo.isFollow());
                });

                // The same enter-type string goes into both statistics events and into the path
                // given to bindFollowStatus.
                String enterType = String.valueOf(18);

                // Reports one statistics event per tap, with function_id chosen by the follow
                // state before the tap, then returns false.
                mFollowView.setClickInterceptor(new IFollowClickInterceptor() {
                    @Override
                    public boolean interceptor(RelationInfo followStatus) {
                        if (!followStatus.isFollow()) {
                            HiidoStatis.reportEvent(HiidoEvent.obtain()
                                    .eventId("20028823")
                                    .put("function_id", "follow_click")
                                    .put("follow_enter_type", enterType));
                        }else{
                            HiidoStatis.reportEvent(HiidoEvent.obtain()
                                    .eventId("20028823")
                                    .put("function_id", "no_follow_click")
                                    .put("follow_enter_type", enterType));
                        }

                        return false;
                    }
                });
                // The listener and interceptor are installed before binding starts, so they are in
                // place for the first status it delivers.
                mFollowView.bindFollowStatus(data.mFriend.getUid(), FollowerUtils.INSTANCE.enterType2ePath(enterType));

                // position is captured at bind time, so if rows move without a rebind the
                // callbacks get the old index.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onFriendItemClick(data, position);
                    }
                });

                ivAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAvatarClick(data, position);
                    }
                });

                tvPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPlayClick(data, position);
                    }
                });
            }
        }

        public void onFriendItemClick(FriendData data, int position) {
        }

        public void onAvatarClick(FriendData data, int position) {
        }

        public void onPlayClick(FriendData data, int position) {
        }

    }

    /**
     * Pager of permission guides with indicator points and three icons around an avatar. update
     * copies the guides into mDatas and attaches the pager adapter; updateIndex, run on bind and
     * on each page change, highlights the point and the icon that match the current guide.
     */
    private static abstract class GuideVH extends VH<GuideItem> {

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
         * Pager data owned by the holder; mLastData holds the list instance bound last, so the
         * same instance is not bound twice.
         */
        private List<Guide> mDatas = new ArrayList<>();
        private PagerAdapter mAdapter;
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

            // Pages are inflated on demand and removed in destroyItem; isViewFromObject works
            // because instantiateItem returns the page view itself as its key.
            mAdapter = new PagerAdapter() {
                @Override
                public int getCount() {
                    return mDatas.size();
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                    return view == o;
                }

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                    View inflate = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_permission_guide, container, false);
                    final Guide current = mDatas.get(position);

                    if (inflate != null && current != null) {
                        TextView tvTips = inflate.findViewById(R.id.tv_tips);
                        tvTips.setText(current.getTips());
                        TextView tvBtn = inflate.findViewById(R.id.tv_guide);
                        tvBtn.setText(current.getBtnTxt());
                        // Button style by guide type: 0 gets a yellow outline, 1 and 4 share one
                        // style, and 2 and 3 each have their own; any other type keeps the
                        // layout's default style.
                        if (current.type == 0) {
                            tvBtn.setTextColor(ResourceUtils.getColor(R.color.yellow_ffc102));
                            tvBtn.setBackgroundResource(R.drawable.shape_yellow_stoke_white_soild_corner);
                        } else if (current.type == 1) {
                            tvBtn.setTextColor(ResourceUtils.getColor(R.color.white));
                            tvBtn.setBackgroundResource(R.drawable.selector_friendlist_connect_fb);
                        } else if (current.type == 4) {
                            tvBtn.setTextColor(ResourceUtils.getColor(R.color.white));
                            tvBtn.setBackgroundResource(R.drawable.selector_friendlist_connect_fb);
                        } else if (current.type == 2) {
                            tvBtn.setTextColor(ResourceUtils.getColor(R.color.white));
                            tvBtn.setBackgroundResource(R.drawable.selector_play);
                        }else if (current.type == 3){
                            tvBtn.setTextColor(ResourceUtils.getColor(R.color.white));
                            tvBtn.setBackgroundResource(R.drawable.selector_add_suggest_friend);
                        }
                        // position is the page index, captured for onFuncClick.
                        tvBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onFuncClick(current, position);
                            }
                        });
                    }
                    container.addView(inflate);
                    return inflate;
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    container.removeView((View) object);
                }
            };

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
                    if (v != null) {
                        v.setEnabled(true);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        /**
         * Null or empty data returns early and keeps the old pages. The check is by reference: the
         * same list object again does nothing even if its contents changed, while a new list with
         * equal contents rebinds. setAdapter runs again so the pager rebuilds its pages from
         * mDatas.
         */
        public void update(GuideItem guideItem, int position) {
            if (guideItem == null || guideItem.data() == null || guideItem.data().isEmpty()) {
                return;
            }
            List<Guide> data = guideItem.data();
            if (mLastData == data) {
                return;
            }
            mLastData = data;
            mDatas.clear();
            mDatas.addAll(data);
            vpGuide.setAdapter(mAdapter);
            // Sets the indicator from the pager's current item right away instead of waiting for a
            // page change.
            updateIndex(vpGuide.getCurrentItem(), mDatas);
        }

        public abstract void onFuncClick(Guide data, int position);


        /**
         * Starts from a reset state: points hidden and off, all three icons visible and off, and
         * the default avatar, so no highlight from an earlier page is left behind.
         */
        private void updateIndex(int position, List<Guide> datas) {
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

            // A position past the end, or more than three guides (there are only three points),
            // keeps the reset state with nothing highlighted; an empty list also stops here, since
            // position 0 is past its end.
            if (position > datas.size() - 1 || datas.size() > 3) {
                return;
            }

            // One guide shows no points. Only type 0 swaps the avatar, hides the icons and
            // returns; any other type falls through to highlight its icon. With two or three
            // guides only the current point is enabled, e.g. three guides at position 1 enable
            // only ivPoint1.
            if (datas.size() == 1) {
                Guide guide = datas.get(0);
                if (guide != null && guide.type == 0) {
                    ivAvatar.setImageResource(R.drawable.icon_message_empty);
                    ivFacebook.setVisibility(View.GONE);
                    ivLocation.setVisibility(View.GONE);
                    ivContact.setVisibility(View.GONE);
                    return;
                }
            } else if (datas.size() == 2) {
                ivPoint0.setVisibility(View.VISIBLE);
                ivPoint1.setVisibility(View.VISIBLE);
                ivPoint0.setEnabled(position == 0);
                ivPoint1.setEnabled(position == 1);
            } else if (datas.size() == 3) {
                ivPoint0.setVisibility(View.VISIBLE);
                ivPoint1.setVisibility(View.VISIBLE);
                ivPoint2.setVisibility(View.VISIBLE);
                ivPoint0.setEnabled(position == 0);
                ivPoint1.setEnabled(position == 1);
                ivPoint2.setEnabled(position == 2);
            }

            // The current guide's icon is enabled and, if it differs from the last one, animated.
            View v = getView(position);
            if (v != null) {
                v.setEnabled(true);
                animate(v);
            }
        }

        /**
         * Icon animated last; animate skips it, so rebinding the same page does not replay the
         * effect.
         */
        private View mLast = null;
        private void animate(View view) {
            if (view == mLast || view == null) {
                return;
            }

            mLast = view;
            // Keyframes scale from half size up to 1.5 and back to 1 on both axes together, with
            // the animator's default duration.
            ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(mLast, "scaleX", 0.5F, 1F, 1.5F, 1F);
            ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(mLast, "scaleY", 0.5F, 1F, 1.5F, 1F);
            AnimatorSet set = new AnimatorSet();
            set.play(scaleDownX).with(scaleDownY);
            set.setInterpolator(new AccelerateDecelerateInterpolator());
            set.start();
        }

        /**
         * Maps the guide type to its icon: 2 is location, 3 is contact, 1 or 4 is Facebook. Type
         * 0, other types and positions out of range give null, so nothing is highlighted.
         */
        private View getView(int position) {
            if (mDatas.size() <= position || position < 0) {
                return null;
            }

            Guide guide = mDatas.get(position);
            if (guide.type ==2) {
                return ivLocation;
            } else if (guide.type == 3) {
                return ivContact;
            } else if (guide.type == 1 || guide.type == 4) {
                return ivFacebook;
            }

            return null;
        }
    }

    /**
     * Permission row whose icon, texts and button style come from PermissionData.type; the whole
     * row is clickable.
     */
    private static abstract class FuncVH extends VH<PermissionItem> {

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

        public void update(final PermissionItem permissionItem, final int position) {
            if (permissionItem == null || permissionItem.data() == null) {
                return;
            }

            final PermissionData permissionData = permissionItem.data();
            // Types 0 and 3 differ only in the button text, and only type 1 shows the content
            // line. A type outside 0 to 3 changes no views, so the recycled row keeps what it
            // showed last, though the click listener is still replaced.
            if (permissionData.type == 0) {
                ivIcon.setImageResource(R.drawable.ico_share_facebook);
                tvTitle.setText(ResourceUtils.getString(R.string.fb_friends));
                tvContent.setVisibility(View.GONE);
                tvFunc.setText(ResourceUtils.getString(R.string.connect));
                tvFunc.setTextColor(ResourceUtils.getColor(R.color.yellow_ffc102));
                tvFunc.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.shape_yellow_stoke_white_soild_corner));
            } else if (permissionData.type == 3) {
                ivIcon.setImageResource(R.drawable.ico_share_facebook);
                tvTitle.setText(ResourceUtils.getString(R.string.fb_friends));
                tvContent.setVisibility(View.GONE);
                tvFunc.setText(ResourceUtils.getString(R.string.facebook_update_account));
                tvFunc.setTextColor(ResourceUtils.getColor(R.color.yellow_ffc102));
                tvFunc.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.shape_yellow_stoke_white_soild_corner));
            } else if (permissionData.type == 1) {
                ivIcon.setImageResource(R.drawable.ico_nearby);
                tvTitle.setText(ResourceUtils.getString(R.string.nb_friends));
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(ResourceUtils.getString(R.string.location_tips));
                tvFunc.setText(ResourceUtils.getString(R.string.setting));
                tvFunc.setTextColor(ResourceUtils.getColor(R.color.red_ff4a6d));
                tvFunc.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.shape_red_stoke_white_soild_corner));
            } else if (permissionData.type == 2) {
                ivIcon.setImageResource(R.drawable.ico_mail);
                tvTitle.setText(ResourceUtils.getString(R.string.contact_friends));
                tvContent.setVisibility(View.GONE);
                tvFunc.setText(ResourceUtils.getString(R.string.connect));
                tvFunc.setTextColor(ResourceUtils.getColor(R.color.yellow_ffc102));
                tvFunc.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.shape_yellow_stoke_white_soild_corner));
            }

            // The listener reads permissionItem.data() when the tap happens and passes the
            // position from this bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFuncClick(permissionItem.data(), position);
                }
            });
        }

        public abstract void onFuncClick(PermissionData data, int position);
    }

    /**
     * Gives the two ad containers to the owner on every bind; filling them is left to the
     * callback's loadAd.
     */
    private static abstract class AdVH extends VH<AdContainerItem> {

        private LinearLayout adContainerParent;
        private RelativeLayout adContainer;

        public AdVH(View itemView) {
            super(itemView);

            adContainerParent = itemView.findViewById(R.id.friend_ad_container_parent);
            adContainer = itemView.findViewById(R.id.friend_ad_container);
        }

        @Override
        public void update(AdContainerItem adContainerItem, int position) {
            // Delegates to the abstract overload, so every rebind asks for an ad again.
            update(adContainerParent, adContainer);
        }

        public abstract void update(ViewGroup adContainerParent, ViewGroup adContainer);
    }
}
