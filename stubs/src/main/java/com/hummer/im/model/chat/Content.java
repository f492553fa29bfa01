// Stand-in for the IM SDK's chat Content base and its codec registry.
package com.hummer.im.model.chat;

import com.hummer.im.model.chat.contents.Notification;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The body of a message; each kind registers a Codec under its type number. */
public abstract class Content {
    public interface Codec {
        int type();

        Class<? extends Content> contentClass();

        Content makeChatContent(byte[] data) throws Exception;

        Content makeChatContent(String content) throws Exception;

        byte[] makePBBytes(Content content);

        String makeDBString(Content content);
    }

    private static final Map<Integer, Codec> sCodecs = new ConcurrentHashMap<>();

    static {
        registerCodec(new Notification.NotificationCodec());
    }

    public static void registerCodec(Codec codec) {
        sCodecs.put(codec.type(), codec);
    }

    /** The codec registered for the content's class, or null. */
    public static Codec codecOf(Content content) {
        for (Codec codec : sCodecs.values()) {
            if (codec.contentClass() == content.getClass()) {
                return codec;
            }
        }
        return null;
    }

    /** Decodes wire bytes of the given type; null when no codec has that type. */
    public static Content makeContent(int type, byte[] data) throws Exception {
        Codec codec = sCodecs.get(type);
        return codec != null ? codec.makeChatContent(data) : null;
    }
}
