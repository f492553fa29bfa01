/*
 * Lists suggested friends vertically in a RecyclerView by mirroring the SuggestedFriendViewModel's
 * LiveData into a local list that an AddFriendVerticalAdapter displays. The observer is registered
 * once, in the constructor, and removed on window detach. Attach adds nothing back, so the list
 * stops following the view model after a detach.
 */
package com.yy.im.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yy.hiyo.im.base.SuggestFriendData;
import com.yy.im.R;
import com.yy.im.interfaces.IComponent;
import com.yy.im.interfaces.OnInviteMoreFriendsClick;
import com.yy.im.ui.adapter.AddFriendVerticalAdapter;
import com.yy.im.viewmodel.SuggestedFriendViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 纵向展示推荐好友列表
 */
public class SuggestedFriendVerticalComponent implements IComponent {
    private AddFriendVerticalAdapter friendVerticalAdapter;
    /**
     * The same list instance lives for the whole component; updates mutate it rather than replace
     * it.
     */
    private List<SuggestFriendData> mSuggestFriendsList = new ArrayList<>();
    private MutableLiveData<List<SuggestFriendData>> mSuggestFriends;
    private Observer<List<SuggestFriendData>> mListObserver;
    private View mRoot;

    public SuggestedFriendVerticalComponent(Context ctx, ViewGroup root, SuggestedFriendViewModel suggestedFriendViewModel,
                                             OnInviteMoreFriendsClick inviteMoreFriendsClick) {
        mRoot = LayoutInflater.from(ctx).inflate(R.layout.im_suggested_friend_recyclerview, root, false);
        mSuggestFriends = suggestedFriendViewModel.getSuggestedFriendDatas();
        RecyclerView rvAddFriend = mRoot.findViewById(R.id.rv_add_friend);
        rvAddFriend.setLayoutManager(new LinearLayoutManager(ctx));
        // Null or empty updates become an empty list, so the clear-and-refill below empties the
        // display instead of failing on null.
        mListObserver = suggestFriendData -> {
            if (suggestFriendData == null || suggestFriendData.isEmpty()) {
                suggestFriendData = new ArrayList<>();
            }
            mSuggestFriendsList.clear();
            mSuggestFriendsList.addAll(suggestFriendData);
            // The adapter is created on the first update with the shared list and the invite
            // callback; later updates only notify it.
            if (friendVerticalAdapter == null) {
                friendVerticalAdapter = new AddFriendVerticalAdapter(mSuggestFriendsList, inviteMoreFriendsClick);
                rvAddFriend.setAdapter(friendVerticalAdapter);
            } else {
                friendVerticalAdapter.notifyDataSetChanged();
            }
        };
        mSuggestFriends.observeForever(mListObserver);
    }

    @Override
    public View getRoot() {
        return mRoot;
    }

    @Override
    public void onWindowAttach() {
    }

    @Override
    public void onWindowDetach() {
        // The observer is removed only when the view model supplied a LiveData.
        if (mSuggestFriends != null) {
            mSuggestFriends.removeObserver(mListObserver);
        }
    }
}
