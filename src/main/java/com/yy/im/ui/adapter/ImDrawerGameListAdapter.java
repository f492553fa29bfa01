/*
 * A RecyclerView adapter that shows a grid of games in an IM drawer and turns a tap on a game into
 * an invite sent through IGameInviteListener. onBindViewHolder loads the icon and name, shows the
 * maintaining or full status and an invite spinner, and attaches a click handler that throttles
 * taps and filters by game state before calling sendInvite with a 1-based row and column. Callers
 * report download and invite progress through the start, failed, succeed and sending methods.
 * These update gid-keyed flag maps and refresh only the row found for that gid. The type passed at
 * construction picks the two-column old grid or the four-column new grid.
 */
package com.yy.im.ui.adapter;

import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yy.appbase.ui.toast.TopToastUtils;
import com.yy.base.imageloader.ImageLoader;
import com.yy.base.imageloader.view.RecycleImageView;
import com.yy.base.logger.MLog;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.ResolutionUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.YYImageUtils;
import com.yy.hiyo.game.base.bean.BasicGameInfo;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.widget.GameDownloadingView;
import com.yy.im.R;
import com.yy.im.interfaces.IGameInviteListener;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImDrawerGameListAdapter extends RecyclerView.Adapter<ImDrawerGameListAdapter.MyViewHolder> {
    private static final String TAG = "ImDrawerGameListAdapter";
    /**
     * Used by isTimeEnabled; lastTimeMillis is shared by all rows, so a tap on any game blocks
     * taps on every game for this long.
     */
    private static final long MIN_CLICK_INTERVAL = 1000L;
    private long lastTimeMillis;
    /**
     * Set by calling an overridable method during field initialisation, before a subclass
     * constructor runs, so an override must not read the subclass's own fields.
     */
    protected int mItemLayoutId = getLayoutId();
    /**
     * Target thumbnail size of 100 by 80 dp, converted to pixels and turned into a postfix on each
     * icon URL.
     */
    protected Pair<Integer, Integer> mExpectImageSize = new Pair<>(ResolutionUtils.dip2Px(100), ResolutionUtils.dip2Px(80));
    public static final int TYPE_OLD = 0;
    public static final int TYPE_NEW = 1;
    private int mType = TYPE_OLD;

    /**
     * Never reassigned, so it is never null. The constructor and updateData copy elements into it,
     * so later edits to the caller's list don't show until updateData is called again.
     */
    private List<GameInfo> mDatas = new ArrayList<>(0);
    private IGameInviteListener mGameInviteListener;
    /**
     * Flags keyed by gid. A missing key reads as false, and entries survive updateData because
     * they are keyed by gid, not position.
     */
    private HashMap<String, Boolean> mDownloadingMap = new HashMap<>();
    private HashMap<String, Boolean> mSendGameInviteMap = new HashMap<>();
    /**
     * Only chooses the more_show_type value, "2" or "1", in the click report.
     */
    private boolean mIsSlidingOpen;

    public ImDrawerGameListAdapter(List<GameInfo> data) {
        this(data,TYPE_OLD);
    }

    /**
     * The type is kept for an empty or null list too, which updateData fills later.
     */
    public ImDrawerGameListAdapter(List<GameInfo> data, int type){
        mType = type;
        if (data == null || data.isEmpty()) return;
        mDatas.addAll(data);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(mItemLayoutId, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {
        GameInfo gameInfo = mDatas.get(position);
        if (gameInfo == null) return;
        if (!isNewType()) {
            // The spacers are looked up only for the old type, and the null check covers layouts
            // that lack them.
            if (myViewHolder.mLeftSpace != null && myViewHolder.mRightSpace != null && myViewHolder.mTopSpace != null) {
                // The old grid has two columns. Example: position 5 is not in the first row, so
                // the top spacer is gone, and 5 is odd, so the right spacer shows.
                if (position == 0 || position == 1) {
                    myViewHolder.mTopSpace.setVisibility(View.VISIBLE);
                } else {
                    myViewHolder.mTopSpace.setVisibility(View.GONE);
                }
                if (position % 2 == 0) {
                    myViewHolder.mLeftSpace.setVisibility(View.VISIBLE);
                    myViewHolder.mRightSpace.setVisibility(View.GONE);
                } else {
                    myViewHolder.mLeftSpace.setVisibility(View.GONE);
                    myViewHolder.mRightSpace.setVisibility(View.VISIBLE);
                }
            }
        }
        ImageLoader.loadImage(myViewHolder.mGameIcon, gameInfo.getImIconUrl() + YYImageUtils.getThumbnailPostfixPx(mExpectImageSize.first, mExpectImageSize.second, true));
        myViewHolder.mTvGamename.setText(gameInfo.getGname());
        myViewHolder.setSendingInvite(gameInfo, isSendingInvite(gameInfo.getGid()));
        myViewHolder.setDownloadState(gameInfo, isDownloading(gameInfo.getGid()));
        // The click handler reads the game through this tag, while row and column use the captured
        // position; both hold the position at bind time.
        myViewHolder.mRlytGameIcon.setTag(position);
        myViewHolder.mRlytGameIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The throttle is checked and consumed first, so a tap that is later rejected
                // because the game is full or fixing still blocks taps for a second.
                if (!isTimeEnabled()) return;
                GameInfo gameInfo = mDatas.get((int) v.getTag());
                if (gameInfo == null) return;
                MLog.info(TAG, "on pk click! gameId=%s", gameInfo.getGid());

                // A beta-test game shows a toast but still goes on to send the invite. The full
                // and fixing checks apply only to other games, and they stop the click.
                if (gameInfo.isBetaTest()) {
                    TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.tips_beta_test_game), Toast.LENGTH_LONG);
                } else {
                    if (gameInfo.isFull()) {
                        TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.tips_game_full), Toast.LENGTH_LONG);
                        return;
                    }
                    if (gameInfo.isFixing()) {
                        TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.game_maintening), Toast.LENGTH_LONG);
                        return;
                    }
                }
                if (isDownloading(gameInfo.getGid())) {
                    return;
                }
                if (isSendingInvite(gameInfo.getGid())) return;
                // The view is also disabled for one second on its own, separate from the shared
                // throttle.
                v.setEnabled(false);
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                }, 1000);
                if (mGameInviteListener != null) {
                    // Example: in the new type, position 6 gives row 6/4+1 = 2 and column 6%4+1 =
                    // 3. In the old type, position 5 gives row 3 and column 2.
                    int row = 0;
                    int col = 0;
                    if (isNewType()) {
                        row = position / 4 + 1;
                        col = position % 4 + 1;
                    } else {
                        row = position / 2 + 1;
                        if (position % 2 == 0) {
                            col = 1;
                        } else {
                            col = 2;
                        }
                    }
                    mGameInviteListener.sendInvite(gameInfo, row, col, 2);
                }
                // The statistics event is reported only for the old grid.
                if (!isNewType()) {
                    HiidoStatis.reportEvent(HiidoEvent.obtain()
                            .eventId("20023799")
                            .put("function_id", "sliding_game_invite_click")
                            .put("gid", gameInfo.getGid()).put("more_show_type", mIsSlidingOpen ? "2" : "1"));
                }
            }
        });
    }

    /**
     * Returns true and records the time only when more than MIN_CLICK_INTERVAL has passed.
     * Example: after a tap accepted at 5000 ms, a tap at 6000 is rejected because the gap is not
     * strictly greater, and a tap at 6001 is accepted.
     */
    protected boolean isTimeEnabled() {
        long curMillis = System.currentTimeMillis();
        if (curMillis - lastTimeMillis > MIN_CLICK_INTERVAL) {
            lastTimeMillis = curMillis;
            return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // mDatas is never null, so the count is always the list size.
        return mDatas == null ? 10 : mDatas.size();
    }

    /**
     * A null or empty list is ignored, so this method cannot clear the grid. Any other list
     * replaces the content and refreshes every row.
     */
    public void updateData(List<GameInfo> data) {
        if (data == null || data.isEmpty()) return;
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    public void setGameInviteListener(IGameInviteListener gameInviteListener) {
        this.mGameInviteListener = gameInviteListener;
    }

    public void setDrawerOpenWay(boolean isLeftSlidingOpen) {
        mIsSlidingOpen = isLeftSlidingOpen;
    }


    /**
     * Inner rather than static, so the constructor can call the adapter's isNewType and
     * isImBottomGameList.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private View mTopSpace;
        private View mLeftSpace;
        private View mRightSpace;
        public RecycleImageView mGameIcon;
        public YYTextView mTvGamename;
        public View mRlytGameIcon;
        public YYTextView mTvGameStatus;
        private ProgressBar mProgressBar;
        private GameDownloadingView mDownloadingView;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mRlytGameIcon = itemView.findViewById(R.id.rlyt_game_icon);
            mGameIcon = itemView.findViewById(R.id.rciv_icon);
            mTvGamename = itemView.findViewById(R.id.tv_game_name);
            mTvGameStatus = itemView.findViewById(R.id.tv_game_status);
            mProgressBar = itemView.findViewById(R.id.loading_pb);
            mDownloadingView = itemView.findViewById(R.id.game_download_view);
            if (!isNewType()) {
                mTopSpace = itemView.findViewById(R.id.view_top_space);
                mLeftSpace = itemView.findViewById(R.id.view_left_space);
                mRightSpace = itemView.findViewById(R.id.view_right_space);
            }

            mProgressBar.setIndeterminateDrawable(ResourceUtils.getDrawable(R.drawable.im_send_game_invite_loading_pb));

            // Two download-view styles. The bottom list uses a 42 dp bar with the progress hidden;
            // the drawer uses a 75 dp bar, 10f text and a 195 dp light width.
            if (isImBottomGameList()) {
                int progressWidth = ResolutionUtils.dip2Px(42);
                mDownloadingView.setMarkBackground(0xB3000000);
                mDownloadingView.setType(2);
                mDownloadingView.setProgressBarWidth(progressWidth);
                mDownloadingView.setDefaultProgressBarWidth(progressWidth);
                mDownloadingView.setDefaultLightWidth(progressWidth);
                mDownloadingView.setProgressShow(false);
            } else {
                int progressWidth = ResolutionUtils.dip2Px(75);
                mDownloadingView.setProgressTextSize(10f);
                mDownloadingView.setProgressSizeTextSize(10f);
                mDownloadingView.setType(2);
                mDownloadingView.setProgressBarWidth(progressWidth);
                mDownloadingView.setDefaultProgressBarWidth(progressWidth);
                mDownloadingView.setMarkBackground(0xB3000000);
                mDownloadingView.setSimpleProgressSize(true);
                mDownloadingView.setDefaultLightWidth(ResolutionUtils.dip2Px(195));
            }

        }

        public void setDownloadState(GameInfo gameInfo, boolean isDownloading) {
            mDownloadingView.setGameInfo(gameInfo);
        }

        /**
         * Fixing takes precedence over full when both are set. The spinner shows only while an
         * invite for this game is being sent.
         */
        public void setSendingInvite(GameInfo gameInfo, boolean isSending) {
            if (gameInfo.isFixing()) {
                mTvGameStatus.setVisibility(View.VISIBLE);
                mTvGameStatus.setText(ResourceUtils.getString(R.string.maintaining));
            } else if (gameInfo.isFull()) {
                mTvGameStatus.setVisibility(View.VISIBLE);
                mTvGameStatus.setText(ResourceUtils.getString(R.string.btn_full));
            } else {
                mTvGameStatus.setVisibility(View.GONE);
            }
            mProgressBar.setVisibility(isSending ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Checking containsKey before unboxing keeps a missing gid from unboxing null; every value
     * stored in these maps is a non-null Boolean.
     */
    private boolean isDownloading(String gid) {
        boolean isDownloading = false;
        if (mDownloadingMap.containsKey(gid) && mDownloadingMap.get(gid)) {
            isDownloading = true;
        }
        return isDownloading;
    }

    private boolean isSendingInvite(String gid) {
        boolean sendingInvite = false;
        if (mSendGameInviteMap.containsKey(gid) && mSendGameInviteMap.get(gid)) {
            sendingInvite = true;
        }
        return sendingInvite;
    }

    /**
     * Ignored when the gid is empty or not in the list. Otherwise the row is marked as
     * downloading, which makes its clicks return early, and that one item is rebound.
     */
    public void startDownloadGame(GameInfo gameInfo) {
        if (gameInfo == null || TextUtils.isEmpty(gameInfo.getGid())) {
            return;
        }
        int index = getGameInfo(gameInfo.getGid());
        if (index == -1) {
            return;
        }
        mDownloadingMap.put(gameInfo.getGid(), true);
        notifyItemChanged(index, 1);
    }

    /**
     * Takes the BasicGameInfo type so a failure can be reported with less than a full GameInfo. It
     * clears the flag and rebinds the row.
     */
    public void gameDownloadFailed(BasicGameInfo gameInfo) {
        if (gameInfo == null || TextUtils.isEmpty(gameInfo.getGid())) {
            return;
        }
        int index = getGameInfo(gameInfo.getGid());
        if (index == -1) {
            return;
        }
        mDownloadingMap.put(gameInfo.getGid(), false);
        notifyItemChanged(index, 1);
    }

    /**
     * Clears the flag the same way as a failure, so the row accepts clicks again.
     */
    public void gameDownloadSucceed(GameInfo gameInfo) {
        if (gameInfo == null || TextUtils.isEmpty(gameInfo.getGid())) {
            return;
        }
        int index = getGameInfo(gameInfo.getGid());
        if (index == -1) {
            return;
        }
        mDownloadingMap.put(gameInfo.getGid(), false);
        notifyItemChanged(index, 1);
    }

    /**
     * Sets or clears the invite flag. While it is set, the spinner shows and taps on that game
     * return early.
     */
    public void setSendingInviteState(String gid, boolean isSending) {
        if (StringUtils.isEmpty(gid)) {
            return;
        }
        int index = getGameInfo(gid);
        if (index == -1) {
            return;
        }
        mSendGameInviteMap.put(gid, isSending);
        notifyItemChanged(index, 1);
    }


    /**
     * A linear scan that skips null entries and empty gids. It returns the first index whose gid
     * matches, or -1, so with duplicate gids only the first row is refreshed.
     */
    private int getGameInfo(String gid) {
        int index = -1;
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i) == null || TextUtils.isEmpty(mDatas.get(i).getGid())) {
                continue;
            }
            if (mDatas.get(i).getGid().equals(gid)) {
                index = i;
                break;
            }
        }
        return index;
    }


    private boolean isNewType() {
        return mType == TYPE_NEW;
    }


    /**
     * A hook that subclasses override to change the item layout; it is read once, during field
     * initialisation.
     */
    protected int getLayoutId() {
        return R.layout.item_drawer_game_list;
    }

    /**
     * A hook that switches the holder to the compact download-view style.
     */
    protected boolean isImBottomGameList() {
        return false;
    }

    /**
     * onBindViewHolder reads mExpectImageSize directly, not through this method, so overriding it
     * does not change the thumbnail size.
     */
    protected Pair<Integer, Integer> getImageExpectSize() {
        return mExpectImageSize;
    }

}
