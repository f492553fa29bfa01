/*
 * Backs a friend-search page: it matches a nickname query either against a paged network endpoint
 * or against the locally held contact list, and publishes results through LiveData while toggling
 * databinding flags that drive the empty-state tips. Page notifications pick the search mode.
 * Window attach merges suggested and other friends from the chat-session view model into one list
 * with section dividers. Each network search arms a ten-second timeout task that shows a retry
 * toast and stops the loading views; a response cancels it and an error runs it at once. The views
 * and the other view models come in through setters and are each null-checked before use.
 */
package com.yy.im.viewmodel;

import android.app.Application;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.http.BaseResponseBean;
import com.yy.appbase.http.INetRespCallback;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.UserInfoModule;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.appbase.service.callback.OnProfileCallback;
import com.yy.appbase.ui.widget.EndlessListScrollListener;
import com.yy.appbase.ui.widget.status.CommonStatusLayout;
import com.yy.base.event.kvo.Kvo;
import com.yy.base.event.kvo.KvoEventIntent;
import com.yy.base.event.kvo.KvoMethodAnnotation;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.ImeUtil;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.ToastUtils;
import com.yy.base.utils.network.NetworkUtils;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.hiyo.im.ImRepository;
import com.yy.hiyo.relation.base.IRelationService;
import com.yy.hiyo.relation.base.data.RelationInfo;
import com.yy.hiyo.relation.base.friend.data.FriendInfo;
import com.yy.im.R;
import com.yy.im.model.SearchFriend;
import com.yy.im.model.SearchFriendDiv;
import com.yy.im.model.netmodel.NetSearchFriend;
import com.yy.im.msg.ImNotificationDef;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

public class SearchFriendViewModel extends BizViewModel {

    private static final String TAG = "SearchFriendViewModel";

    /**
     * Search mode, either SEARCH_NETWORK or SEARCH_CONTACTS; notify overwrites it whenever the
     * search page is opened or popped.
     */
    private int searchType = SEARCH_NETWORK;

    public static final int SEARCH_CONTACTS = 0;
    public static final int SEARCH_NETWORK = 1;

    /**
     * Delay in milliseconds before timeOutTask fires for a network search that has not answered.
     */
    public static final long TIME_OUT_TS = 10000L;

    /**
     * Latest copies of the two chat-session lists; each observer replaces its copy and then
     * rebuilds the merged list from both.
     */
    private List<SearchFriend> mFbSuggestFriends = new ArrayList<>();
    private List<SearchFriend> mFbFriends = new ArrayList<>();
    private MediatorLiveData<List<SearchFriend>> mSearchedFBFriends = new MediatorLiveData<>();
    private MutableLiveData<List<SearchFriend>> mSearchedWithNickFriends = new MutableLiveData<>();

    /**
     * Current query text, set on every text change and cleared by onClickClear and on detach.
     */
    public ObservableField<String> mSearchWords = new ObservableField<>("");
    public ObservableBoolean mShowTips1 = new ObservableBoolean(true);
    public ObservableField<String> mTips1Str = new ObservableField<>("");
    public ObservableField<String> mTipsIdStr = new ObservableField<>("");
    public ObservableBoolean mShowTips2 = new ObservableBoolean(true);
    public ObservableBoolean mShowTips3 = new ObservableBoolean(true);

    /**
     * Offset of the last page that loaded successfully; the next page is requested at this value
     * plus SEARCH_LIMIT.
     */
    private int mFromIndex = SEARCH_FROM_DEFAULT_INDEX;
    private Observer<List<SearchFriend>> mSuggestFriendsObs;
    private Observer<List<SearchFriend>> mFbFriendsObs;
    private UserInfoKS mUserInfo;
    /**
     * Gates endless-scroll loading through shouldLoadData.
     */
    private ObservableBoolean mLoadMoreEnable = new ObservableBoolean(false);
    /**
     * Views are held weakly, so every use checks both the reference and its target for null.
     */
    private WeakReference<PullToRefreshListView> mLvRef;
    private WeakReference<CommonStatusLayout> mStatusLayoutRef;
    private FriendListViewModel mFriendListVM;
    private ChatSessionViewModel mChatSessionVM;
    public ObservableBoolean showSearchTips = new ObservableBoolean(false);

    /**
     * Runs on the main thread, either after TIME_OUT_TS or at once from a network error, so both
     * cases show the same toast and stop the loading views.
     */
    private Runnable timeOutTask = new Runnable() {
        @Override
        public void run() {
            ToastUtils.showToast(getApplication(), ResourceUtils.getString(R.string.check_network_and_retry), Toast.LENGTH_SHORT);
            resetView();
        }
    };


    public SearchFriendViewModel(@NonNull Application application) {
        super(application);
        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_OPEN_SEARCH_FRIENDS_PAGE, this);
        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_POP_SEARCH_FRIENDS_PAGE, this);
        // Any published result list updates the tips: a null or empty list shows tip 1 with the
        // no-result text, and tips 2 and 3 are always hidden.
        mSearchedWithNickFriends.observeForever(new Observer<List<SearchFriend>>() {
            @Override
            public void onChanged(@Nullable List<SearchFriend> searchFriends) {
                mShowTips1.set(searchFriends == null || searchFriends.isEmpty());
                mShowTips2.set(false);
                mShowTips3.set(false);
                mTips1Str.set(ResourceUtils.getString(R.string.no_result));
                mTipsIdStr.set("");
            }
        });

        // Restores the initial tip state only when there are no results and the query is empty:
        // own nick and vid, tip 2 shown, tip 3 shown only for non-guest accounts.
        mSearchWords.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int propertyId) {
                if ((mSearchedWithNickFriends == null || mSearchedWithNickFriends.getValue() == null
                        || mSearchedWithNickFriends.getValue().isEmpty()) && TextUtils.isEmpty(mSearchWords.get())) {
                    mShowTips1.set(true);
                    mShowTips2.set(true);
                    if (AccountUtil.isLoginByGuest()) {
                        mShowTips3.set(false);
                    } else {
                        mShowTips3.set(true);
                    }
                    mTips1Str.set(mUserInfo != null ? mUserInfo.nick : "");
                    mTipsIdStr.set(mUserInfo != null ? String.valueOf(mUserInfo.vid) : "");
                }
            }
        });
        // A null list from the source is treated as empty, so the divider for that section is
        // dropped on the next merge.
        mSuggestFriendsObs = new Observer<List<SearchFriend>>() {
            @Override
            public void onChanged(@Nullable List<SearchFriend> searchFriends) {
                mFbSuggestFriends.clear();
                if (null != searchFriends) {
                    mFbSuggestFriends.addAll(searchFriends);
                }
                mixFriends();
            }
        };

        mFbFriendsObs = new Observer<List<SearchFriend>>() {
            @Override
            public void onChanged(@Nullable List<SearchFriend> searchFriends) {
                mFbFriends.clear();
                if (null != searchFriends) {
                    mFbFriends.addAll(searchFriends);
                }
                mixFriends();
            }
        };
    }


    public void setChatSessionViewModel(ChatSessionViewModel vm) {
        mChatSessionVM = vm;
    }

    public PullToRefreshBase.OnRefreshListener<ListView> getmPullToRefreshListener() {
        return mPullToRefreshListener;
    }

    public void setmLvRef(PullToRefreshListView mLvRef) {
        this.mLvRef = new WeakReference<>(mLvRef);
    }

    public void setmStatusLayoutRef(CommonStatusLayout mStatusLayoutRef) {
        this.mStatusLayoutRef = new WeakReference<>(mStatusLayoutRef);
    }


    /**
     * Posted to the main thread because it is reached from the timeout task and from the network
     * callback.
     */
    private void resetView() {
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != mLvRef && mLvRef.get() != null) {
                    mLvRef.get().onRefreshComplete();
                }
                if (null != mStatusLayoutRef && mStatusLayoutRef.get() != null) {
                    mStatusLayoutRef.get().hideLoading();
                }
            }
        });
    }

    private void scroll2Top() {
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != mLvRef && mLvRef.get() != null) {
                    mLvRef.get().getRefreshableView().setSelection(0);
                }
            }
        });
    }

    /**
     * Builds a fresh list each time, a divider plus the entries per non-empty section, suggestions
     * first; for example 2 suggestions and no other friends give [divider, s1, s2], and both empty
     * gives an empty list.
     */
    private void mixFriends() {
        List<SearchFriend> list = new ArrayList<>();
        if (!mFbSuggestFriends.isEmpty()) {
            SearchFriendDiv div = new SearchFriendDiv(ResourceUtils.getString(R.string.suggested_friends));
            list.add(div);
            list.addAll(mFbSuggestFriends);
        }

        if (!mFbFriends.isEmpty()) {
            SearchFriendDiv div = new SearchFriendDiv(ResourceUtils.getString(R.string.add_friend_div));
            list.add(div);
            list.addAll(mFbFriends);
        }
        mSearchedFBFriends.setValue(list);
    }

    /**
     * Always returns true, so the editor action is consumed even when it is not a search or the
     * trimmed keyword is empty.
     */
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {//处理搜索事件
            String keyword = textView.getText().toString().trim();
            MLog.info(TAG, "searchType %d keyword %s", searchType, keyword);
            if (TextUtils.isEmpty(keyword)) {
                return true;
            }
            if (searchType == SEARCH_NETWORK) {
                searchNetWork(keyword, SEARCH_FROM_DEFAULT_INDEX);
            } else if (searchType == SEARCH_CONTACTS) {
                searchLocalContacts(keyword);
            }

            ImeUtil.hideIME(getAty());
            showSearchTips.set(false);
        }
        return true;
    }

    /**
     * Uses the stored query untrimmed; the network path trims it, the contacts path matches it as
     * is.
     */
    public void onClickTipsSearch(View v) {
        String keyword = mSearchWords.get();
        MLog.info(TAG, "searchType %d keyword %s", searchType, keyword);
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (searchType == SEARCH_NETWORK) {
            searchNetWork(keyword, SEARCH_FROM_DEFAULT_INDEX);
        } else if (searchType == SEARCH_CONTACTS) {
            searchLocalContacts(keyword);
        }

        ImeUtil.hideIME(getAty());
        showSearchTips.set(false);
    }

    /**
     * The search-tips row is visible only while the text is non-empty.
     */
    public void afterTextChanged(CharSequence s, int start, int before, int count) {
        mSearchWords.set(s.toString());
        showSearchTips.set(!TextUtils.isEmpty(s));
    }

    public void onClickClear(View view) {
        mSearchWords.set("");
    }

    /**
     * Page size; a page returning at least this many rows enables loading the next one.
     */
    private static final int SEARCH_LIMIT = 10;
    private static final int SEARCH_FROM_DEFAULT_INDEX = 0;

    /**
     * from is the result offset: 0 starts a fresh search, larger values fetch the next page.
     */
    private void searchNetWork(String keyword, int from) {
        String search = keyword != null ? keyword.trim() : "";
        if (TextUtils.isEmpty(search)) {
            return;
        }
        mLoadMoreEnable.set(false);
        // With no network a toast is shown, but the request is still sent and the timeout still
        // armed.
        if (!NetworkUtils.isNetworkAvailable(getApplication())) {
            ToastUtils.showToast(getApplication(), ResourceUtils.getString(R.string.check_network_and_retry), Toast.LENGTH_SHORT);
        }
        if (null != mStatusLayoutRef && mStatusLayoutRef.get() != null) {
            mStatusLayoutRef.get().showLoading();
        }
        MLog.info(TAG, "search friend with nick:" + search + ", from:" + from);
        // Removing first keeps only one pending timeout when searches overlap.
        YYTaskExecutor.removeTask(timeOutTask);
        YYTaskExecutor.postToMainThread(timeOutTask, TIME_OUT_TS);
        ImRepository.searchFriendsWithNick(search, from, SEARCH_LIMIT, new INetRespCallback<NetSearchFriend>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Cancels the delayed timeout and posts it without delay, so an error behaves like
                // an expired timeout.
                YYTaskExecutor.removeTask(timeOutTask);
                YYTaskExecutor.postToMainThread(timeOutTask);
            }

            @Override
            public void onResponse(String response, BaseResponseBean<NetSearchFriend> baseResponseBean, int id) {
                // Any response, even a failed one, cancels the timeout and stops the loading
                // views, and hides tips 2 and 3.
                YYTaskExecutor.removeTask(timeOutTask);
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        resetView();
                        mShowTips2.set(false);
                        mShowTips3.set(false);
                    }
                });
                if (baseResponseBean != null && baseResponseBean.isSuccess() && baseResponseBean.data != null) {
                    MLog.info(TAG, "search friend with nick:" + search + " success!size is " +
                            (baseResponseBean.data.mUserInfo != null ? baseResponseBean.data.mUserInfo.size() : 0));
                    // Updated only on success, so a failed page load leaves the next request at
                    // the same offset.
                    mFromIndex = from;
                    List<SearchFriend> mData = baseResponseBean.data.mUserInfo != null ? baseResponseBean.data.mUserInfo : new ArrayList<>();
                    // For example 10 rows enable loading more, 7 rows disable it.
                    mLoadMoreEnable.set(mData.size() >= SEARCH_LIMIT);
                    List<Long> mFriendUids = new ArrayList<>();
                    if (mFriendListVM != null) {
                        mFriendUids = mFriendListVM.getmFriendsUids();
                    }

                    // Drops null entries and the current user, stamps each row with its vid and
                    // its local relation, and tags rows whose uid is in the friend list.
                    Iterator<SearchFriend> iterator = mData.iterator();
                    while (iterator.hasNext()) {
                        SearchFriend friend = iterator.next();
                        if (friend == null || friend.getUid() == AccountUtil.getUid()) {
                            iterator.remove();
                            continue;
                        }
                        friend.setFrom(String.valueOf(friend.getVid()));
                        friend.setFromType(2);
                        RelationInfo info = ServiceManagerProxy.getService(IRelationService.class).getRelationLocal(friend.getUid());
                        friend.setRelation(info);
                        if (mFriendUids.contains(friend.getUid())) {
                            friend.setViewState(SearchFriend.STATE_SHOW_FRIEND_TAG);
                        }
                    }
                    // A first page replaces the results and scrolls to the top; a later page is
                    // appended into the list object currently held by the LiveData and posts that
                    // same object.
                    if (from == SEARCH_FROM_DEFAULT_INDEX) {
                        // postValue hands the value to the main thread, whatever thread runs this
                        // callback.
                        mSearchedWithNickFriends.postValue(mData);
                        scroll2Top();
                    } else {
                        List<SearchFriend> friends = mSearchedWithNickFriends.getValue() != null ? mSearchedWithNickFriends.getValue() : new ArrayList<>();
                        friends.addAll(mData);
                        mSearchedWithNickFriends.postValue(friends);
                    }
                } else {
                    MLog.info(TAG, "search friend with nick:" + search + " fail! responce :" + response);
                }
            }
        });
    }

    /**
     * Filters the friend list's contacts without any network call and publishes synchronously;
     * with no contacts it publishes an empty list, which shows the no-result tip.
     */
    private void searchLocalContacts(String keyword) {
        if (mFriendListVM == null || mFriendListVM.getmRawContacts() == null || mFriendListVM.getmRawContacts().isEmpty()) {
            mSearchedWithNickFriends.setValue(new ArrayList<>());
            return;
        }
        List<FriendInfo> list = mFriendListVM.getmRawContacts();
        if (null == list || list.isEmpty()) {
            return;
        }
        List<SearchFriend> data = new ArrayList<>();
        long uid = AccountUtil.getUid();
        for (FriendInfo f : list) {
            UserInfoKS info = f.getUserInfo();
            // Case-insensitive substring match on the nick, skipping the current user and empty
            // nicks; for example "Ann" matches "joanna".
            if (info.uid == uid || TextUtils.isEmpty(info.nick) || !info.nick.toLowerCase().contains(keyword.toLowerCase())) {
                continue;
            }
            SearchFriend friend = new SearchFriend();
            friend.setUid(info.uid);
            friend.setName(info.nick);
            friend.setAvatarUrl(info.avatar);
            // Local results use the state that hides the row's action button.
            friend.setViewState(SearchFriend.STATE_HIDE_FUNC_BTN);
            friend.setSex(info.sex);
            friend.setFrom(String.valueOf(info.vid));
            data.add(friend);
        }
        mSearchedWithNickFriends.setValue(data);
    }

    public MutableLiveData<List<SearchFriend>> getmSearchedFBFriends() {
        return mSearchedFBFriends;
    }

    public MutableLiveData<List<SearchFriend>> getmSearchedWithNickFriends() {
        return mSearchedWithNickFriends;
    }

    /**
     * Clears the query and results, then calls removeObserver with both merge observers, logging
     * any exception instead of throwing it.
     */
    @Override
    public void onWindowDetach() {
        super.onWindowDetach();
        mSearchWords.set("");
        mSearchedWithNickFriends.setValue(new ArrayList<>());
        try {
            mSearchedFBFriends.removeObserver(mFbFriendsObs);
            mSearchedFBFriends.removeObserver(mSuggestFriendsObs);
        } catch (Exception e) {
            MLog.info(TAG, "onWindowDetach ex: %s", e);
        }
    }

    /**
     * Resets tips 2 and 3 for the current account, then wires the chat-session lists into the
     * merged LiveData when that view model is set.
     */
    @Override
    public void onWindowAttach() {
        super.onWindowAttach();
        mShowTips2.set(true);
        if (AccountUtil.isLoginByGuest()) {
            mShowTips3.set(false);
        } else {
            mShowTips3.set(true);
        }
        if (mChatSessionVM != null) {
            try {
                // Exceptions from addSource are only logged, so attach continues to load the
                // friend list and the user's profile.
                mSearchedFBFriends.addSource(mChatSessionVM.getmSuggestedFbFriends(), mSuggestFriendsObs);
                mSearchedFBFriends.addSource(mChatSessionVM.getFbFriends(), mFbFriendsObs);
            } catch (Exception e) {
                MLog.info(TAG, "onWindowAttach ex: %s", e);
            }
        }
        loadFriendList();
        getNickName();
    }

    /**
     * Keeps the returned profile object and binds it through Kvo, so later nick and vid changes
     * reach onNickEvent and onVidEvent; the callback itself only logs.
     */
    private void getNickName() {
        mUserInfo = KvoModuleManager.getModule(UserInfoModule.class).getUserInfo(AccountUtil.getUid(), new OnProfileCallback() {
            @Override
            public void onSuccess(int id, List<UserInfoKS> userInfoKSList) {
                MLog.info(TAG, "get user info success !:" +
                        ((userInfoKSList != null && !userInfoKSList.isEmpty()) ? "nick:" + userInfoKSList.get(0).nick +
                                " vid:" + userInfoKSList.get(0).vid : "null"));
            }

            @Override
            public int id() {
                return 0;
            }

            @Override
            public void onFail(int id, String errorReason, String reason) {
            }
        });
        if (mUserInfo != null) {
            Kvo.autoBindingTo(mUserInfo, this);
        }
    }

    /**
     * Mirrors the current user's nick into tip 1.
     */
    @KvoMethodAnnotation(name = "nick", sourceClass = UserInfoKS.class)
    public void onNickEvent(KvoEventIntent event) {
        if (mUserInfo != null) {
            mTips1Str.set(mUserInfo.nick);
        }
    }

    /**
     * Mirrors the current user's vid into the id tip as text.
     */
    @KvoMethodAnnotation(name = "vid", sourceClass = UserInfoKS.class)
    public void onVidEvent(KvoEventIntent event) {
        if (mUserInfo != null) {
            mTipsIdStr.set(String.valueOf(mUserInfo.vid));
        }
    }

    private void loadFriendList() {
        if (mFriendListVM != null) {
            mFriendListVM.getmRawContacts();
        }
    }

    /**
     * Mode defaults to network and is replaced by an Integer extObj, where 0 selects contacts;
     * loading more is enabled only for network mode.
     */
    @Override
    public void notify(Notification notification) {
        super.notify(notification);
        if (notification.id == ImNotificationDef.IM_OPEN_SEARCH_FRIENDS_PAGE
                || notification.id == ImNotificationDef.IM_POP_SEARCH_FRIENDS_PAGE) {
            searchType = SEARCH_NETWORK;
            if (notification.extObj instanceof Integer) {
                searchType = (Integer) notification.extObj;
            }
            mLoadMoreEnable.set(searchType == SEARCH_NETWORK);
        }
    }

    public EndlessListScrollListener.EndlessListener getmLoadingListener() {
        return mLoadingListener;
    }

    /**
     * Requests the page after the last loaded one, in network mode only; for example after the
     * first page at 0 it asks for offset 10.
     */
    private EndlessListScrollListener.EndlessListener mLoadingListener = new EndlessListScrollListener.EndlessListener() {
        @Override
        public void onLoadData() {
            if (searchType == SEARCH_NETWORK) {
                searchNetWork(mSearchWords.get(), mFromIndex + SEARCH_LIMIT);
            }
        }


        @Override
        public boolean shouldLoadData() {
            return mLoadMoreEnable.get();
        }
    };
    /**
     * Pull-to-refresh restarts a network search from offset 0 with the current query, whichever
     * mode is set.
     */
    private PullToRefreshBase.OnRefreshListener<ListView> mPullToRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            searchNetWork(mSearchWords.get(), SEARCH_FROM_DEFAULT_INDEX);
        }
    };

    /**
     * Source of the raw contacts for local search and of the friend uids used to tag network
     * results.
     */
    public void setmFriendListVM(FriendListViewModel mFriendListVM) {
        this.mFriendListVM = mFriendListVM;
    }
}
