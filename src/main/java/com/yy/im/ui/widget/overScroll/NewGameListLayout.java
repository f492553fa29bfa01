/*
 * Shows the IM page's horizontal strip of game cards and a two-column drawer grid of games, and
 * reports which cards are visible. setGameList passes the list to processFocusState. That may call
 * processGameInfos once the player's game history arrives. Both end in initMainRv, which can move
 * up to three "focus" games to the front and switch the card between plain and focus styling.
 * Pulling the strip past its end, or tapping the "see more" view, opens the drawer. Drawer and
 * list listeners share the drag flags and the last reported visible range. Download and invite
 * state changes go to whichever of the two adapters exist.
 */
package com.yy.im.ui.widget.overScroll;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yy.appbase.data.GameHistoryBean;
import com.yy.appbase.service.IServiceManager;
import com.yy.appbase.service.IUserInfoService;
import com.yy.appbase.service.callback.OnGameHistoryCallback;
import com.yy.appbase.ui.widget.overscroll.HorizontalOverScrollBounceEffectDecorator;
import com.yy.appbase.ui.widget.overscroll.IOverScrollDecor;
import com.yy.appbase.ui.widget.overscroll.IOverScrollUpdateListener;
import com.yy.appbase.ui.widget.overscroll.RecyclerViewOverScrollDecorAdapter;
import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.memoryrecycle.views.YYLinearLayout;
import com.yy.base.utils.LanguageUtils;
import com.yy.base.utils.ResolutionUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.SettingFlags;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.TimeUtils;
import com.yy.hiyo.game.base.bean.BasicGameInfo;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.im.base.ImRecommendGameInfoManager;
import com.yy.hiyo.im.base.RecommendGameBean;
import com.yy.im.R;
import com.yy.im.interfaces.IGameInviteListener;
import com.yy.im.ui.adapter.ImDrawerGameListAdapter;
import com.yy.im.ui.adapter.ImMainGameListAdapter;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;

/**
 * Vertical layout holding a tip text above the horizontal game RecyclerView; it is the card whose
 * padding and background switch with focus styling.
 */
public class NewGameListLayout extends YYLinearLayout {

    private static final String TAG = "NewGameListLayout";

    private RecyclerView mRecyclerView;
    private RecyclerView mImDrawerRecyclerView;
    private IOverScrollDecor mHorizOverScrollEffect;
    private RelativeLayout.LayoutParams mSlideLayoutParams;
    private View mSeeMoreLayout;
    private View mSpaceShadowView;
    private ImMainGameListAdapter mMainAdapter;
    private ImDrawerGameListAdapter mDrawerAdapter;
    private DrawerLayout mDrawerLayout;
    private View mDrawerView;
    private View mShadowView;
    /**
     * Set while the drawer is being dragged, so right_sliding is reported once per drag gesture
     * until the drawer state returns to idle.
     */
    private boolean mIsDrawLayoutStateDraging;
    /**
     * Read before reporting list_sliding when the main list starts a drag, and cleared when
     * scrolling goes idle.
     */
    private boolean mIsMainListStateDraging;
    /**
     * True while the drawer is sliding or open; the overscroll listener ignores every update while
     * it is set. It goes back to false when the slide offset returns to 0 or the drawer closes.
     */
    private boolean mDraging;
    /**
     * Set when an overscroll pull opened the drawer, rather than a tap. It is read by the drawer
     * exposure report and the drawer adapter in onDrawerOpened, then reset there.
     */
    private boolean mIsLeftSlidingOpen;
    /**
     * Picks the win or the fail wording of the tip shown when previously played games are
     * highlighted.
     */
    private boolean mIsGameWin;

    /**
     * Share of the "see more" width a pull must cover before the drawer opens, less 30dp. Example:
     * a 200px view at density 2 gives 200*0.6-60 = 60px.
     */
    private static final float DEFAULT_DRAG_MOVE_RATIO = 0.6f;
    private int mSeeMoreViewMarginEnd; // SeeMoreView默认 margin-end 距离
    private IServiceManager mServiceManager;
    private LinearLayout mLayoutGameList; // 游戏卡片整体
    private ImGameListItemDecoration mImGameListItemDecoration;
    private TextView mGameListTip; // 游戏卡片提示语

    /**
     * Only when true does processFocusState try recommend or history based focus styling;
     * otherwise the list stays plain.
     */
    private boolean mIsFromResultPage;
    private boolean mIsFocusStyle; // 是否是聚焦样式
    /**
     * Games moved to the front and drawn highlighted. Its size tells the adapter and both exposure
     * reports how many leading positions are focus items. It is null whenever the plain style is
     * applied.
     */
    private List<GameInfo> mFocusGameList; // 聚焦样式游戏列表

    /**
     * Same list object handed to the main adapter; the exposure report indexes it by adapter
     * position, so its order must match what is shown.
     */
    private List<GameInfo> mMainData; // 主页界面所有游戏数据
    private List<GameInfo> mDrawerData; // 抽屉界面所有游戏数据

    /**
     * Key for the recommend token appended to every exposure entry and the act_uid value in
     * reports.
     */
    private long mTargetUid; // 曝光时上报

    public NewGameListLayout(@NonNull Context context) {
        this(context, null);
    }

    public NewGameListLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the card into itself, starting with the focus shadow background, and wraps the
     * horizontal RecyclerView in a bounce decorator whose updates drive the drawer pull.
     */
    public NewGameListLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.im_new_game_list_layout, this, true);
        setBackgroundResource(R.drawable.ico_im_game_focus_card_shadow);
        // Padding and background changes in showFocusCard are applied to this view itself through
        // this alias.
        mLayoutGameList = this;
        setOrientation(LinearLayout.VERTICAL);
        mGameListTip = findViewById(R.id.game_list_tip);
        mRecyclerView = findViewById(R.id.game_list_recyclerview);
        // Replaced by a new horizontal LinearLayoutManager the first time initMainRv builds the
        // adapter.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mHorizOverScrollEffect = new HorizontalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(mRecyclerView));

    }


    /**
     * 构建抽屉
     */
    private void initDrawerRV(List<GameInfo> datas) {
        // Kept so the drawer exposure report can map grid positions back to games.
        mDrawerData = datas;
        // The first call creates the adapter and, if the drawer RecyclerView is already set,
        // attaches it with a two-column grid. Later calls only push new data into the existing
        // adapter.
        if (mDrawerAdapter == null) {
            mDrawerAdapter = new ImDrawerGameListAdapter(datas);
            if (mImDrawerRecyclerView != null) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
                mImDrawerRecyclerView.setLayoutManager(gridLayoutManager);
                mImDrawerRecyclerView.setAdapter(mDrawerAdapter);
            }
        } else {
            mDrawerAdapter.updateData(datas);
        }
    }

    /**
     * 处理聚焦样式状态
     */
    private void processFocusState(final List<GameInfo> gameInfos) {
        // Null input is logged as size 0 and then ignored, leaving the current list untouched.
        MLog.info(TAG, "初始化IM页面横向列表：" + (gameInfos == null ? 0 : gameInfos.size()));

        if (gameInfos == null) return;
        // The plain list is shown at once, so cards are visible while the async history request
        // below is pending. It also clears mFocusGameList, so the recommend branch always starts
        // from a new list.
        initMainRv(gameInfos, false); // 先以非聚焦样式展示
        if (mIsFromResultPage) { // 不从结算页来则直接显示非聚焦样式
            MLog.info(TAG, "需要视觉突出");
            if (ImRecommendGameInfoManager.INSTANCE.isCurrentIsRecommend()) {
                MLog.info(TAG, "processFocusState isCurrentIsRecommend");
                // A recommendation reason with non-empty text becomes the tip and is reported as
                // reason_show with its type and game id.
                RecommendGameBean.GameReason gameReason = ImRecommendGameInfoManager.INSTANCE.getCurrentImRecommendReason();
                if (gameReason != null && !TextUtils.isEmpty(gameReason.reason)) {
                    mGameListTip.setText(gameReason.reason);
                    HiidoStatis.reportEvent(HiidoEvent.obtain()
                            .eventId("20023799")
                            .put("function_id", "reason_show")
                            .put("reason_type", gameReason.reatype)
                            .put("act_uid", getTargetUid())
                            .put("gid", gameReason.gameid));
                }

                if (mFocusGameList == null) {
                    mFocusGameList = new ArrayList<>(3);
                }
                // The first three games become the focus items only when there are at least three.
                // Example: with five games, positions 0 to 2 are highlighted. With two games, the
                // focus list stays empty, so focus styling is applied with a focus count of 0.
                if (mFocusGameList.size() != 3 && gameInfos.size() >= 3) {
                    for (int i = 0 ; i < 3; i++) {
                        mFocusGameList.add(gameInfos.get(i));
                    }
                }
                // Recommended order is kept as delivered; only the focus style and the tip are
                // added.
                initMainRv(gameInfos, true); // 推荐游戏，不需要排序，但是要展示提示语和聚焦样式
            } else { // 非推荐时按游戏历史处理
                // 获取自己的游戏历史
                mServiceManager.getService(IUserInfoService.class).getMineGameHistoryCacheFirst(new OnGameHistoryCallback() {
                    @Override
                    public void onUISuccess(List<GameHistoryBean> historyList, int id) {
                        MLog.info(TAG, "获取到历史记录做视觉突出：" + (historyList == null ? (0) : (historyList.size() + "")));
                        processGameInfos(gameInfos, historyList);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        MLog.info(TAG, "请求游戏历史失败1" + e.toString());
                    }

                    @Override
                    public void onResponseError(int code, String reason, String hintDesc) {
                        MLog.info(TAG, "请求游戏历史失败2");
                    }
                });
            }
        }
    }

    /**
     * Reorders gameInfos in place, so the caller's list is changed, then redraws the main list.
     * Played games are preferred as focus items; new games are used only when nothing in the list
     * has been played.
     */
    private void processGameInfos(final List<GameInfo> gameInfos, List<GameHistoryBean> historyList) {
        String gameTip = "";
        // A null history is treated as empty, which sends control to the new-game branch.
        if (historyList == null) {
            historyList = new ArrayList<>();
        }

        // 筛出列表中玩过的游戏历史
        List<GameHistoryBean> historyListTemp = new ArrayList<>(historyList.size());
        mFocusGameList = new ArrayList<>(3);
        // 处理历史数据序列
        for (int i = 0; i < gameInfos.size(); i++) {
            GameInfo gameInfo = gameInfos.get(i);

            if (gameInfo == null) continue;
            String gid = gameInfo.getGid();
            if (TextUtils.isEmpty(gid)) continue;
            for (int j = 0; j < historyList.size(); j++) {
                GameHistoryBean gameHistoryBean = historyList.get(j);
                if (gameHistoryBean == null) continue;
                if (gid.equals(gameHistoryBean.gameId)) {
                    historyListTemp.add(gameHistoryBean);
                    break;
                }
            }
        }
        // 删选新游戏
        if (historyListTemp.size() <= 0) {
            for (int i = 0; i < gameInfos.size(); i++) {
                GameInfo gameInfo = gameInfos.get(i);
                if (mFocusGameList.size() == 3) break;
                if (isNewGame(gameInfo)) {
                    mFocusGameList.add(gameInfo);
                }
            }
            if (mFocusGameList.size() > 0) {
                mIsFocusStyle = true;
                gameTip = ResourceUtils.getString(R.string.tips_im_try_new_game);
                // Removing and then inserting at index 0 moves the focus games to the front in
                // their own order. Example: [A,B,C,D] with new games C and D becomes [C,D,A,B].
                for (int i = 0; i < mFocusGameList.size(); i++) {
                    gameInfos.remove(mFocusGameList.get(i));
                }
                gameInfos.addAll(0, mFocusGameList);
            }
        } else { // 有玩过的游戏
            // Focus style is switched on here even if every played game later turns out to be
            // fixing or full. In that case no game moves and the focus count stays 0.
            mIsFocusStyle = true;
            gameTip = mIsGameWin ? ResourceUtils.getString(R.string.tips_im_try_good_game_on_win) :
                    ResourceUtils.getString(R.string.tips_im_try_good_game_on_fail);
            // 按照胜利次数排序
            Collections.sort(historyListTemp, new Comparator<GameHistoryBean>() {
                @Override
                public int compare(GameHistoryBean o1, GameHistoryBean o2) {
                    if (o1.winCount == o2.winCount) {
                        return 0;
                    }
                    return o1.winCount > o2.winCount ? -1 : 1;
                }
            });

            // Takes played games in win order until three are picked. Each maps to the first list
            // entry with the same gid that is neither fixing nor full.
            for (int i = 0; i < historyListTemp.size() && mFocusGameList.size() < 3; i++) {
                GameHistoryBean gameHistoryBean = historyListTemp.get(i);
                if (gameHistoryBean == null) continue;

                for (int j = 0; j < gameInfos.size(); j++) {
                    GameInfo gameInfo = gameInfos.get(j);
                    if (gameInfo == null) continue;
                    if (TextUtils.isEmpty(gameInfo.getGid())) {
                        continue;
                    }
                    if (gameInfo.getGid().equals(gameHistoryBean.gameId) && !gameInfo.isFixing() && !gameInfo.isFull()) {
                        mFocusGameList.add(gameInfo);
                        break;
                    }
                }
            }
            if (mFocusGameList.size() > 0) {
                for (int i = 0; i < mFocusGameList.size(); i++) {
                    gameInfos.remove(mFocusGameList.get(i));
                }
                gameInfos.addAll(0, mFocusGameList);
            }
        }
        // An empty tip leaves whatever text the tip view already holds.
        if (!TextUtils.isEmpty(gameTip)) {
            mGameListTip.setText(gameTip);
        }
        initMainRv(gameInfos, mIsFocusStyle);
    }

    /**
     * 是否是新游戏
     */
    private boolean isNewGame(GameInfo gameInfo) {
        // A game counts as new only when all of these hold. The app was not started as a first
        // install. No "not new" flag is saved for the gid. asNewTime is positive and, in seconds,
        // not later than the server time. Example: asNewTime 1000 against a server time of
        // 999500ms (999s) is not new yet. A server time of 0 skips that time check. The game is
        // also not fixing, full, hot or in beta.
        String gid = gameInfo.getGid();
        return !RuntimeContext.isStartAtFirstInstalled() &&
                !SettingFlags.getBoolean("home_game_mark_not_new_" + gid, false) && // 非新游戏
                gameInfo.getAsNewTime() > 0 &&
                (gameInfo.getAsNewTime() <= (TimeUtils.getServiceRealTime() / 1000) || TimeUtils.getServiceRealTime() == 0) &&
                !gameInfo.isFixing() &&
                !gameInfo.isFull() && !gameInfo.isHot() && !gameInfo.isBetaTest();
    }

    /**
     * 初始化主RV
     */
    private void initMainRv(List<GameInfo> datas, boolean isFocusStyle) {
        MLog.info(TAG, "开始初始化RV：" + (datas == null ? 0 : datas.size()));

        // The plain style drops the focus list, so the adapter and both reports see a focus count
        // of 0.
        if (!isFocusStyle) {
            mFocusGameList = null;
        }
        mMainData = datas;
        // The first call builds the layout manager, adapter, item decoration and invite listener.
        // Later calls reuse them and only pass new data and style.
        if (mMainAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mMainAdapter = new ImMainGameListAdapter(datas, isFocusStyle);
            mImGameListItemDecoration = new ImGameListItemDecoration(isFocusStyle);
            mRecyclerView.addItemDecoration(mImGameListItemDecoration);
            mMainAdapter.setFocusItemSize(mFocusGameList == null ? 0 : mFocusGameList.size());
            mRecyclerView.setAdapter(mMainAdapter);
            setGameInviteListener();
        } else {
            // The focus count is set before updateData, so the rebind that update triggers already
            // uses the new count.
            mMainAdapter.setFocusItemSize(mFocusGameList == null ? 0 : mFocusGameList.size());
            mMainAdapter.updateData(datas, isFocusStyle);
        }
        showFocusCard(isFocusStyle);
        // Reporting waits 200ms so the RecyclerView has laid out its items before visible
        // positions are read.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                reportGameListEvent();
            }
        }, 200);
    }

    /**
     * 是否显示聚焦样式卡片
     */
    private void showFocusCard(boolean focus) {

        // The item decoration keeps its own style flag, so spacing follows the same switch as the
        // card.
        if (mImGameListItemDecoration != null) {
            mImGameListItemDecoration.setIsFocusStyle(focus);
        }

        // Plain style: no padding, white background, "see more" top margin 0, and the space shadow
        // shown below.
        if (!focus) {
            mGameListTip.setVisibility(GONE);
            mLayoutGameList.setPadding(0, 0, 0, 0);
            mLayoutGameList.setBackgroundResource(R.color.white);
            if (mSlideLayoutParams != null && mSeeMoreLayout != null) {
                mSlideLayoutParams.topMargin = ResolutionUtils.dip2Px(0);
                mSeeMoreLayout.setLayoutParams(mSlideLayoutParams);
            }
            if (mSpaceShadowView != null) {
                mSpaceShadowView.setVisibility(VISIBLE);
            }
        } else {
            // Focus style shows the tip only when it has text, adds 15dp padding and the shadow
            // background, and pushes "see more" 50dp down.
            if (!TextUtils.isEmpty(mGameListTip.getText())) {
                mGameListTip.setVisibility(VISIBLE);
            } else {
                mGameListTip.setVisibility(GONE);
            }
            mLayoutGameList.setPadding(ResolutionUtils.dip2Px(15), ResolutionUtils.dip2Px(15), ResolutionUtils.dip2Px(15), ResolutionUtils.dip2Px(15));
            mLayoutGameList.setBackgroundResource(R.drawable.ico_im_game_focus_card_shadow);
            if (mSlideLayoutParams != null && mSeeMoreLayout != null) {
                mSlideLayoutParams.topMargin = ResolutionUtils.dip2Px(50);
                mSeeMoreLayout.setLayoutParams(mSlideLayoutParams);
            }
            if (mSpaceShadowView != null) {
                mSpaceShadowView.setVisibility(GONE);
            }
        }
    }

    private void initListener() {
        // Turns the bounce offset of the horizontal list into a drawer pull. The "see more" view
        // follows the finger, and crossing the threshold opens the drawer.
        mHorizOverScrollEffect.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, final float offset) {
                // 第一项右滑或最后一项左滑
                if ((offset > 0 && !LanguageUtils.isRtl()) || (offset < 0 && LanguageUtils.isRtl())) {
                    return;
                }
                // The pull is handled when either drawer view is set; openImGameDrawer checks both
                // again before opening.
                if (mDrawerLayout == null && mDrawerView == null) {
                    return;
                }
                // No pull handling while the drawer is sliding or open, so one gesture cannot
                // reopen it or move "see more" against the drawer's own movement.
                if (mDraging) return;

                // Recomputed on every update from the current width, and also used as the
                // decorator's maximum slide, so the pull stops at the point where the drawer
                // opens.
                final float distance = mSeeMoreLayout.getWidth() * DEFAULT_DRAG_MOVE_RATIO - ResolutionUtils.dip2Px(30);
                mHorizOverScrollEffect.setMaxLeftSlideDistance((int) distance);
                // Reaching the threshold gives a 100ms vibration, marks the drawer as opened by
                // sliding, opens it, and reports sliding_more_show. Any vibration failure is only
                // logged.
                if (Math.abs((int) offset) >= distance) {
                    try {
                        Vibrator vib = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                        vib.vibrate(100);
                    } catch (Exception e) {
                        MLog.info(TAG, "initListener ex: %s", e);
                    }
                    mIsLeftSlidingOpen = true;
                    openImGameDrawer();
                    HiidoStatis.reportEvent(HiidoEvent.obtain()
                            .eventId("20023799")
                            .put("function_id", "sliding_more_show"));
                }

                // Offsets from the decorator have the opposite sign in RTL, so the sign is flipped
                // to move the view the same visual way.
                setSeeMoreViewSize(mSeeMoreViewMarginEnd, LanguageUtils.isRtl() ? -offset : offset);
            }
        });


        // Tapping "see more" opens the drawer without setting the sliding flag, so the open is
        // reported as "other way".
        mSeeMoreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openImGameDrawer();
                HiidoStatis.reportEvent(HiidoEvent.obtain()
                        .eventId("20023799")
                        .put("function_id", "more_game_click")
                        .put("ent_id", "0"));
            }
        });


        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View view, float slideOffset) {
                // Marks the drawer as moving so overscroll updates are ignored until it is fully
                // closed again at offset 0.
                mDraging = true;

                // Moves the "see more" view by the drawer's visible width; a 300px drawer half
                // open (slideOffset = 0.5) shifts it by 150px.
                setSeeMoreViewSize(mSeeMoreViewMarginEnd, -view.getWidth() * slideOffset);
                // The shadow view fades in with the drawer, fully opaque when it is fully open.
                setShadowAlpha(slideOffset);
                if (slideOffset == 0) {
                    mDraging = false;
                }
            }

            @Override
            public void onDrawerOpened(@NonNull View view) {
                // The drawer exposure report runs before the flag reset below, so it still sees
                // how the drawer was opened.
                mDraging = true;
                reportDrawerGameListEvent();
                mDrawerAdapter.setDrawerOpenWay(mIsLeftSlidingOpen);
                mIsLeftSlidingOpen = false;
            }

            @Override
            public void onDrawerClosed(@NonNull View view) {
                mDraging = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // STATE_IDLE re-arms the right_sliding report; other states leave the flag as it
                // is.
                switch (newState) {
                    case DrawerLayout.STATE_IDLE:
                        mIsDrawLayoutStateDraging = false;
                        break;
                    case DrawerLayout.STATE_DRAGGING: // 正在被外部拖拽,一般为用户正在用手指滚动
                        if (!mIsDrawLayoutStateDraging)
                        HiidoStatis.reportEvent(HiidoEvent.obtain()
                                .eventId("20023799")
                                .put("function_id", "right_sliding"));
                        mIsDrawLayoutStateDraging = true;
                        break;
                }
            }
        });

        // Swaps the "see more" background between its static and sliding images, and reports newly
        // visible cards when the list comes to rest.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE: // 当屏幕停止滚动时为0；
                        setSeeMoreBg(R.drawable.ico_im_sidebar_static);
                        mIsMainListStateDraging = false;
                        reportGameListEvent();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING: // 正在被外部拖拽,一般为用户正在用手指滚动
                        setSeeMoreBg(R.drawable.ico_im_sidebar_sliding);
                        if (!mIsMainListStateDraging) {
                            HiidoStatis.reportEvent(HiidoEvent.obtain()
                                    .eventId("20023799")
                                    .put("function_id", "list_sliding"));
                        }
                        mIsMainListStateDraging = false;
                        break;
                }
            }
        });
        // The drawer grid reports its visible games each time its scrolling stops.
        mImDrawerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        reportDrawerGameListEvent();
                        break;
                }
            }
        });
    }

    /**
     * 打开抽屉
     */
    private void openImGameDrawer() {
        // Nothing happens unless both the drawer layout and its drawer view are set.
        if (mDrawerLayout == null || mDrawerView == null) {
            return;
        }
        mDrawerLayout.openDrawer(mDrawerView, true);

    }

    /**
     * The end margin becomes the default margin minus the offset. Example: default 20 and offset
     * -50 give 70. API 17 and later use marginEnd so RTL layouts move the right side; older
     * versions set rightMargin.
     */
    private void setSeeMoreViewSize(int originalEnd, float offset) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mSlideLayoutParams.setMarginEnd((int) (originalEnd - offset));
        } else {
            mSlideLayoutParams.rightMargin = (int) (originalEnd - offset);
        }

        mSeeMoreLayout.setLayoutParams(mSlideLayoutParams);
    }

    private void setSeeMoreBg(int res) {
        if (mSeeMoreLayout == null) return;
        mSeeMoreLayout.setBackgroundResource(res);
    }

    private void setShadowAlpha(float alpha) {
        mShadowView.setAlpha(alpha);
    }


    /**
     * 关闭抽屉
     */
    public boolean canCloseImGameDrawer() {
        // Closes the drawer only when it is open and returns whether it did, so a caller can tell
        // whether this call handled anything.
        if (mDrawerLayout != null && mDrawerView != null && mDrawerLayout.isDrawerOpen(mDrawerView)) {
            mDrawerLayout.closeDrawer(mDrawerView, true);
            return true;
        } else {
            return false;
        }
    }

    private void initGuideAnimate() {
        // Records in settings that the guide has been shown; once the flag is saved, later calls
        // return at once.
        boolean isShown = SettingFlags.getBoolean("key_im_guide_animate_show", false);
        if (isShown) return;
        SettingFlags.setBoolean("key_im_guide_animate_show", true);
    }

    /**
     * Stored by setGameList before the list is built, because setGameInviteListener hands it to
     * the adapters when the main adapter is first created.
     */
    IGameInviteListener mListener;

    /**
     * 设置主页列表数据
     */
    public void setGameList(final List<GameInfo> datas, String gameId, IGameInviteListener listener) {
        // The listener must be stored before processFocusState, which may build the adapters at
        // once. The datas list may be reordered in place.
        mListener = listener;
        processFocusState(datas);
    }

    /**
     * 设置抽屉列表数据
     */
    public void setDrawerGameList(List<GameInfo> gameInfos) {
        // Each call also runs the guide flag check.
        initDrawerRV(gameInfos);
        initGuideAnimate();
    }

    /**
     * Download and invite updates go to both adapters, because the same game can appear in the
     * strip and in the drawer; adapters not yet built are skipped.
     */
    public void startDownloadGame(GameInfo gameInfo) {
        if (mMainAdapter != null) {
            mMainAdapter.startDownloadGame(gameInfo);
        }
        if (mDrawerAdapter != null) {
            mDrawerAdapter.startDownloadGame(gameInfo);
        }
    }

    public void gameDownloadFailed(BasicGameInfo gameInfo) {
        if (mMainAdapter != null) {
            mMainAdapter.gameDownloadFailed(gameInfo);
        }
        if (mDrawerAdapter != null) {
            mDrawerAdapter.gameDownloadFailed(gameInfo);
        }
    }

    public void gameDownloadSucceed(GameInfo gameInfo) {
        if (mMainAdapter != null) {
            mMainAdapter.gameDownloadSucceed(gameInfo);
        }
        if (mDrawerAdapter != null) {
            mDrawerAdapter.gameDownloadSucceed(gameInfo);
        }
    }

    public void setSendingInviteState(String gameId, boolean sendingInvite) {
        if (mMainAdapter != null) {
            mMainAdapter.setSendingInviteState(gameId, sendingInvite);
        }
        if (mDrawerAdapter != null) {
            mDrawerAdapter.setSendingInviteState(gameId, sendingInvite);
        }
    }

    /**
     * The animated path hides the space shadow while sliding in. At the end it shows the shadow
     * again if the style is plain, shows "see more" and unlocks the drawer. The plain path only
     * makes the view visible.
     */
    public void show(boolean isAnim) {
        if (isAnim) {
            setVisibility(View.VISIBLE);
            final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.game_list_layout_enter_anim);
            DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
            animation.setInterpolator(decelerateInterpolator);
            startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (mSpaceShadowView != null) {
                        mSpaceShadowView.setVisibility(GONE);
                    }

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mSpaceShadowView != null) {
                        mSpaceShadowView.setVisibility(mIsFocusStyle ? GONE : VISIBLE);
                    }
                    if (mSeeMoreLayout != null) {
                        mSeeMoreLayout.setVisibility(VISIBLE);
                    }
                    if (mDrawerLayout != null) {
                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * The drawer is locked closed as soon as the exit starts, so it cannot be opened while the
     * card leaves. The view, "see more" and the shadow change visibility only when the animation
     * ends.
     */
    public void hide(boolean isAnim) {
        if (isAnim) {
            // 执行退出动画，结束后隐藏View
            final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.game_list_layout_exit_anim);
            DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
            animation.setInterpolator(decelerateInterpolator);
            startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (mSpaceShadowView != null) {
                        mSpaceShadowView.setVisibility(GONE);
                    }
                    if (mDrawerLayout != null) {
                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(View.GONE);
                    if (mSeeMoreLayout != null) {
                        mSeeMoreLayout.setVisibility(GONE);
                    }
                    if (mSpaceShadowView != null) {
                        mSpaceShadowView.setVisibility(VISIBLE);
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Only adapters that exist at this moment get the listener.
     */
    private void setGameInviteListener() {
        if (mMainAdapter != null) {
            mMainAdapter.setGameInviteListener(mListener);
        }
        if (mDrawerAdapter != null) {
            mDrawerAdapter.setGameInviteListener(mListener);
        }
    }


    /**
     * Last visible range of the main list that was reported; a scroll that ends on the same range
     * sends nothing. Both start at 0, so a first range of exactly 0..0 is not reported.
     */
    private int oldFirstViisible;
    private int oldLastViisible;


    /**
     * 游戏列表上报
     */
    private void reportGameListEvent() {
        // Other layout managers end the report, since visible positions are read through
        // LinearLayoutManager.
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        LinearLayoutManager linearManager;
        if (layoutManager instanceof LinearLayoutManager) {
            linearManager = (LinearLayoutManager) layoutManager;
        } else {
            return;
        }
        int lastItemPosition = linearManager.findLastVisibleItemPosition();
        int firstItemPosition = linearManager.findFirstVisibleItemPosition();
        if (mMainData == null) return;
        // An inverted range means nothing valid is visible.
        if (firstItemPosition > lastItemPosition) return;
        if (firstItemPosition == oldFirstViisible && lastItemPosition == oldLastViisible) return;
        List<String> gidList = new ArrayList<>();
        List<String> gTypeList = new ArrayList<>();
        // Type "1" marks positions inside the focus count and "2" the rest; null games are
        // skipped.
        for (int i = 0; i < mMainData.size(); i++) {
            if (i >= firstItemPosition && i <= lastItemPosition) {
                GameInfo gameInfo = mMainData.get(i);
                if (gameInfo == null) continue;
                gidList.add(gameInfo.getGid());
                int focusSize = mFocusGameList == null ? 0 : mFocusGameList.size();
                gTypeList.add(i < focusSize ? "1" : "2");
            }
        }
        if (gidList.size() != gTypeList.size()) return;
        StringBuilder gidSB = new StringBuilder();
        int position = 0;
        // Each entry is gid:type:position:1:encoded token, with a 1-based position and '#' between
        // entries. Example: first visible 2 with two plain games gives "g1:2:3:1:t#g2:2:4:1:t".
        for (int i = 0; i < gidList.size(); i++) {
            position = firstItemPosition + i + 1;
            if (i == gidList.size() - 1) {
                gidSB.append(gidList.get(i) + ":" + gTypeList.get(i) + ":" + position + ":" + 1);
                gidSB.append(":");
                gidSB.append(urlEncoderContent(ImRecommendGameInfoManager.INSTANCE.getToken(mTargetUid)));
            } else {
                gidSB.append(gidList.get(i) + ":" + gTypeList.get(i) + ":" + position + ":" + 1);
                gidSB.append(":");
                gidSB.append(urlEncoderContent(ImRecommendGameInfoManager.INSTANCE.getToken(mTargetUid)));
                gidSB.append("#");
            }
        }
        // The range is saved before sending, so an identical range at the next idle scroll is
        // skipped.
        oldFirstViisible = firstItemPosition;
        oldLastViisible = lastItemPosition;
        // The built string, whose tokens are already encoded, is URL-encoded again as a whole.
        HiidoStatis.reportEvent(HiidoEvent.obtain()
                .eventId("20023799")
                .put("function_id", "list_game_show")
                .put("gid_type", urlEncoderContent(gidSB.toString()))
                .put("act_uid", getTargetUid()));

    }

    /**
     * 当前游戏是否是聚焦样式游戏
     */
    public boolean isFocusGame(GameInfo gameInfo) {
        // Matches by the public gid field; focus entries with no gid are skipped.
        if (mFocusGameList == null || mFocusGameList.size() <= 0 || gameInfo == null) {
            return false;
        }
        for (GameInfo temp : mFocusGameList) {
            if (temp == null || temp.gid == null) continue;
            if (temp.gid.equals(gameInfo.gid)) {
                return true;
            }
        }
        return false;
    }

    private int oldDrawerFirstViisible;
    private int oldDrawerLastViisible;

    /**
     * 侧滑游戏列表上报
     */
    private void reportDrawerGameListEvent() {
        // Reports drawer exposure only when the drawer uses a GridLayoutManager, as set up in
        // initDrawerRV.
        RecyclerView.LayoutManager layoutManager = mImDrawerRecyclerView.getLayoutManager();
        GridLayoutManager gridManager;
        if (layoutManager instanceof GridLayoutManager) {
            gridManager = (GridLayoutManager) layoutManager;
        } else {
            return;
        }
        int lastItemPosition = gridManager.findLastVisibleItemPosition();
        int firstItemPosition = gridManager.findFirstVisibleItemPosition();
        if (mDrawerData == null) return;
        if (firstItemPosition > lastItemPosition) return;
        if (firstItemPosition == oldDrawerFirstViisible && lastItemPosition == oldDrawerLastViisible)
            return;
        List<String> gidList = new ArrayList<>();
        List<String> gTypeList = new ArrayList<>();
        for (int i = 0; i < mDrawerData.size(); i++) {
            if (i >= firstItemPosition && i <= lastItemPosition) {
                GameInfo gameInfo = mDrawerData.get(i);
                if (gameInfo == null) continue;
                gidList.add(gameInfo.getGid());
                // Drawer positions are compared against the main list's focus count, so the type
                // follows the same threshold as the strip.
                int focusSize = mFocusGameList == null ? 0 : mFocusGameList.size();
                gTypeList.add(i < focusSize ? "1" : "2");
            }
        }
        if (gidList.size() != gTypeList.size()) return;
        StringBuilder gidSB = new StringBuilder();
        StringBuilder gidTypeSB = new StringBuilder();
        int rowId = 0;
        int columnId = 0;
        // The row is the first visible position plus i/2 plus 1, and the column alternates 1 and 2
        // by index parity. Example: first 4 and i=3 give row 6, column 2.
        for (int i = 0; i < gidList.size(); i++) {
            rowId = firstItemPosition + (i / 2) + 1;
            if (i % 2 == 0) {
                columnId = 1;
            } else {
                columnId = 2;
            }
            // gid holds plain ids joined by '#'. gid_type holds gid:type:row:column:token entries
            // joined by '#' and is then encoded once more.
            if (i == gidList.size() - 1) {
                gidSB.append(gidList.get(i));
                gidTypeSB.append(gidList.get(i));
                gidTypeSB.append(":");
                gidTypeSB.append(gTypeList.get(i));
                gidTypeSB.append(":");
                gidTypeSB.append(rowId);
                gidTypeSB.append(":");
                gidTypeSB.append(columnId);
                gidTypeSB.append(":");
                gidTypeSB.append(urlEncoderContent(ImRecommendGameInfoManager.INSTANCE.getToken(mTargetUid)));
            } else {
                gidSB.append(gidList.get(i));
                gidSB.append("#");
                gidTypeSB.append(gidList.get(i));
                gidTypeSB.append(":");
                gidTypeSB.append(gTypeList.get(i));
                gidTypeSB.append(":");
                gidTypeSB.append(rowId);
                gidTypeSB.append(":");
                gidTypeSB.append(columnId);
                gidTypeSB.append(":");
                gidTypeSB.append(urlEncoderContent(ImRecommendGameInfoManager.INSTANCE.getToken(mTargetUid)));
                gidTypeSB.append("#");
            }
        }
        // Saved so a scroll that ends on the same grid range does not send a second report.
        oldDrawerFirstViisible = firstItemPosition;
        oldDrawerLastViisible = lastItemPosition;
        HiidoStatis.reportEvent(HiidoEvent.obtain()
                .eventId("20023799")
                .put("function_id", "sliding_game_show")
                .put("gid", gidSB.toString())
                .put("gid_type", urlEncoderContent(gidTypeSB.toString()))
                .put("more_show_type", mIsLeftSlidingOpen ? "1" : "2") // 1，滑动打开，2，其他方式打开
                .put("act_uid", getTargetUid())
        );

    }

    /**
     *  获取被约人uid的字符串形式
     */
    private String getTargetUid() {
        // String.valueOf on a long always returns a number string.
        try {
            return String.valueOf(mTargetUid);
        } catch (Exception e) {
            MLog.info(TAG, "getTargetUid exception=%s", e);
            return "";
        }
    }

    /**
     * 编码游戏推荐Token
     */
    private static String urlEncoderContent(String content) {
        // A null or empty value is sent as the literal text "null". The content is encoded as
        // UTF-8, and the raw text is returned if encoding throws.
        if (StringUtils.isEmpty(content)) {
            return "null";
        }
        try {
            return URLEncoder.encode(content, "UTF-8");
        } catch (Exception e) {
            MLog.info(TAG, "urlEncoderContent e=%s", e.toString());
            return content;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The main adapter clears the animators it runs on the RecyclerView before the view leaves
        // the window.
        if (mMainAdapter != null) {
            mMainAdapter.clearAnimator(mRecyclerView);
        }
        super.onDetachedFromWindow();
    }

}
