// Stand-in for the IM SDK's Notification content (opaque bytes from the server).
package com.hummer.im.model.chat.contents;

import com.hummer.im.model.chat.Content;

public class Notification extends Content {
    /** Type number of notification contents on the wire. */
    public static final int TYPE = 1;

    /** Registered by Content itself, so notifications decode without any app registration. */
    public static class NotificationCodec implements Codec {
        @Override
        public int type() {
            return TYPE;
        }

        @Override
        public Class<? extends Content> contentClass() {
            return Notification.class;
        }

        @Override
        public Content makeChatContent(byte[] data) {
            return new Notification(data);
        }

        @Override
        public Content makeChatContent(String content) {
            return new Notification(content.getBytes());
        }

        @Override
        public byte[] makePBBytes(Content content) {
            return ((Notification) content).mData;
        }

        @Override
        public String makeDBString(Content content) {
            return new String(((Notification) content).mData);
        }
    }

    private final byte[] mData;

    public Notification(byte[] data) {
        mData = data;
    }

    public byte[] getNotification() {
        return mData;
    }

    @Override
    public String toString() {
        return "Notification:" + new String(mData);
    }
}
