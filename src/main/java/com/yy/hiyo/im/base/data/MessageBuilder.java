/*
 * Fills one ImMessageDBBean through chained setters, each writing a single field and returning
 * this, so they can be called in any order. build() hands back that same bean.
 */
package com.yy.hiyo.im.base.data;

import com.yy.appbase.data.ImMessageDBBean;

/**
 * Builds the stored bean of a parsed private message.
 */
public class MessageBuilder {
    /**
     * Created once per builder and written by every setter. build() returns this instance itself,
     * so setting a field after build(), or calling build() twice, changes the bean already handed
     * out.
     */
    private final ImMessageDBBean mBean = new ImMessageDBBean();

    /**
     * Same as new MessageBuilder(), starting from an empty bean whose fields hold the bean's own
     * defaults until set.
     */
    public static MessageBuilder newInstance() {
        return new MessageBuilder();
    }

    public MessageBuilder msgId(long msgId) {
        mBean.setMsgId(msgId);
        return this;
    }

    public MessageBuilder sessionId(String sessionId) {
        mBean.setSessionId(sessionId);
        return this;
    }

    /** The peer's uid. */
    public MessageBuilder uid(long uid) {
        mBean.setUid(uid);
        return this;
    }

    public MessageBuilder content(String content) {
        mBean.setContent(content);
        return this;
    }

    public MessageBuilder contentType(int contentType) {
        mBean.setContentType(contentType);
        return this;
    }

    public MessageBuilder msgType(int msgType) {
        mBean.setMsgType(msgType);
        return this;
    }

    /**
     * Stored as given; the bean keeps this flag to mark the row as the user's own message rather
     * than the peer's.
     */
    public MessageBuilder sendByMe(boolean sendByMe) {
        mBean.setSendByMe(sendByMe);
        return this;
    }

    public MessageBuilder sendTime(long sendTime) {
        mBean.setSendTime(sendTime);
        return this;
    }

    public MessageBuilder clientSendTime(long clientSendTime) {
        mBean.setClientSendTime(clientSendTime);
        return this;
    }

    /**
     * The four reserve setters copy their string into the matching slot unchanged; what each slot
     * holds is up to the caller.
     */
    public MessageBuilder reserve1(String value) {
        mBean.setReserve1(value);
        return this;
    }

    public MessageBuilder reserve2(String value) {
        mBean.setReserve2(value);
        return this;
    }

    public MessageBuilder reserve3(String value) {
        mBean.setReserve3(value);
        return this;
    }

    public MessageBuilder reserve4(String value) {
        mBean.setReserve4(value);
        return this;
    }

    public ImMessageDBBean build() {
        return mBean;
    }
}
