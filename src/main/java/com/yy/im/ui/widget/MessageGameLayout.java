/*
 * Hosts the in-chat game panel. It inflates a game list and a retry/loading area into itself, and
 * it drives an invite card layout and container that are supplied from outside. Game picks go out
 * through sendInvite to IGameOperateListener. Incoming invite and download events are routed
 * either to the invite layout, keyed by pkId, or to the game list. It also keeps an anchor point
 * (the view's window y plus the current height) and reports it to an OnFlashLocationChangeListener
 * whenever the size, the visibility or the invite container height changes. setGameInviteLayout
 * must run before any method that touches the invite layout, since the constructor leaves it null.
 */
package com.yy.im.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.memoryrecycle.views.YYImageView;
import com.yy.base.memoryrecycle.views.YYRelativeLayout;
import com.yy.hiyo.game.base.bean.BasicGameInfo;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.bean.GameInviteData;
import com.yy.hiyo.game.base.bean.IndieGameInviteData;
import com.yy.hiyo.game.base.teamgame.TeamModeHelper;
import com.yy.im.R;
import com.yy.im.gift.OnFlashLocationChangeListener;
import com.yy.im.interfaces.IGameInviteListener;
import com.yy.im.module.room.callback.IShrinkGameListener;
import com.yy.im.ui.widget.overScroll.NewGameListLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageGameLayout extends YYRelativeLayout implements GameInviteLayout.IExitGameInviteListener, IGameInviteListener, View.OnClickListener, IShrinkGameListener {
    private static final String TAG = "MessageGameLayout";
    private IGameOperateListener mGameOperateListener;
    private GameInviteLayout mGameInviteLayout;
    private GameInviteContainer mLlGameInvite;
    private NewGameListLayout mNewGameListLayout;
    private View mClickToRetryLayout;
    private YYImageView mLoadingIv;
    private ProgressBar mLoadingPb;
    /**
     * Blocks repeat retry requests. It is set on a retry click and cleared only by setGameList and
     * sendGameInviteFail, not by loadGameListFailed.
     */
    private boolean mIsLoadingGameList = false;
    private IClickToGetGameListListener mClickToGetGameListListener;
    private IShrinkLayoutListener mIShrinkLayoutListener;
    /**
     * When true, exitInviteLayout passes false to the invite layout's hide, even while the app is
     * in the foreground.
     */
    private boolean isViewClickShow = false;
    private OnFlashLocationChangeListener listChangeListener;
    /**
     * Window position of this view with x forced to 0. It is captured once, on the first
     * updateLocation, and is reported when the view stops being visible.
     */
    private int[] baseLocation;
    /**
     * Anchor reported for the visible state. It starts as (0, 0), so a listener registered before
     * any size change receives that value.
     */
    private int[] lastLocation = new int[2];

    public MessageGameLayout(Context context) {
        this(context, null);
    }

    public MessageGameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Wires the empty-state retry area to onClick and turns off child clipping so children may
     * draw past this view's bounds.
     */
    public MessageGameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.im_new_message_game_layout, this);
        mNewGameListLayout = findViewById(R.id.new_game_list_layout);
        mLoadingIv = findViewById(R.id.loading_iv);
        mLoadingPb = findViewById(R.id.loading_pb);
        mLoadingPb.setIndeterminateDrawable(getResources().getDrawable(R.drawable.im_get_game_list_loading_pb));
        mClickToRetryLayout = findViewById(R.id.game_empty_refresh_layout);
        mClickToRetryLayout.setOnClickListener(this);
        setClipChildren(false);
    }

    private View getGameListView() {
        return mNewGameListLayout;
    }

    public void setIShrinkLayoutListener(IShrinkLayoutListener iShrinkLayoutListener) {
        this.mIShrinkLayoutListener = iShrinkLayoutListener;
    }

    /**
     * Called when the invite layout exits, and it always shows the list again. hide receives true
     * only when the app is in the foreground and isViewClickShow is false.
     */
    @Override
    public void exitInviteLayout() {
        if (RuntimeContext.sIsForeground) {
            if (isViewClickShow) {
                mGameInviteLayout.hide(false);
            } else {
                mGameInviteLayout.hide(true);
            }
            mNewGameListLayout.show(true);
        } else {
            mGameInviteLayout.hide(false);
            mNewGameListLayout.show(true);
        }
    }

    /**
     * With no operate listener the pick is dropped. Otherwise the pick is forwarded along with
     * whether the list layout treats this game as focused.
     */
    @Override
    public void sendInvite(GameInfo gameInfo, int rowId, int columnId, int source) {
        if (mGameOperateListener != null) {
            if (mNewGameListLayout != null) {
                mGameOperateListener.sendGameInvite(gameInfo, rowId, columnId, source,mNewGameListLayout.isFocusGame(gameInfo));
            } else {
                mGameOperateListener.sendGameInvite(gameInfo, rowId, columnId, source,false);
            }
        }
    }

    /**
     * VISIBLE reports lastLocation and any other visibility reports baseLocation. The invite
     * container is given the same visibility.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (listChangeListener != null) {
            listChangeListener.onLocationChange(visibility == View.VISIBLE ? lastLocation : baseLocation);
        }
        if (mLlGameInvite != null) {
            mLlGameInvite.setVisibility(visibility);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLocation(h);
    }

    /**
     * With the view's window top at 300 and h = 200, the listener gets (0, 500) and lastLocation
     * becomes that array. baseLocation is read only on the first call, so later moves of the view
     * in the window do not shift it.
     */
    private void updateLocation(int h) {
        if (baseLocation == null) {
            baseLocation = getViewRightAndBottomPoint(this);
            baseLocation[0] = 0;
        }
        final int[] location = new int[2];
        location[0] = 0;
        location[1] = h + baseLocation[1];
        if (listChangeListener != null) {
            MLog.info(TAG, "updateLocation h= %d", location[1]);
            listChangeListener.onLocationChange(location);
        }
        lastLocation = location;
    }

    /**
     * Null is ignored. A new listener replaces the previous one and immediately receives the
     * current lastLocation.
     */
    public void registerLocationChange(OnFlashLocationChangeListener listChangeListener) {
        if (listChangeListener == null) return;
        this.listChangeListener = listChangeListener;
        listChangeListener.onLocationChange(lastLocation);
    }

    /**
     * Returns the view's top-left window coordinates from getLocationInWindow. A null view gives
     * (0, 0).
     */
    @NonNull
    private int[] getViewRightAndBottomPoint(View targetView) {
        int[] location = new int[2];
        if (targetView == null) {
            return location;
        }
        targetView.getLocationInWindow(location);
        MLog.info(TAG, "location1 = %d, location2 = %d", location[0], location[1]);
        return location;
    }

    /**
     * Ends the loading state and passes this view to the list layout as its click callback. It
     * then shows the retry area for a null or empty list and hides it otherwise.
     */
    public void setGameList(List<GameInfo> gameInfos, String gameId) {
        mIsLoadingGameList = false;
        mNewGameListLayout.setGameList(gameInfos, gameId, this);
        if (gameInfos == null || gameInfos.size() == 0) {
            showGameListEmptyRetryLayout();
        } else {
            mClickToRetryLayout.setVisibility(GONE);
        }
    }

    /**
     * The listener is also forwarded to the invite layout, so mGameInviteLayout must already be
     * set. Passing null clears it in both places.
     */
    public void setGameOperateListener(IGameOperateListener GameOperateListener) {
        mGameOperateListener = GameOperateListener;
        mGameInviteLayout.setGameOperateListener(mGameOperateListener);
    }

    public void setClickToGetGameListListener(IClickToGetGameListListener listener) {
        mClickToGetGameListListener = listener;
    }

    /**
     * Closes the list drawer first, then adds a card with sent status, the current time and no
     * extra info.
     */
    public void sendInviteSuccessUI(GameInfo gameInfo, String gameId, String modelName) {
        canCloseImGameDrawer();
        addGameInviteCard(gameInfo, gameId, GameInviteLayout.STATUS_SENT, modelName, null);
        print("发起一个游戏邀请");
    }

    public void receiveGameInviteUI(GameInfo gameInfo, String gameId, long serverTime, String modelName, Map<String, Object> extendInfo) {
        addGameInviteCard(gameInfo, gameId, GameInviteLayout.STATUS_RECEIVED, serverTime, modelName, extendInfo);
    }

    /**
     * Invalid, accepted, declined, cancelled and accept-error invites all just remove the card by
     * pkId. These methods differ only in their debug log.
     */
    public void gameInviteInvalidUI(GameInfo gameInfo, String pkId) {
        removeGameInviteCard(gameInfo, pkId);
    }

    public void joinOthersGameInviteUI(GameInfo gameInfo, String pkId) {
        removeGameInviteCard(gameInfo, pkId);
        print("接受对方的游戏邀请");
    }

    public void othersJoinYourGameInviteUI(GameInfo gameInfo, String pkId) {
        removeGameInviteCard(gameInfo, pkId);
        print("对方接受你的游戏邀请");
    }

    public void othersDeclineYourGameInviteUI(GameInfo gameInfo, String pkId) {
        removeGameInviteCard(gameInfo, pkId);
        print("对方拒绝你的游戏邀请");
    }

    public void othersCancelGameInviteUI(GameInfo gameInfo, String pkId) {
        removeGameInviteCard(gameInfo, pkId);
        print("对方取消你的游戏邀请");
    }

    public void resetGameAcceptError(GameInfo gameInfo, String pkId) {
        removeGameInviteCard(gameInfo, pkId);
    }

    /**
     * Does nothing when pkId is empty or the invite layout is not visible. Otherwise it asks the
     * invite layout to pop the matching card, passing the constant 2.
     */
    private void removeGameInviteCard(GameInfo gameInfo, String pkId) {
        if (TextUtils.isEmpty(pkId)) {
            return;
        }
        if (mGameInviteLayout.getVisibility() == VISIBLE) {
            mGameInviteLayout.popGameInviteCard(gameInfo, pkId, 2);
        }
    }

    private synchronized void addGameInviteCard(GameInfo gameInfo, String pkId, int status, String modelName, Map<String, Object> extendInfo) {
        addGameInviteCard(gameInfo, pkId, status, System.currentTimeMillis(), modelName, extendInfo);
    }


    /**
     * Extra invite data merged from every added card. Nothing here removes keys, so a later card's
     * roomId or infoPayload overwrites an earlier one. getExtendInfo returns this same map.
     */
    private Map<String, Object> mExtendInfo = new HashMap<>();
    public static final String KEY_ROOM_ID = "roomId";
    public static final String KEY_INFO_PLAYLOAD = "infoPayload";
    public static final String KEY_OTHER_UID = "otherUid";

    /**
     * Skips a null game, an empty pkId, or a pkId the invite layout already holds, so repeated
     * events for one invite add only one card. If the invite layout is visible the card is pushed
     * onto it. Otherwise the layout is shown with this card and the merged map, and the drawer is
     * asked to close.
     */
    private synchronized void addGameInviteCard(GameInfo gameInfo, String pkId, int status, long createTime, String modelName, Map<String, Object> extendInfo) {
        if (gameInfo == null || TextUtils.isEmpty(pkId)) {
            return;
        }
        if (mGameInviteLayout.isInviteExist(pkId)) {
            return;
        }
        if (extendInfo != null) {
            mExtendInfo.putAll(extendInfo);
        }
        if (mGameInviteLayout.getVisibility() == VISIBLE) {
            mGameInviteLayout.pushGameInviteCard(gameInfo, pkId, status, createTime, modelName);
        } else {
            mGameInviteLayout.show(gameInfo, pkId, status, createTime, modelName, mExtendInfo);
            mNewGameListLayout.canCloseImGameDrawer();
        }
    }

    /**
     * Resets the panel when leaving the chat. The invite layout is hidden, the list is shown, and
     * the operate and shrink listeners are cleared; the invite layout's operate listener is
     * cleared too.
     */
    public void exitMessagePage() {
        mGameInviteLayout.exitMessagePage();
        mGameInviteLayout.setVisibility(GONE);
        mNewGameListLayout.setVisibility(VISIBLE);
        setGameOperateListener(null);
        setIShrinkLayoutListener(null);
    }

    public GameInfo getGameInfoByPkId(String pkId) {
        return mGameInviteLayout.getGameInfoByPkId(pkId);
    }

    /**
     * isJoinGame picks the target. When joining an invite it is the invite card for pkId;
     * otherwise it is the game list entry.
     */
    public void startDownloadGame(GameInfo gameInfo, String pkId, boolean isJoinGame) {
        if (gameInfo == null)
            return;
        MLog.info(TAG, "startDownloadGame gameId=%s, pkId=%s, isJoinGame=%s", gameInfo.getGid(), pkId, isJoinGame);
        if (isJoinGame)
            mGameInviteLayout.startDownloadGame(gameInfo, pkId);
        else
            mNewGameListLayout.startDownloadGame(gameInfo);
    }

    public void gameDownloadFailed(BasicGameInfo gameInfo, String pkId, boolean isJoinGame) {
        if (isJoinGame)
            mGameInviteLayout.gameDownloadFailed(gameInfo, pkId);
        else
            mNewGameListLayout.gameDownloadFailed(gameInfo);
    }

    public void gameDownloadSucceed(GameInfo gameInfo, String pkId, boolean isJoinGame) {
        if (isJoinGame)
            mGameInviteLayout.gameDownloadSucceed(gameInfo, pkId);
        else
            mNewGameListLayout.gameDownloadSucceed(gameInfo);
    }

    /**
     * Restores a batch of invites in list order. Each one gets a fresh extra map, with roomId and
     * infoPayload added only for IndieGameInviteData, and a mode name looked up from its multi
     * mode.
     */
    public void addInviteCard(ArrayList<GameInviteData> list) {
        if (list.size() <= 0)
            return;

        for (int i = 0; i < list.size(); i++) {
            GameInviteData data = list.get(i);
            Map<String, Object> extendInfo = new HashMap<>();
            if (data instanceof IndieGameInviteData) {
                extendInfo.put(KEY_ROOM_ID, ((IndieGameInviteData) data).getRoomId());
                extendInfo.put(KEY_INFO_PLAYLOAD, ((IndieGameInviteData) data).getInfoPayload());
            }
            addGameInviteCard(data.mGameInfo, data.mPkId, data.mState, data.mInviteTime,
                    TeamModeHelper.getModeInfoById(data.mGameInfo, data.mMultiMode), extendInfo);
        }
    }

    public void setJoinGame(String pkId) {
        mGameInviteLayout.setJoinGame(pkId);
    }

    public Map<String, Object> getExtendInfo() {
        return mExtendInfo;
    }

    /**
     * Ignored while a load is in progress. Otherwise it swaps the icon for the spinner and asks
     * the listener to fetch the list.
     */
    @Override
    public void onClick(View view) {
        if (view == mClickToRetryLayout) {
            if (mIsLoadingGameList) {
                return;
            }
            mIsLoadingGameList = true;
            startLoadGameList();
            if (mClickToGetGameListListener != null) {
                mClickToGetGameListListener.getGameList();
            }
        }
    }

    private void startLoadGameList() {
        mLoadingIv.setVisibility(GONE);
        mLoadingPb.setVisibility(VISIBLE);
    }

    public void loadGameListFailed() {
        mLoadingIv.setVisibility(VISIBLE);
        mLoadingPb.setVisibility(GONE);
    }

    public void showGameListEmptyRetryLayout() {
        mClickToRetryLayout.setVisibility(VISIBLE);
        loadGameListFailed();
    }

    public void setSendingInviteState(GameInfo gameInfo, boolean isSendingInvite) {
        if (gameInfo == null) {
            return;
        }
        mNewGameListLayout.setSendingInviteState(gameInfo.getGid(), isSendingInvite);
    }

    /**
     * Clears the game's sending mark and also ends the list-loading state.
     */
    public void sendGameInviteFail(String gameId) {
        mNewGameListLayout.setSendingInviteState(gameId, false);
        mIsLoadingGameList = false;
        print("游戏列表加载失败");
    }

    public void setViewClickShow(boolean viewClickShow) {
        this.isViewClickShow = viewClickShow;
    }

    public interface IGameOperateListener {
        void sendGameInvite(GameInfo gameInfo, int currentViewPosition, int currentItemPosition, int flowSource , boolean isFocusGame);

        void inviteOperate(int status, boolean accept, GameInfo gameInfo, String pkId, boolean isJoinGame);

        void cancelInvite();
    }

    public interface IClickToGetGameListListener {
        void getGameList();
    }

    public interface IShrinkLayoutListener {
        void show();

        void hide();
    }

    public interface InviteLayoutSizeChangeListener {
        void onSizeChange(int h);
    }

    @Override
    public void clickToExpand() {

    }

    /**
     * A direct game click carries no row, column or source, so -1 is passed for all three.
     */
    @Override
    public void clickGame(GameInfo gameInfo) {
        sendInvite(gameInfo, -1, -1, -1);
    }

    public void setDrawerGameList(List<GameInfo> games) {
        if (mNewGameListLayout != null) {
            mNewGameListLayout.setDrawerGameList(games);
        }
    }

    public boolean canCloseImGameDrawer() {
        if (mNewGameListLayout != null) {
            return mNewGameListLayout.canCloseImGameDrawer();
        }
        return false;
    }

    /**
     * Logs only when the log level is not above debug.
     */
    private void print(String s) {
        if (!MLog.isLogLevelAboveDebug())
            MLog.debug(TAG, s);
    }

    /**
     * Stores both views and registers this view as the invite layout's exit listener. When the
     * container height rises above 0, the listener saves lastLocation and moves the anchor by that
     * height. At 0 or below, it restores the saved anchor and reports it again. Each positive
     * height overwrites the saved value, so heights 100, 150, 0 leave the anchor computed for 100.
     */
    public void setGameInviteLayout(GameInviteLayout gameInviteLayout, GameInviteContainer gameInviteContainer) {
        mGameInviteLayout = gameInviteLayout;
        mLlGameInvite = gameInviteContainer;

        mLlGameInvite.setInviteLayoutSizeChangeListener(new InviteLayoutSizeChangeListener() {
            int[] cacheLocation;

            @Override
            public void onSizeChange(int h) {
                if (h > 0) {
                    cacheLocation = lastLocation;
                    updateLocation(h);
                } else {
                    if (cacheLocation != null) {
                        lastLocation = cacheLocation;
                    }
                    if (listChangeListener != null) {
                        listChangeListener.onLocationChange(lastLocation);
                    }
                }
                MLog.info(TAG, "setGameInviteLayout onSizeChange h =%d", h);
            }
        });
        mGameInviteLayout.setExitGameInviteListener(this);
    }
}
