/*
 * Supplies game-card pages to a ViewPager, presenting the game list as a long repeating strip: the
 * page count is inflated to at least 1000, and each position maps to a game by taking the position
 * modulo the list size. Views removed from the pager are queued and reused by instantiateItem,
 * while views on screen are tracked so that download and invite-sending changes can be pushed to
 * the visible card for a game. Per-game downloading and sending flags live in two maps keyed by
 * game id. These maps are read both when a card is bound and when its play button is clicked,
 * which checks the game's status before forwarding an invite to the listener.
 */
package com.yy.im.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.yy.appbase.ui.toast.TopToastUtils;
import com.yy.base.imageloader.ImageLoader;
import com.yy.base.imageloader.view.RecycleImageView;
import com.yy.base.logger.MLog;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.FontUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.StringUtils;
import com.yy.hiyo.game.base.bean.BasicGameInfo;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.widget.GameLabelView;
import com.yy.im.R;
import com.yy.im.interfaces.IGameInviteListener;
import com.yy.im.ui.widget.ClickAndScaleButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class GameCardAdapter extends PagerAdapter {
    private static final String TAG = "GameCardAdapter";

    /**
     * Games in display order, replaced wholesale by setDatas; never null after construction.
     */
    private ArrayList<GameInfo> mGameInfoList;
    private Context mContext;
    /**
     * Views removed from the pager, reused oldest-first by instantiateItem; each keeps its
     * ViewHolder tag while queued.
     */
    private LinkedList<View> mDestroyViewList;
    /**
     * Views currently attached to the container; update and the state setters search only these,
     * so cards not on screen pick up state from the maps when next bound.
     */
    private ArrayList<View> mShownViewList;
    private IGameInviteListener mGameInviteListener;
    /**
     * Missing ids count as not downloading; see isDownloading.
     */
    private HashMap<String, Boolean> mDownloadingMap;
    /**
     * Missing ids count as not sending an invite; see isSendingInvite.
     */
    private HashMap<String, Boolean> mSendGameInviteMap;

    public GameCardAdapter(Context ctx){
        mContext = ctx;
        mDestroyViewList = new LinkedList<>();
        mGameInfoList = new ArrayList<>();
        mShownViewList = new ArrayList<>();
        mDownloadingMap = new HashMap<String, Boolean>();
        mSendGameInviteMap = new HashMap<String, Boolean>();
    }

    /**
     * Null or empty input is ignored, so the previous list stays shown and the adapter cannot be
     * emptied through here.
     */
    public void setDatas(List<GameInfo> datas){
        if(datas != null && datas.size() > 0){
            MLog.info(TAG, "game card notify data change");
            mGameInfoList.clear();
            mGameInfoList.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void setGameInviteListener(IGameInviteListener gameInviteListener){
        this.mGameInviteListener = gameInviteListener;
    }

    /**
     * Example: with 6 games, 400 % 6 = 4 gives base 396, the page showing game 0; if gameId is the
     * third game (i = 2) the result is 398. An unknown id returns the base, showing the first
     * game, and an empty list returns 400.
     */
    public int getStartPageIndex(String gameId){
        // start near the middle of the virtual page range, aligned to the list size
        int index = 400;
        int remainder = index % (mGameInfoList.size() > 0 ? mGameInfoList.size() : 1);
        index = index - remainder;
        for(int i = 0; i < mGameInfoList.size(); i++){
            if(!TextUtils.isEmpty(mGameInfoList.get(i).getGid()) && mGameInfoList.get(i).getGid().equals(gameId)){
                index = index + i;
                break;
            }
        }
        return index;
    }

    public String getGameIdByPosition(int position){
        if(mGameInfoList.size() > 0){
            int index = position % mGameInfoList.size();
            if (index < mGameInfoList.size()) {
                GameInfo gameInfo = mGameInfoList.get(index);
                return gameInfo.getGid();
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        // With 3 games the pager gets 1000 pages and position 998 shows game 998 % 3 = 2; with
        // 1500 games it gets exactly 1500; an empty list gives 0 pages.
        return mGameInfoList == null || mGameInfoList.size() == 0 ? 0 : Math.max(mGameInfoList.size(), 1000);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Number of upcoming getItemPosition calls that should answer POSITION_NONE, so that existing
     * pages are dropped and rebuilt with new data after a change.
     */
    private int count = 0;

    @Override
    public int getItemPosition(@NonNull Object object) {

        // Once the counter is used up, the default answer applies and pages are kept as they are.
        if(count > 0){
            count--;
            return POSITION_NONE;
        }

        return super.getItemPosition(object);
    }

    @Override
    public void notifyDataSetChanged() {
        if(mGameInfoList != null){
            // Set before the super call, because the pager queries getItemPosition for its current
            // pages while handling the change notification.
            count = mGameInfoList.size();
        }
        super.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Recycled views already carry their ViewHolder as tag, so only freshly inflated views
        // need one built.
        View itemView = mDestroyViewList.size()>0?mDestroyViewList.removeFirst():null;
        ViewHolder viewHolder = null;
        if(itemView == null){
            itemView = LayoutInflater.from(mContext).inflate(R.layout.im_game_card_item, container, false);
            viewHolder = new ViewHolder(itemView);
            itemView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)itemView.getTag();
        }
        container.addView(itemView, 0);
        // Registered as shown so update and the state setters can reach it; destroyItem
        // unregisters it.
        mShownViewList.add(itemView);
        if(mGameInfoList.size() > 0) {
            int index = position % mGameInfoList.size();
            if (index < mGameInfoList.size()) {
                GameInfo gameInfo = mGameInfoList.get(index);
                MLog.info(TAG, "game info:" + gameInfo.getGname() + " " + gameInfo.isFixing() + " " + gameInfo.isFull() + " " + gameInfo.isBetaTest() + " " + gameInfo.isWaitingOffline());
                updateItemData(viewHolder, gameInfo);
            }
        }


        return itemView;
    }

    /**
     * setGameInfo comes first so the click listener and later id lookups see the new game;
     * setSendingInvite runs after setState and has the final say on the button text and
     * background.
     */
    private void updateItemData(ViewHolder viewHolder, GameInfo gameInfo) {
        viewHolder.setGameInfo(gameInfo);
        ImageLoader.loadBitmap(viewHolder.mGameCoverIv, gameInfo.getImIconUrl(), R.drawable.shape_game_default_cover);
        viewHolder.mTitleTv.setText(gameInfo.getGname());
        viewHolder.setState(gameInfo, isDownloading(gameInfo.getGid()));
        viewHolder.setSendingInvite(gameInfo, isSendingInvite(gameInfo.getGid()));
        viewHolder.mGameLabelView.setGameLabel(gameInfo.getGameLabel());
    }


    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
        mDestroyViewList.add((View)object);
        mShownViewList.remove((View)object);
    }

    /**
     * Rebinds only the first shown card whose bound game id matches, using the passed object as
     * the new data. Because pages repeat by modulo, other shown views holding the same game are
     * left as they were. It does nothing if no matching card is on screen.
     */
    public void update(GameInfo gameInfo){
        String gameId = null;
        if(gameInfo != null){
            gameId = gameInfo.getGid();
        }

        if(gameInfo == null || TextUtils.isEmpty(gameId)){
            return;
        }
        if(mShownViewList == null || mShownViewList.isEmpty()){
            return;
        }
        for(View view : mShownViewList){
            if(view != null && view.getTag() instanceof ViewHolder){
                ViewHolder vh = (ViewHolder)view.getTag();
                if(vh.mGameInfo != null && gameId.equals(vh.mGameInfo.getGid())) {
                    updateItemData(vh, gameInfo);
                    return;
                }
            }
        }
    }

    /**
     * Ignored for games not in the list; otherwise records the downloading flag and redraws the
     * matching visible card's button.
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
        initCurrGameCard(gameInfo, true);
    }

    /**
     * Success and failure both clear the downloading flag. This one accepts a BasicGameInfo,
     * matched against cards through isGameIdEquals.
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
        initCurrGameCard(gameInfo, false);
    }

    public void gameDownloadSucceed(GameInfo gameInfo) {
        if (gameInfo == null || TextUtils.isEmpty(gameInfo.getGid())) {
            return;
        }

        int index = getGameInfo(gameInfo.getGid());
        if (index == -1) {
            return;
        }

        mDownloadingMap.put(gameInfo.getGid(), false);
        initCurrGameCard(gameInfo, false);
    }

    /**
     * The flag is stored even when no card for the game is on screen, so updateItemData applies it
     * when a page for that game is next instantiated.
     */
    public void setSendingInviteState(String gameId, boolean sendingInvite) {
        if (StringUtils.isEmpty(gameId)) {
            return;
        }

        int index = getGameInfo(gameId);
        if (index == -1) {
            return;
        }

        mSendGameInviteMap.put(gameId, sendingInvite);
        setGameCardSendInviteState(gameId, sendingInvite);
    }

    /**
     * Stops at the first shown card bound to the game and redraws it from that card's own
     * GameInfo.
     */
    private void setGameCardSendInviteState(String gameId, boolean sendingInvite) {
        View view;
        for (int i = 0; i < mShownViewList.size(); ++i) {
            view = mShownViewList.get(i);
            ViewHolder viewHolder = (ViewHolder)view.getTag();
            if(viewHolder != null && viewHolder.mGameInfo != null && gameId.equals(viewHolder.mGameInfo.getGid())){
                viewHolder.setSendingInvite(viewHolder.mGameInfo, sendingInvite);
                break;
            }
        }
    }


    /**
     * The button is redrawn from the holder's bound GameInfo, not from the passed object, which
     * only supplies the id to match.
     */
    private void initCurrGameCard(BasicGameInfo gameInfo, boolean downloading) {
        View view = null;
        for (int i = 0; i < mShownViewList.size(); ++i) {
            view = mShownViewList.get(i);
            ViewHolder viewHolder = (ViewHolder)view.getTag();
            if(viewHolder != null && viewHolder.mGameInfo != null && gameInfo.isGameIdEquals(viewHolder.mGameInfo)){
                viewHolder.setState(viewHolder.mGameInfo, downloading);
                break;
            }
        }
    }

    /**
     * Returns the list index of the first game whose id equals gid, or -1 if there is none; games
     * with empty ids never match.
     */
    private int getGameInfo(String gid) {
        int index = -1;
        for (int i = 0; i < mGameInfoList.size(); i++) {
            if (!TextUtils.isEmpty(mGameInfoList.get(i).getGid()) && mGameInfoList.get(i).getGid().equals(gid)) {
                index = i;
                break;
            }
        }
        return index;
    }

    private boolean isDownloading(String gid) {
        boolean ret = false;
        // The containsKey check keeps a missing entry from being unboxed from null.
        if (mDownloadingMap.containsKey(gid) && mDownloadingMap.get(gid)) {
            ret = true;
        }
        return ret;
    }

    private boolean isSendingInvite(String gid) {
        boolean ret = false;
        if (mSendGameInviteMap.containsKey(gid) && mSendGameInviteMap.get(gid)) {
            ret = true;
        }
        return ret;
    }

    /**
     * Caches one card's subviews and the game bound to it; as an inner class it reads the
     * adapter's maps and invite listener.
     */
    class ViewHolder {
        GameInfo mGameInfo;
        RecycleImageView mGameCoverIv;
        YYTextView mTitleTv;
        ProgressBar mProgressBar;
        ClickAndScaleButton mBtnPk;
        GameLabelView mGameLabelView;

        public void setGameInfo(GameInfo gameInfo) {
            mGameInfo = gameInfo;
        }

        ViewHolder(View convertView) {
            mGameCoverIv = convertView.findViewById(R.id.game_cover_iv);
            mBtnPk = convertView.findViewById(R.id.btn_pk);
            mTitleTv = convertView.findViewById(R.id.game_title_tv);
            mProgressBar = convertView.findViewById(R.id.loading_pb);
            mProgressBar.setIndeterminateDrawable(ResourceUtils.getDrawable(R.drawable.im_send_game_invite_loading_pb));
            Typeface typeface = FontUtils.getTypeFace(FontUtils.FontType.WenYueXinQingNianTi);
            mGameLabelView = convertView.findViewById(R.id.game_label);
            mTitleTv.setTypeface(typeface);
            mBtnPk.setTypeface(typeface);
            mBtnPk
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A holder that has not been bound yet ignores clicks.
                        if (mGameInfo == null) {
                            return;
                        }
                        MLog
                            .info(TAG, "on pk click! gameId=%s", mGameInfo.getGid());
                        // Beta-test games show a toast but go on to the invite path; full or
                        // maintenance games stop after their toast.
                        if (mGameInfo.isBetaTest()){
                            TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.tips_beta_test_game), 1);
                        } else {
                            if (mGameInfo.isFull()){
                                TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.tips_game_full), 1);
                                return;
                            }

                            if (mGameInfo.isFixing()) {
                                TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.game_maintening), 1);
                                return;
                            }
                        }
                        // No invite is sent while the game is downloading or an invite for it is
                        // already in progress.
                        if (isDownloading(mGameInfo.getGid())) {
                            return;
                        }

                        if (isSendingInvite(mGameInfo.getGid())) {
                            return;
                        }


                        // Disables the button for 1000 ms to absorb repeated taps; the posted
                        // runnable re-enables it whatever the invite outcome.
                        mBtnPk.setEnabled(false);
                        mBtnPk.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mBtnPk.setEnabled(true);
                            }
                        }, 1000);

                        if(mGameInviteListener != null){
                            mGameInviteListener.sendInvite(mGameInfo, -1, -1, -1);
                        }
                    }
                });
        }

        /**
         * Picks the label by priority: beta test, then full, then maintenance, then normal. Beta
         * and normal show the download label while downloading; only full and maintenance change
         * the background here.
         */
        public void setState(GameInfo gameInfo, boolean downloading){
            if (gameInfo.isBetaTest()){
                mBtnPk.setText(downloading ? R.string.im_download : R.string.game_card_play);
                mBtnPk.setDownloading(downloading);
            } else if (gameInfo.isFull()){
                mBtnPk.setText(R.string.btn_full);
                mBtnPk.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.selector_game_card_mentaining_btn_bg));
            } else if (gameInfo.isFixing()) {
                mBtnPk.setText(R.string.maintaining);
                mBtnPk.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.selector_game_card_mentaining_btn_bg));
            } else {
                mBtnPk.setText(downloading ? R.string.im_download : R.string.game_card_play);
                mBtnPk.setDownloading(downloading);
            }
        }

        /**
         * Uses the same priority as setState but reads downloading from the map. While sending,
         * beta and normal cards empty the label and show the spinner. Example: a normal game with
         * sending false and downloading true shows the download label on the positive background,
         * with the spinner hidden.
         */
        public void setSendingInvite(GameInfo info, boolean sendingInvite) {
            boolean downloading = isDownloading(info.getGid());
            if (info.isBetaTest()) {
                mBtnPk.setText(sendingInvite ? "" : ResourceUtils.getString(downloading ? R.string.im_download : R.string.game_card_play));
                mBtnPk.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.selector_game_card_positive_btn_bg));
                mBtnPk.setDownloading(downloading);
            } else if (info.isFull()){
                mBtnPk.setText(R.string.btn_full);
                mBtnPk.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.selector_game_card_mentaining_btn_bg));
            } else if (info.isFixing()) {
                mBtnPk.setText(R.string.maintaining);
                mBtnPk.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.selector_game_card_mentaining_btn_bg));
            } else {
                mBtnPk.setText(sendingInvite ? "" : ResourceUtils.getString(downloading ? R.string.im_download : R.string.game_card_play));
                mBtnPk.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.selector_game_card_positive_btn_bg));
                mBtnPk.setDownloading(downloading);
            }

            mProgressBar.setVisibility(sendingInvite ? View.VISIBLE : View.GONE);
        }
    }
}
