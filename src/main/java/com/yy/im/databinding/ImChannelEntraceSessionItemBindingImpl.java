/*
 * Binds a ChatSession to the row's eight views, which mapBindings finds by id at the slots given
 * in sViewsWithIds. setData registers the session as the observable at slot 0, so a property
 * change reaches onFieldChange, sets the dirty flag and returns true to schedule a rebind.
 * executeBindings clears the flag and rewrites the views from the session; the @me text applies
 * only to a ChannelEntranceSession.
 */
package com.yy.im.databinding;

import android.text.format.DateUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.yy.appbase.ui.widget.image.CircleImageView;
import com.yy.base.imageloader.ImageLoader;
import com.yy.base.memoryrecycle.views.YYImageView;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.memoryrecycle.views.YYView;
import com.yy.base.utils.ResourceUtils;
import com.yy.im.BR;
import com.yy.im.R;
import com.yy.im.model.ChannelEntranceSession;
import com.yy.im.model.ChatSession;

import java.util.List;

/**
 * Shows a joined channel's row: avatar with the channel mark, name, last message (or the @me
 * notice), time and unread mark (a number, or a plain mark when the channel's notices are off).
 * Rebinds when the session reports a change.
 */
public class ImChannelEntraceSessionItemBindingImpl extends ImChannelEntraceSessionItemBinding {
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the root, so the numbers
     * start at 1, and the size of 9 passed to mapBindings covers all of them.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.div1, 1);
        sViewsWithIds.put(R.id.iv_avatar, 2);
        sViewsWithIds.put(R.id.tv_content, 3);
        sViewsWithIds.put(R.id.tv_name, 4);
        sViewsWithIds.put(R.id.tv_time, 5);
        sViewsWithIds.put(R.id.tv_unread_counts, 6);
        sViewsWithIds.put(R.id.tv_unread_text, 7);
        sViewsWithIds.put(R.id.v_channel, 8);
    }

    /**
     * Starts nonzero (-1), so hasPendingBindings is true even before the constructor's
     * invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1;

    public ImChannelEntraceSessionItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private ImChannelEntraceSessionItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (YYView) bindings[1], (CircleImageView) bindings[2],
                (YYTextView) bindings[3], (YYTextView) bindings[4], (YYTextView) bindings[5],
                (YYTextView) bindings[6], (YYTextView) bindings[7], (YYImageView) bindings[8]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.data == variableId) {
            setData((ChatSession) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setData(@Nullable ChatSession data) {
        // Swaps the observed object: the old session stops being watched and the new one, if any,
        // is watched at slot 0.
        updateRegistration(0, data);
        mData = data;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        ChatSession data = mData;
        // With no session, the views keep whatever they showed last.
        if (data == null) {
            return;
        }
        tvName.setText(data.getTitle());
        ChannelEntranceSession channel = data instanceof ChannelEntranceSession ? (ChannelEntranceSession) data : null;
        if (channel != null && channel.isAtMe()) {
            tvContent.setText(ResourceUtils.getString(R.string.im_channel_at_me, channel.getAtMeMsg()));
        } else {
            tvContent.setText(data.getSubTitle());
        }
        // A time of 0 or less leaves the time blank rather than showing a relative span.
        tvTime.setText(data.getTimeStr() > 0 ? DateUtils.getRelativeTimeSpanString(data.getTimeStr()) : "");
        int unread = data.getUnReadCounts();
        boolean muted = data.getUnReadType() == 1;
        tvUnreadCounts.setVisibility(unread > 0 && !muted ? View.VISIBLE : View.GONE);
        // Example: 150 unread, not muted, shows the count view with 99+. 5 unread with unread type
        // 1 hides the count and shows the plain mark. 0 unread hides both.
        tvUnreadCounts.setText(unread > 99 ? "99+" : String.valueOf(unread));
        tvUnreadText.setVisibility(unread > 0 && muted ? View.VISIBLE : View.GONE);
        List<?> urls = data.getAvatarUrls();
        Object url = urls == null || urls.isEmpty() ? null : urls.get(0);
        // Only a non-empty String first URL is loaded through ImageLoader. A null or empty list,
        // or any other first element, falls back to the default cover directly.
        if (url instanceof String && !((String) url).isEmpty()) {
            ImageLoader.loadImage(ivAvatar, (String) url, R.drawable.ico_default_channel_cover);
        } else {
            ivAvatar.setImageResource(R.drawable.ico_default_channel_cover);
        }
    }
}
