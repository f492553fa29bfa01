package com.yy.hiyo.im.base.data;

/**
 * A private message parsed into its typed content (P: the payload type of its push).
 */
public abstract class NewImData<C extends BaseContent, P extends BasePushPayLoad> {
    /**
     * Null until setContent is called.
     */
    private C mContent;

    /** The ikxd.msg.MsgInnerType value this data class is parsed from. */
    public abstract int msgInnerType();

    public C getContent() {
        return mContent;
    }

    public void setContent(C content) {
        mContent = content;
    }
}
