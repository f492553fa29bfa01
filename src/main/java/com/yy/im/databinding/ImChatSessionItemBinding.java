/*
 * Abstract base of the session row binding. It holds the seven row views, which a subclass finds
 * once and passes to the constructor, and keeps the bound session and adapter as bindable fields.
 * Drawing the row and both setters are left to the subclass, which fills mData and mAdapter and
 * rebinds the views from them.
 */
package com.yy.im.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.yy.im.model.ChatSession;
import com.yy.im.ui.adapter.ChatSessionAdapter;

/**
 * Base binding of a session row (im_chat_session_item): the bound session "data" and its list's
 * "adapter" (for the remove mode).
 */
public abstract class ImChatSessionItemBinding extends ViewDataBinding {
    @NonNull
    public final CheckBox cbSelect;
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvExtra;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvUnreadCounts;

    /**
     * In the shown subclass this is set only by setData and read on each rebind.
     */
    @Bindable
    protected ChatSession mData;
    @Bindable
    protected ChatSessionAdapter mAdapter;

    /**
     * localFieldCount is the number of observable slots the library tracks for this binding; the
     * shown subclass passes 1, for the session.
     */
    protected ImChatSessionItemBinding(Object bindingComponent, View root, int localFieldCount, CheckBox cbSelect,
                                       ImageView ivAvatar, TextView tvName, TextView tvContent, TextView tvExtra,
                                       TextView tvTime, TextView tvUnreadCounts) {
        super(bindingComponent, root, localFieldCount);
        this.cbSelect = cbSelect;
        this.ivAvatar = ivAvatar;
        this.tvName = tvName;
        this.tvContent = tvContent;
        this.tvExtra = tvExtra;
        this.tvTime = tvTime;
        this.tvUnreadCounts = tvUnreadCounts;
    }

    public abstract void setData(@Nullable ChatSession data);

    public abstract void setAdapter(@Nullable ChatSessionAdapter adapter);

    @Nullable
    public ChatSession getData() {
        return mData;
    }
}
