/*
 * Binds a contact list of mixed row kinds through the data-binding base adapter and keeps an index
 * from each letter header's text to its row position. The index is rebuilt every time the base
 * adapter reports new data, so a lookup reflects the latest list.
 */
package com.yy.im.ui.adapter;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.yy.im.BR;
import com.yy.im.R;
import com.yy.im.model.IContact;
import com.yy.im.model.UserCharViewItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactAdapter extends DataBindingListAdapter<IContact> {
    /**
     * Maps letter text to row index and is emptied and refilled on each data change.
     */
    private Map<String, Integer> charPositions = new HashMap<>();

    public ContactAdapter(MutableLiveData<List<IContact>> data) {
        super(data);
    }

    @Override
    public void initItemWithData(ViewDataBinding binding, IContact iContact, int position) {
        binding.setVariable(BR.data, iContact);
    }

    public int getPosition(String ch) {
        Integer index = charPositions.get(ch);
        // Returns -1 for a letter with no header row, for example when no contact starts with that
        // letter.
        if (index == null) {
            return -1;
        }
        return index;
    }

    @Override
    public Map<Integer, Integer> getLayoutIds() {
        Map<Integer, Integer> layoutIds = new HashMap<>();
        // The keys must match the view types the items report, and they run from 0 to 6 so they
        // stay within the type count the base adapter reports.
        layoutIds.put(0, R.layout.im_contact_user_item);
        layoutIds.put(1, R.layout.im_contact_title_item);
        layoutIds.put(2, R.layout.im_add_friends_entrance);
        layoutIds.put(3, R.layout.im_contact_footer);
        layoutIds.put(4, R.layout.im_connect_contact_quiz_enter);
        layoutIds.put(5, R.layout.im_create_channel_entrance);
        layoutIds.put(6, R.layout.im_contact_time_division);
        return layoutIds;
    }

    @Override
    public void onDataChange() {
        super.onDataChange();
        // The map is cleared first so letters missing from the new list don't keep old positions.
        charPositions.clear();
        List<IContact> datas = getDatas();
        if (datas == null || datas.isEmpty()) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            IContact iContact = datas.get(i);
            if (iContact instanceof UserCharViewItem) {
                UserCharViewItem user = (UserCharViewItem) iContact;
                // If two headers share the same text, the later index overwrites the earlier one.
                charPositions.put(user.getTxt(), i);
            }
        }
    }
}
