/*
 * Draws one chat session row from the bound ChatSession and ChatSessionAdapter. Each setter stores
 * its variable and marks the binding dirty; the library later calls executeBindings, which clears
 * the flag and rewrites every view from the current session. The session is registered as observed
 * slot 0, so when it reports a change, onFieldChange marks the row dirty and another pass runs.
 * The adapter is read but not observed. mDirtyFlags is read and written only under the object
 * lock.
 */
package com.yy.im.databinding;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.yy.base.imageloader.ImageLoader;
import com.yy.im.BR;
import com.yy.im.R;
import com.yy.im.model.ChatSession;
import com.yy.im.ui.adapter.ChatSessionAdapter;

import java.util.List;

/**
 * Shows a session row: avatar, title, text, time, unread mark (a number, or an empty red mark
 * when the session's notifications are off) and, in remove mode, the selection box. Rebinds when
 * the session reports a change.
 */
public class ImChatSessionItemBindingImpl extends ImChatSessionItemBinding {
    /**
     * Maps each child view id to its slot in the array that mapBindings returns; slot 0 is the
     * root, so the seven children take slots 1 to 7 and the array has 8 entries.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.cb_select, 1);
        sViewsWithIds.put(R.id.iv_avatar, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
        sViewsWithIds.put(R.id.tv_content, 4);
        sViewsWithIds.put(R.id.tv_extra, 5);
        sViewsWithIds.put(R.id.tv_time, 6);
        sViewsWithIds.put(R.id.tv_unread_counts, 7);
    }

    /**
     * Fixed per instance; when false, the extra line is always hidden.
     */
    private final boolean mShowExtra;
    /**
     * Starts non-zero so hasPendingBindings is true before the first pass; after that only bit 1
     * is used.
     */
    private long mDirtyFlags = -1;

    public ImChatSessionItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds), false);
    }

    /** showExtra: the row also shows the user's distance and last-online time. */
    protected ImChatSessionItemBindingImpl(DataBindingComponent bindingComponent, View root, boolean showExtra) {
        // Lets a subclass turn on the extra line; the public constructor always passes false.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds), showExtra);
    }

    private ImChatSessionItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings,
                                         boolean showExtra) {
        super(bindingComponent, root, 1, (CheckBox) bindings[1], (ImageView) bindings[2], (TextView) bindings[3],
                (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[6], (TextView) bindings[7]);
        mShowExtra = showExtra;
        ((View) bindings[0]).setTag(null);
        // The root's plain tag was cleared just above; this stores the binding on the root so it
        // can be looked up from the view.
        setRootTag(root);
        // Schedules the first pass; until setData is called, that pass finds no session and
        // returns.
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
        } else if (BR.adapter == variableId) {
            setAdapter((ChatSessionAdapter) variable);
        } else {
            // Unknown ids return false, so the caller learns that this layout has no such
            // variable.
            return false;
        }
        return true;
    }

    @Override
    public void setData(@Nullable ChatSession data) {
        // Moves the change listener from the previous session to the new one, or drops it on null,
        // so later changes to this session reach onFieldChange.
        updateRegistration(0, data);
        mData = data;
        invalidateAll();
    }

    @Override
    public void setAdapter(@Nullable ChatSessionAdapter adapter) {
        mAdapter = adapter;
        invalidateAll();
    }

    /**
     * Any change the session reports marks the whole row dirty; returning true tells the library
     * to schedule a rebind.
     */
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
        // With no session the pass returns, and the views keep whatever they showed before.
        if (data == null) {
            return;
        }
        tvName.setText(data.getTitle());
        tvName.setTypeface(null, data.getTitleBold() ? Typeface.BOLD : Typeface.NORMAL);
        tvContent.setText(data.getSubTitle());
        // A time of 0 or less gives an empty label; otherwise the text is relative to the current
        // time.
        tvTime.setText(data.getTimeStr() > 0 ? DateUtils.getRelativeTimeSpanString(data.getTimeStr()) : "");
        int unread = data.getUnReadCounts();
        tvUnreadCounts.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // Worked cases: 5 unread shows "5" and 150 shows "99+". An unread type of 1 with 3 unread
        // keeps the mark visible with no text. 0 unread hides the mark whatever the type.
        tvUnreadCounts.setText(data.getUnReadType() == 1 ? "" : unread > 99 ? "99+" : String.valueOf(unread));
        List<?> urls = data.getAvatarUrls();
        // Only the first URL is used, and only if it is a non-empty String. Otherwise the default
        // avatar resource is shown, or the image is cleared when that resource id is 0, so a
        // reused row does not keep another session's avatar.
        Object url = urls == null || urls.isEmpty() ? null : urls.get(0);
        if (url instanceof String && !TextUtils.isEmpty((String) url)) {
            ImageLoader.loadImage(ivAvatar, (String) url, data.getDefaultAvatar());
        } else if (data.getDefaultAvatar() != 0) {
            ivAvatar.setImageResource(data.getDefaultAvatar());
        } else {
            ivAvatar.setImageDrawable(null);
        }
        // isRemovable is read but not observed here, so a change to it shows only once the row is
        // rebound for another reason, such as invalidateAll or a session change.
        boolean removable = mAdapter != null && mAdapter.isRemovable.get();
        cbSelect.setVisibility(removable ? View.VISIBLE : View.GONE);
        // The check state is set even while the box is hidden.
        cbSelect.setChecked(data.getRemoveSelected());
        // Example: distance "1.2km" with offline time "" gives "1.2km", and both set gives "1.2km
        // · 3h". Both empty gives "", and the view is hidden.
        String extra = mShowExtra ? join(data.getDistance(), data.getOfflineTime()) : "";
        tvExtra.setVisibility(extra.isEmpty() ? View.GONE : View.VISIBLE);
        tvExtra.setText(extra);
    }

    /**
     * An empty or null first part yields the second part, with null turned into ""; the separator
     * is added only when both parts are non-empty.
     */
    private static String join(String a, String b) {
        if (TextUtils.isEmpty(a)) {
            return b == null ? "" : b;
        }
        return TextUtils.isEmpty(b) ? a : a + " · " + b;
    }
}
