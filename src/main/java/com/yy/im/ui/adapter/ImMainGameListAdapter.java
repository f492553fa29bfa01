/*
 * Shows up to eight games as cards in a RecyclerView, each with a play button that sends a game
 * invite through IGameInviteListener after throttling and status checks. Per-game download and
 * invite-sending flags live in two maps keyed by gid. The public setters update a map, find the
 * card with getGameInfoIndex and request a rebind, and onBindViewHolder reads the maps back to
 * choose the button text, background and spinner. Cards at positions below mFocusItemSize pulse
 * their play button in a staggered loop driven by each holder's animatorTask, which stops once
 * mFocusItemSize drops to 0 through a click or clearAnimator. Card sizes depend on the focus-style
 * flag given at construction or in updateData.
 */
package com.yy.im.ui.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yy.appbase.ui.toast.TopToastUtils;
import com.yy.base.imageloader.ImageLoader;
import com.yy.base.imageloader.view.RecycleImageView;
import com.yy.base.logger.MLog;
import com.yy.base.utils.FontUtils;
import com.yy.base.utils.ResolutionUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.StringUtils;
import com.yy.hiyo.game.base.bean.BasicGameInfo;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.widget.GameDownloadingView;
import com.yy.im.R;
import com.yy.im.interfaces.IGameInviteListener;
import com.yy.im.ui.widget.ClickAndScaleButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImMainGameListAdapter extends RecyclerView.Adapter<ImMainGameListAdapter.MyViewHolder> implements View
        .OnClickListener {

    public static final String TAG = "ImMainGameListAdapter";

    /**
     * Backing list; only the first eight entries are shown, but gid lookups and click handling
     * index into it directly.
     */
    private List<GameInfo> mDatas = new ArrayList<>();

    /**
     * item是否要缩放，规则：播放动画的大小
     */
    private int mFocusItemSize;

    /**
     * Chooses the 90dp card layout when true and the 100dp layout when false; it is read again on
     * every bind.
     */
    private boolean mIsFocusStyle;

    /**
     * Time of the last accepted click, shared by all cards, so one accepted tap blocks taps on any
     * card for the next second.
     */
    private long lastTimeMillis;

    private static final long MIN_CLICK_INTERVAL = 1000;

    private IGameInviteListener mGameInviteListener;

    /**
     * 正在下载的存储Map,key表示gid,value为是否正在下载
     */
    private HashMap<String, Boolean> mDownloadingMap;

    /**
     * 正在发送邀请的存储Map，key表示gid，value为是否正在发送邀请
     */
    private HashMap<String, Boolean> mSendGameInviteMap;

    /**
     * A null or empty list leaves the adapter with no cards; otherwise the entries are copied into
     * the adapter's own list.
     */
    public ImMainGameListAdapter(List<GameInfo> data, boolean isFocusStyle) {
        this.mIsFocusStyle = isFocusStyle;
        mDownloadingMap = new HashMap<>();
        mSendGameInviteMap = new HashMap<>();
        if (data == null || data.isEmpty()) {
            return;
        }
        mDatas.addAll(data);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_new_game_list, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, int position) {
        GameInfo gameInfo = mDatas.get(position);
        if (gameInfo == null) {
            return;
        }
        ImageLoader.loadImage(myViewHolder.mGameIcon, gameInfo.getImIconUrl());
        myViewHolder.mTvGameName.setText(gameInfo.getGname());
        // Sizes are reapplied on every bind because a recycled holder keeps whatever params it got
        // for the previous style.
        setLayoutParams(myViewHolder.mLayoutItem, myViewHolder.mRlytGameIcon, myViewHolder.mShadowView);
        // Position tags are what onClick and onViewRecycled read back to find the game and decide
        // whether the card is a focus card.
        myViewHolder.itemView.setTag(position);

        myViewHolder.mRlytGameIcon.setTag(position);
        myViewHolder.mBtnPlayGame.setTag(position);
        // The icon area and the button share this adapter's onClick, which reacts only to those
        // two view ids.
        myViewHolder.mRlytGameIcon.setOnClickListener(this);
        myViewHolder.mBtnPlayGame.setOnClickListener(this);
        // Invite state is applied first, and only when no invite is pending does the download
        // state then overwrite the button text. A pending invite therefore shows an empty button
        // with the spinner rather than the loading text.
        boolean isSendingInvite = isSendingInvite(gameInfo.getGid());
        if (isSendingInvite) {
            myViewHolder.setSendingInvite(gameInfo, isSendingInvite);
        } else {
            myViewHolder.setSendingInvite(gameInfo, isSendingInvite);
            boolean downloading = isDownloading(gameInfo.getGid());
            myViewHolder.setDownloadState(gameInfo, downloading);
        }
        // Focus cards start pulsing with a stagger of 400 ms per position: with mFocusItemSize 3,
        // positions 0, 1 and 2 start after 0, 400 and 800 ms.
        if (position < mFocusItemSize) {
            int delay = position > 0 ? 400 * position : 0;
            myViewHolder.playScaleAnimation(delay);
        }
    }

    @Override
    public void onViewRecycled(@NonNull MyViewHolder holder) {
        super.onViewRecycled(holder);
        // The tag set in onBindViewHolder gives the position the holder last showed; only focus
        // positions can have a pending pulse to stop.
        if (holder != null && holder.itemView != null && holder.itemView.getTag() instanceof Integer) {
            int pos = ((Integer) holder.itemView.getTag()).intValue();
            if (pos < mFocusItemSize) {
                holder.clearAnimator();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Caps the visible count at eight: ten games show eight cards, five games show five.
        return mDatas == null ? 0 : mDatas.size() > 8 ? 8 : mDatas.size();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Taps on other views are ignored; both accepted views carry the position tag set in
        // onBindViewHolder.
        if (viewId == R.id.rlyt_game_icon || viewId == R.id.btn_play_game) {
            //非线程安全
            if (!isTimeEnabled()) {
                return;
            }
            if (!(v.getTag() instanceof Integer)) {
                MLog.error(TAG, "view tag is not int");
                return;
            }
            int postion = (int) v.getTag();
            // Tapping any focus card turns the pulse off for every card, since each animatorTask
            // checks mFocusItemSize before starting another pulse.
            if (postion < mFocusItemSize) {
                mFocusItemSize = 0;
            }
            GameInfo gameInfo = mDatas.get(postion);
            if (gameInfo == null) {
                return;
            }
            MLog.info(TAG, "on pk click! gameId=%s", gameInfo.getGid());

            // Beta-test games show a toast and then still go on to the invite. Other games stop
            // here with a toast when they are full or under maintenance.
            if (gameInfo.isBetaTest()) {
                TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.tips_beta_test_game), Toast
                        .LENGTH_LONG);
            } else {
                if (gameInfo.isFull()) {
                    TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.tips_game_full), Toast
                            .LENGTH_LONG);
                    return;
                }
                if (gameInfo.isFixing()) {
                    TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.game_maintening), Toast
                            .LENGTH_LONG);
                    return;
                }
            }
            //如果正在下载中，不能点击
            boolean downloading = isDownloading(gameInfo.getGid());
            if (downloading) {
                return;
            }
            //如果正在发送邀请中，不能点击
            boolean sendingInvite = isSendingInvite(gameInfo.getGid());
            if (sendingInvite) {
                return;
            }
            // 防止连续点击
            v.setEnabled(false);
            // The tapped view is disabled for one second, on top of the shared isTimeEnabled
            // throttle, and a posted task enables it again.
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setEnabled(true);
                }
            }, 1000);
            if (mGameInviteListener != null) {
                // The listener receives a one-based position, so the first card sends 1.
                mGameInviteListener.sendInvite(gameInfo, postion + 1, 1, 1);
            }
        }
    }

    /**
     * Accepts a click only when more than MIN_CLICK_INTERVAL ms have passed since the last
     * accepted one, then records the time. A click exactly 1000 ms later is rejected, and the
     * first click passes because lastTimeMillis starts at 0.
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

    /**
     * Number of leading cards that pulse. It takes effect on the next bind, and setting 0 stops
     * running loops at their next animatorTask run.
     */
    public void setFocusItemSize(int number) {
        this.mFocusItemSize = number;
    }

    /**
     * The style flag is updated even when the list is null or empty, but then the old games stay
     * and no rebind is requested, so the new style appears only when cards bind again. Download
     * and invite flags keyed by gid survive a list change.
     */
    public void updateData(List<GameInfo> data, boolean isFocusStyle) {
        this.mIsFocusStyle = isFocusStyle;
        if (data == null || data.isEmpty()) {
            return;
        }
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Non-focus style makes the card 100dp wide with a 100x80dp icon and shadow, a 12dp icon
     * bottom margin and an 8dp shadow top margin. Focus style uses 90dp, 90x75dp, 10dp and 6dp.
     * The casts require the icon and shadow to sit in a RelativeLayout.
     */
    private void setLayoutParams(RelativeLayout layoutItem, View icon, View shadowView) {
        if (!mIsFocusStyle) {
            ViewGroup.LayoutParams layoutItemParam = layoutItem.getLayoutParams();
            layoutItemParam.width = dp2Px(100);
            layoutItem.setLayoutParams(layoutItemParam);

            RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams) icon.getLayoutParams();
            iconLayoutParams.width = dp2Px(100);
            iconLayoutParams.height = dp2Px(80);
            iconLayoutParams.bottomMargin = dp2Px(12);
            icon.setLayoutParams(iconLayoutParams);

            RelativeLayout.LayoutParams shadowLayoutParams = (RelativeLayout.LayoutParams) shadowView.getLayoutParams();
            shadowLayoutParams.width = dp2Px(100);
            shadowLayoutParams.height = dp2Px(80);
            shadowLayoutParams.topMargin = dp2Px(8);
            shadowView.setLayoutParams(shadowLayoutParams);
        } else {
            ViewGroup.LayoutParams layoutItemParam = layoutItem.getLayoutParams();
            layoutItemParam.width = dp2Px(90);
            layoutItem.setLayoutParams(layoutItemParam);

            RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams) icon.getLayoutParams();
            iconLayoutParams.width = dp2Px(90);
            iconLayoutParams.height = dp2Px(75);
            iconLayoutParams.bottomMargin = dp2Px(10);
            icon.setLayoutParams(iconLayoutParams);

            RelativeLayout.LayoutParams shadowLayoutParams = (RelativeLayout.LayoutParams) shadowView.getLayoutParams();
            shadowLayoutParams.width = dp2Px(90);
            shadowLayoutParams.height = dp2Px(75);
            shadowLayoutParams.topMargin = dp2Px(6);
            shadowView.setLayoutParams(shadowLayoutParams);
        }
    }

    private int dp2Px(int dp) {
        return ResolutionUtils.dip2Px(dp);
    }

    public void setGameInviteListener(IGameInviteListener listener) {
        this.mGameInviteListener = listener;
    }

    /**
     * Turns the focus pulse off and ends the animators of the holders currently attached to the
     * RecyclerView. Holders not attached stop at their next animatorTask run, because
     * mFocusItemSize is now 0. A null RecyclerView leaves everything unchanged.
     */
    public void clearAnimator(RecyclerView recyclerView) {
        if (recyclerView != null) {
            mFocusItemSize = 0;
            MyViewHolder myViewHolder;
            for (int itemIndex = 0; itemIndex < recyclerView.getChildCount(); itemIndex++) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(itemIndex));
                if (viewHolder instanceof MyViewHolder) {
                    myViewHolder = (MyViewHolder) viewHolder;
                    myViewHolder.clearAnimator();
                }
            }
        }
    }

    /**
     * Holds one card's views. setSendingInvite and setDownloadState update the button, spinner and
     * download view, and the animator members drive the button's pulse.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout mLayoutItem;
        private View mShadowView;
        private RelativeLayout mRlytGameIcon;
        public RecycleImageView mGameIcon;
        private TextView mTvGameName;
        private ClickAndScaleButton mBtnPlayGame;
        private ProgressBar mProgressBar;//等待发送邀请回应的loading
        private GameDownloadingView mDownloadingView;


        /**
         * Configures the download view and the spinner once per holder and gives the button and
         * name label the shared typeface. None of this depends on the game, so binds do not repeat
         * it.
         */
        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mLayoutItem = itemView.findViewById(R.id.layout_new_game_item);
            mShadowView = itemView.findViewById(R.id.view_game_icon_shadow);
            mRlytGameIcon = itemView.findViewById(R.id.rlyt_game_icon);
            mGameIcon = itemView.findViewById(R.id.rciv_icon);
            mTvGameName = itemView.findViewById(R.id.tv_game_name);
            mBtnPlayGame = itemView.findViewById(R.id.btn_play_game);
            mProgressBar = itemView.findViewById(R.id.loading_pb);
            mDownloadingView = itemView.findViewById(R.id.game_download_view);
            int defaultSizw = ResolutionUtils.dip2Px(75.0F);
            mDownloadingView.setProgressTextSize(10);
            mDownloadingView.setProgressSizeTextSize(10);
            mDownloadingView.setType(2);
            mDownloadingView.setProgressBarWidth(defaultSizw);
            mDownloadingView.setDefaultProgressBarWidth(defaultSizw);
            mDownloadingView.setMarkBackground(0xb3000000);
            mDownloadingView.setSimpleProgressSize(true);
            mDownloadingView.setDefaultLightWidth(ResolutionUtils.dip2Px(195.0F));
            mProgressBar.setIndeterminateDrawable(ResourceUtils.getDrawable(R.drawable.im_send_game_invite_loading_pb));
            Typeface typeface = FontUtils.getTypeFace(FontUtils.FontType.WenYueXinQingNianTi);
            mBtnPlayGame.setTypeface(typeface);
            mTvGameName.setTypeface(typeface);
        }


        /**
         * Beta-test games ignore the full and maintenance flags and show either play or loading.
         * Other games show a full or maintenance label on the bg_btn_im_full background before any
         * download state is considered. The download view receives the game in every case.
         */
        public void setDownloadState(GameInfo gameInfo, boolean isDownloading) {
            if (gameInfo.isBetaTest()) {
                mBtnPlayGame.setText(isDownloading ? R.string.short_tip_im_loading : R.string.game_card_play);
                mBtnPlayGame.setDownloading(isDownloading);
            } else {
                if (gameInfo.isFull()) {
                    mBtnPlayGame.setText(R.string.btn_full);
                    mBtnPlayGame.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.bg_btn_im_full));
                } else if (gameInfo.isFixing()) {
                    mBtnPlayGame.setText(R.string.maintaining);
                    mBtnPlayGame.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.bg_btn_im_full));
                } else {
                    mBtnPlayGame.setText(isDownloading ? R.string.short_tip_im_loading : R.string.game_card_play);
                    mBtnPlayGame.setDownloading(isDownloading);
                }
            }
            mDownloadingView.setGameInfo(gameInfo);
        }

        /**
         * While an invite is pending the play text is blanked and the spinner shown. Full or
         * maintenance games keep their label, but the spinner still follows isSendingInvite.
         */
        public void setSendingInvite(GameInfo gameInfo, boolean isSendingInvite) {
            if (gameInfo.isBetaTest()) {
                mBtnPlayGame.setText(isSendingInvite ? "" : ResourceUtils.getString(R.string.game_card_play));
                mBtnPlayGame.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.bg_btn_im_game_card_join));
            } else {
                if (gameInfo.isFull()) {
                    mBtnPlayGame.setText(R.string.btn_full);
                    mBtnPlayGame.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.bg_btn_im_full));
                } else if (gameInfo.isFixing()) {
                    mBtnPlayGame.setText(R.string.maintaining);
                    mBtnPlayGame.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.bg_btn_im_full));
                } else {
                    mBtnPlayGame.setText(isSendingInvite ? "" : ResourceUtils.getString(R.string.game_card_play));
                    mBtnPlayGame.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.bg_btn_im_game_card_join));
                }
            }
            mProgressBar.setVisibility(isSendingInvite ? View.VISIBLE : View.GONE);
        }


        /**
         * Length of one pulse in ms.
         */
        public final static int SCALE_DURATION = 800;

        public ObjectAnimator smallAnimator;


        /**
         * Starts one pulse only while focus is on. The end listener reposts this task, so pulses
         * repeat until mFocusItemSize becomes 0 or clearAnimator removes the task.
         */
        Runnable animatorTask = new Runnable() {
            @Override
            public void run() {
                if (smallAnimator != null) {
                    if (mFocusItemSize > 0) {
                        smallAnimator.start();
                    }
                }
            }
        };

        /**
         * end() can fire the end listener, which reposts animatorTask. removeCallbacks therefore
         * runs afterwards, so it drops that post as well as any pending start.
         */
        public void clearAnimator() {
            if (smallAnimator != null) {
                smallAnimator.end();
                smallAnimator = null;
            }
            itemView.removeCallbacks(animatorTask);
        }

        /**
         * Builds the animator once per holder and schedules its first pulse after delay ms.
         */
        public void playScaleAnimation(int delay) {

            createScaleAnimatorSet();
            itemView.postDelayed(animatorTask, delay);
        }


        /**
         * Scales the play button 1.0 to 1.1 to 0.9 and back to 1.0 over 800 ms. After each pulse
         * the next one follows 400 ms later when at most two cards pulse, otherwise 800 ms later.
         * With three focus cards, each cycle is 800 ms of motion plus 800 ms of rest.
         */
        private void createScaleAnimatorSet() {
            if (smallAnimator == null) {
                PropertyValuesHolder scaleX1 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.1f, 0.9f, 1.0f);
                PropertyValuesHolder scaleY1 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.1f, 0.9f, 1.0f);
                smallAnimator = ObjectAnimator.ofPropertyValuesHolder(mBtnPlayGame, scaleX1, scaleY1);
                smallAnimator.setDuration(SCALE_DURATION);
                smallAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        int postDelay = (mFocusItemSize <= 2) ? 400 : 800;

                        itemView.postDelayed(animatorTask, postDelay);

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }

        }
    }

    /**
     * A gid with no entry counts as not downloading; isSendingInvite below follows the same rule.
     */
    private boolean isDownloading(String gid) {
        boolean downloading = false;
        if (mDownloadingMap.containsKey(gid)) {
            downloading = mDownloadingMap.get(gid);
        }
        return downloading;
    }

    private boolean isSendingInvite(String gid) {
        boolean isSendingInvite = false;
        if (mSendGameInviteMap.containsKey(gid)) {
            isSendingInvite = mSendGameInviteMap.get(gid);
        }
        return isSendingInvite;
    }

    /**
     * 开始下载游戏
     *
     * @param gameInfo 游戏信息
     */
    public void startDownloadGame(GameInfo gameInfo) {
        // Ignores games without a gid or not in the list. Otherwise it flags the gid and rebinds
        // that card, so the button shows the loading text. The payload is not read by this
        // adapter's two-argument onBindViewHolder, so the whole card rebinds.
        if (gameInfo == null || TextUtils.isEmpty(gameInfo.getGid())) {
            return;
        }
        int index = getGameInfoIndex(gameInfo.getGid());
        if (index == -1) {
            return;
        }
        mDownloadingMap.put(gameInfo.getGid(), true);
        notifyItemChanged(index, 1);
    }

    /**
     * 游戏下载失败
     *
     * @param gameInfo 游戏信息
     */
    public void gameDownloadFailed(BasicGameInfo gameInfo) {
        // Failure clears the flag, which returns the button to its play text on rebind.
        if (gameInfo == null || TextUtils.isEmpty(gameInfo.getGid())) {
            return;
        }
        int index = getGameInfoIndex(gameInfo.getGid());
        if (index == -1) {
            return;
        }
        mDownloadingMap.put(gameInfo.getGid(), false);
        notifyItemChanged(index, 1);
    }

    /**
     * 游戏下载成功
     *
     * @param gameInfo 游戏信息
     */
    public void gameDownloadSucceed(GameInfo gameInfo) {
        // Success clears the flag exactly as failure does; nothing else changes.
        if (gameInfo == null || TextUtils.isEmpty(gameInfo.getGid())) {
            return;
        }
        int index = getGameInfoIndex(gameInfo.getGid());
        if (index == -1) {
            return;
        }
        mDownloadingMap.put(gameInfo.getGid(), false);
        notifyItemChanged(index, 1);
    }

    /**
     * Empty ids and games not in the list are ignored, so a flag is stored only for a game the
     * adapter holds.
     */
    public void setSendingInviteState(String gameId, boolean isSendingInvite) {
        if (StringUtils.isEmpty(gameId)) {
            return;
        }
        int index = getGameInfoIndex(gameId);
        if (index == -1) {
            return;
        }
        mSendGameInviteMap.put(gameId, isSendingInvite);
        notifyItemChanged(index, 1);
    }


    /**
     * Returns the first index whose gid equals the argument, skipping null games and empty gids,
     * or -1 when none match. It searches the whole list, not only the shown cards.
     */
    public int getGameInfoIndex(String gid) {
        int index = -1;
        for (int i = 0; i < mDatas.size(); i++) {
            GameInfo gameInfo = mDatas.get(i);
            if (gameInfo == null || TextUtils.isEmpty(gameInfo.getGid())) {
                continue;
            }
            if (gameInfo.getGid().equals(gid)) {
                index = i;
                break;
            }
        }
        return index;
    }




}
