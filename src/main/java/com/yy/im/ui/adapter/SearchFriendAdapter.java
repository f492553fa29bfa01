/*
 * Binds search-result rows through data binding. Each row gets its SearchFriend as data and a
 * shared SearchFriendViewModel as vm, and the rows come from the LiveData handed to the parent
 * adapter.
 */
package com.yy.im.ui.adapter;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;

import com.yy.im.BR;
import com.yy.im.R;
import com.yy.im.model.SearchFriend;
import com.yy.im.viewmodel.SearchFriendViewModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFriendAdapter extends DataBindingListAdapter<SearchFriend> {
    private SearchFriendViewModel mVm;

    public SearchFriendAdapter(SearchFriendViewModel vm, MutableLiveData<List<SearchFriend>> source){
        super(source);
    }
    @Override
    public void initItemWithData(ViewDataBinding binding, SearchFriend data, int position) {
        // The view model is fetched lazily from the row's context, which must be a
        // FragmentActivity, and is then reused for every row.
        if(mVm == null){
            mVm = ViewModelProviders.of((FragmentActivity)binding.getRoot().getContext()).get(SearchFriendViewModel.class);
        }
        binding.setVariable(BR.data,data);
        binding.setVariable(BR.vm,mVm);
    }

    @Override
    protected void onFirstBindingUi(ViewDataBinding binding) {
        super.onFirstBindingUi(binding);
    }

    @Override
    public Map<Integer, Integer> getLayoutIds() {
        // View type 0 maps to a friend row and view type 1 to a title row.
        Map<Integer, Integer> ids = new HashMap<>();
        ids.put(0, R.layout.im_friend_item);//添加普通item布局
        ids.put(1, R.layout.im_search_friend_title_item);//添加headerView布局
        return ids;
    }
}
