package com.yy.im.model;

import com.yy.appbase.data.ImMessageDBBean;
import com.yy.hiyo.im.base.data.IIMdata;

import java.util.Comparator;

/**
 * A row of a chat's message list: the stored message it shows.
 */
public class ChatMessageData implements IIMdata {
    /**
     * Long.compare instead of subtraction, so ids far apart cannot overflow into the wrong sign.
     */
    private static final Comparator<ChatMessageData> ID_ASC =
            (a, b) -> Long.compare(a.message.getId(), b.message.getId());

    public ImMessageDBBean message;

    /** Data a row caches for its message (e.g. a parsed list), kept while the message is shown. */
    public Object extra;

    /**
     * The comparator reads message when sorting, so replacing it changes the order.
     */
    public ChatMessageData(ImMessageDBBean message) {
        this.message = message;
    }

    @Override
    public ImMessageDBBean getMessageDBBean() {
        return message;
    }

    /** Oldest stored first (the box's id grows with each insert). */
    public static Comparator<ChatMessageData> getIdAscComparator() {
        return ID_ASC;
    }

    @Override
    public String toString() {
        return "ChatMessageData{" + message + "}";
    }
}
