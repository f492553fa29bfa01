package com.yy.im.ui.adapter;

import android.view.View;

import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.yy.im.BR;
import com.yy.im.model.ChatSession;

import java.util.List;
import java.util.Map;

/**
 * Adapter of the session lists: each session is bound as "data" to the row layout of its view
 * type, with this adapter as "adapter" (rows show a selection mark while isRemovable is set).
 */
public class ChatSessionAdapter extends DataBindingListAdapter<ChatSession> {

    /** Told each time a row is bound to its session. */
    public interface IInitItemWithDataListener {
        void onInitItemWithData(View itemView, ChatSession chatSession, int position);
    }

    private final Map<Integer, Integer> mLayoutIds;
    private IInitItemWithDataListener mInitItemWithDataListener;

    /**
     * layoutIds maps a view type to its row layout. The map is kept as passed, not copied.
     */
    public ChatSessionAdapter(LiveData<List<ChatSession>> sessions, Map<Integer, Integer> layoutIds) {
        super(sessions);
        mLayoutIds = layoutIds;
        // Rows are rebound when the list enters or leaves remove mode.
        isRemovable.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // A full rebind, since every row's mark depends on the flag.
                notifyDataSetChanged();
            }
        });
    }

    public void setInitItemWithDataListener(IInitItemWithDataListener listener) {
        mInitItemWithDataListener = listener;
    }

    @Override
    public void initItemWithData(ViewDataBinding binding, ChatSession data, int position) {
        // The adapter is set before the data, then both are bound at once, so the row is complete
        // before the listener sees it.
        binding.setVariable(BR.adapter, this);
        binding.setVariable(BR.data, data);
        binding.executePendingBindings();
        if (mInitItemWithDataListener != null) {
            // Runs after binding, so the listener sees the row with the session's values applied.
            mInitItemWithDataListener.onInitItemWithData(binding.getRoot(), data, position);
        }
    }

    @Override
    public Map<Integer, Integer> getLayoutIds() {
        return mLayoutIds;
    }
}
