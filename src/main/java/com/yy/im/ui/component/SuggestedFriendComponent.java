/*
 * Shows a collapsible horizontal strip of suggested friends, fed by the SuggestedFriendViewModel's
 * LiveData. Each update is trimmed to ten entries and may be led by one guide item. The guide item
 * is chosen from the ChatSessionViewModel's session state (Zalo, Facebook or contact binding) and
 * the list goes into a single adapter. Tapping a guide item starts the matching bind flow, and its
 * callback schedules a delayed reload of the suggestions through the shared runnable. Window
 * detach cancels that pending reload and drops the observer; attach registers the observer again.
 */
package com.yy.im.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.kvo.FindFriend;
import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.memoryrecycle.views.YYImageView;
import com.yy.base.memoryrecycle.views.YYLinearLayout;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.LanguageUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.ToastUtils;
import com.yy.hiyo.im.base.SuggestFriendData;
import com.yy.hiyo.login.base.stat.ZaloStat;
import com.yy.im.R;
import com.yy.im.interfaces.IComponent;
import com.yy.im.ui.SuggestFriendsRecyclerView;
import com.yy.im.ui.adapter.SuggestFriendsAdapter;
import com.yy.im.viewmodel.ChatSessionViewModel;
import com.yy.im.viewmodel.SuggestedFriendViewModel;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import java.util.ArrayList;
import java.util.List;

public class SuggestedFriendComponent implements IComponent {

    private static final String TAG = "SuggestedFriendComponent";

    /**
     * LiveData is taken from the view model once in the constructor; the observer below is added
     * to and removed from this same instance.
     */
    private MutableLiveData<List<SuggestFriendData>> mSuggestFriends;

    private SuggestFriendsAdapter mSuggestFriendsAdapter;
    /**
     * Backing list handed to the adapter when it is created; every update clears and refills this
     * same instance.
     */
    private List<SuggestFriendData> mSuggestFriendsList = new ArrayList<>();


    private View mRoot;

    private Observer<List<SuggestFriendData>> mListObserver;

    private YYImageView ivClose;
    private SuggestFriendsRecyclerView rvSuggestFriend;

    private SuggestedFriendViewModel mSuggestedFriendViewModel;
    public SuggestedFriendComponent(Context context, YYLinearLayout view, ChatSessionViewModel model,SuggestedFriendViewModel suggestedFriendViewModel) {
        mRoot = LayoutInflater.from(context).inflate(R.layout.im_view_suggest_friends, view, false);
        mSuggestedFriendViewModel = suggestedFriendViewModel;
        mSuggestFriends = suggestedFriendViewModel.getSuggestedFriendDatas();
        // Starts hidden when the view model holds no suggestions yet, the same rule the observer
        // applies to each later update.
        mRoot.setVisibility(mSuggestFriends.getValue() == null || mSuggestFriends.getValue().isEmpty() ? View.GONE : View.VISIBLE);
        ivClose = mRoot.findViewById(R.id.iv_close);
        rvSuggestFriend = mRoot.findViewById(R.id.rv_suggest_friends);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvSuggestFriend.setLayoutManager(linearLayoutManager);
        // Applies the current expand flag before any click, so the arrow and the list start in
        // step with the view model.
        updateSuggestedFriendView(model.getShowSuggestFriend().get());
        ivClose.setOnClickListener(v -> {
            model.onClickSuggestArrow(v);
            // Re-reads the flag after onClickSuggestArrow so the arrow icon and list visibility
            // follow whatever state that call left behind.
            updateSuggestedFriendView(model.getShowSuggestFriend().get());
        });

        mListObserver = searchFriends -> {
            mSuggestFriendsList.clear();
            if(searchFriends != null){
                // Caps the strip at ten suggestions: with 14 incoming, subList(0, 10) keeps the
                // first ten, and with exactly 10 this branch copies all ten.
                if (searchFriends.size() >= 10) {
                    mSuggestFriendsList.addAll(searchFriends.subList(0, 10));
                } else {
                    mSuggestFriendsList.addAll(searchFriends);
                }
            }
            MLog.info(TAG, "mSuggestFriendsList size:%s", mSuggestFriendsList.size());
            // A guide item is only considered when real suggestions exist and the session state is
            // already known; otherwise the trimmed list reaches the adapter as is, so 14
            // suggestions plus a guide give 11 items.
            if(!mSuggestFriendsList.isEmpty()){
                ChatSessionViewModel.SessionDataState sessionDataState = model.getSessionDataState().getValue();
                if (null != sessionDataState) {
                    FindFriend friend = null;
                    // Vietnamese locale and debuggable builds use the Zalo-first rules; all others
                    // use the Facebook-first rules.
                    if (LanguageUtils.isVietnamese() || RuntimeContext.sIsDebuggable){
                        friend= handleVietnam(sessionDataState);
                    } else {
                        friend = handleNormal(sessionDataState);
                    }
                    // 在列表头部插入绑定引导项
                    if (null != friend){
                        SuggestFriendData data = new SuggestFriendData(3);
                        data.mFriend = friend;
                        mSuggestFriendsList.add(0, data);
                    }
                }
            }

            // The adapter is built on the first update only; later updates notify it after the
            // shared list has been refilled.
            if (mSuggestFriendsAdapter == null) {
                mSuggestFriendsAdapter = new SuggestFriendsAdapter(mSuggestFriendsList);
                rvSuggestFriend.setAdapter(mSuggestFriendsAdapter);

            } else {
                mSuggestFriendsAdapter.notifyDataSetChanged();
            }

            // The listener is set again on every update and only reacts to guide items (type 3).
            // It dispatches on the FindFriend type set by handleVietnam or handleNormal: 9 starts
            // Zalo binding, 0 Facebook and 1 contacts. Each bind callback schedules a reload, and
            // each tap reports a click stat.
            mSuggestFriendsAdapter.setOnItemClickListener((v, data) -> {
                if(data.type == 3) {
                    FindFriend friend = data.mFriend;
                    if (null != friend){
                        long type = friend.getType();
                        if(9 == type) {
                            model.gotoBindZaloCallback(v, () -> {
                                refreshSuggesFriendListRunnable();
                            });
                            ZaloStat.statZaloBindGuideClick();
                        } else if (0 == type) {
                            //绑定FB
                            model.goToBindFacebook(() -> {
                                refreshSuggesFriendListRunnable();
                            });
                            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023781").put("function_id","fb_guide_click"));
                        } else if (1 == type){
                            model.goToBindContact(v, () -> {
                                ToastUtils.showToast(context, R.string.tips_im_bind_permission_success);
                                refreshSuggesFriendListRunnable();
                            });
                            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023781").put("function_id","contact_guide_click"));
                        }
                    }
                }
            });

            // Visibility follows the incoming list, not the trimmed one, so a null or empty update
            // hides the panel after the list has been cleared.
            mRoot.setVisibility(searchFriends == null || searchFriends.isEmpty() ? View.GONE : View.VISIBLE);
        };
        // Removed on window detach and registered again on window attach.
        mSuggestFriends.observeForever(mListObserver);
    }

    /**
     * Posts the shared reload runnable to the main thread after 3000 ms; onWindowDetach cancels it
     * through the same reference.
     */
    private void refreshSuggesFriendListRunnable(){
        YYTaskExecutor.postToMainThread(refreshSuggesFriendListRunnable, 3000);
    }

    /**
     * Zalo binding wins when the account may show it and the session reports Zalo unauthorized;
     * only otherwise does a closed contact permission give a contacts guide. Building a guide also
     * reports its show stat, so every observer update that gets here can report again. Returns
     * null when neither case applies.
     */
    private FindFriend handleVietnam(ChatSessionViewModel.SessionDataState sessionDataState) {
        FindFriend friend = null;
        long state = sessionDataState.mContactState;
        MLog.info(TAG, "Zalo State = " + sessionDataState.mZaloState);
        if (AccountUtil.isShowZaloBind() && sessionDataState.mZaloState == ChatSessionViewModel.ZALO_UNAUTHORIZED){
            friend = new FindFriend();
            friend.setType(9);
            friend.setNick(ResourceUtils.getString(R.string.tips_im_suggest_virtural_zalo_friend));
            ZaloStat.statZaloBindGuideShow();
        } else if (state == ChatSessionViewModel.CONTACT_PERMISSION_CLOSED){
            friend = new FindFriend();
            friend.setType(1);
            friend.setNick(ResourceUtils.getString(R.string.tips_im_suggest_virtural_contact_friend));

            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023781").put("function_id","contact_guide_show"));
        }
        return friend;
    }

    /**
     * Follows the pattern of handleVietnam with Facebook in place of Zalo: an unbound Facebook
     * account takes priority over a closed contact permission, and null means no guide item.
     */
    private FindFriend handleNormal(ChatSessionViewModel.SessionDataState sessionDataState) {
        FindFriend friend = null;
        long state = sessionDataState.mFbState;
        //fb state
        if (state == ChatSessionViewModel.FB_UNBIND){
            friend = new FindFriend();
            friend.setType(0);
            friend.setNick(ResourceUtils.getString(R.string.tips_im_suggest_virtural_fb_friend));
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023781").put("function_id","fb_guide_show"));
        } else if (sessionDataState.mContactState == ChatSessionViewModel.CONTACT_PERMISSION_CLOSED){
            friend = new FindFriend();
            friend.setType(1);
            friend.setNick(ResourceUtils.getString(R.string.tips_im_suggest_virtural_contact_friend));
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023781").put("function_id","contact_guide_show"));
        }
        return friend;
    }


    @Override
    public View getRoot() {
        return mRoot;
    }



    @Override
    public void onWindowAttach() {
        // Restores the observer that onWindowDetach removed.
        mSuggestFriends.observeForever(mListObserver);
    }

    @Override
    public void onWindowDetach() {
        // The delayed refresh is cancelled and the LiveData observer is removed.
        YYTaskExecutor.removeRunnableFromMainThread(refreshSuggesFriendListRunnable);
        mSuggestFriends.removeObserver(mListObserver);
    }


    /**
     * true shows the list with an up arrow; false hides it and shows a down arrow.
     */
    private void updateSuggestedFriendView(boolean showSuggestedFriends) {
        ivClose.setImageResource(showSuggestedFriends ? R.drawable.icon_arrow_up : R.drawable.icon_arrow_down);
        rvSuggestFriend.setVisibility(showSuggestedFriends ? View.VISIBLE : View.GONE);
    }

    /**
     * A single instance serves both posting and removal, so removeRunnableFromMainThread can match
     * it. It asks the suggestion view model to rebuild its list and does nothing if that model is
     * null.
     */
    private Runnable refreshSuggesFriendListRunnable = new Runnable() {
        @Override
        public void run() {
            if(null != mSuggestedFriendViewModel){
                mSuggestedFriendViewModel.handleSuggestFriendList();
            }
        }
    };
}
