/*
 * Shows SearchFriend items from a LiveData list through DataBindingListAdapter. Each row comes
 * from the single layout registered under key 0, and its BR.data variable is set to the item.
 */
package com.yy.im.ui.adapter;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.yy.im.BR;
import com.yy.im.R;
import com.yy.im.model.SearchFriend;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuggestedFriendAdapter extends DataBindingListAdapter<SearchFriend> {

    public SuggestedFriendAdapter(MutableLiveData<List<SearchFriend>> liveData) {
        super(liveData);
    }

    @Override
    public void initItemWithData(ViewDataBinding bindingItem, SearchFriend item, int position) {
        bindingItem.setVariable(BR.data, item);
    }

    @Override
    protected void onFirstBindingUi(ViewDataBinding binding) {
        super.onFirstBindingUi(binding);
    }

    @Override
    public Map<Integer, Integer> getLayoutIds() {
        // A new map is built on every call, with one entry mapping view type 0 to the
        // suggested-friend row layout.
        Map<Integer, Integer> layouts = new HashMap<>();
        layouts.put(0, R.layout.im_item_suggest_friend);
        return layouts;
    }
}
