package com.yy.im.cim;

import biz.IMMsgItem;

import com.hummer.im.model.chat.Content;
import com.yy.base.logger.MLog;

/**
 * Channel public-screen content carried over CIM: the bytes are an encoded biz.IMMsgItem,
 * registered under content type 10001.
 */
public class GroupCimMsg extends Content {
    private static final String TAG = "GroupCimMsg";
    public static final int ContentType = 10001;
    /**
     * Set before registerCodec runs, so a repeated call returns at once.
     */
    private static volatile boolean sRegistered = false;
    private final IMMsgItem mMsg;

    public GroupCimMsg(IMMsgItem msg) {
        mMsg = msg;
    }

    /** The decoded item, or null when the bytes could not be decoded. */
    public IMMsgItem getMsg() {
        return mMsg;
    }

    /** Registers the codec once; it must run before group messages are decoded. */
    public static void registerCodecs() {
        if (sRegistered) {
            return;
        }
        sRegistered = true;
        registerCodec(new Codec() {
            @Override
            public int type() {
                return ContentType;
            }

            @Override
            public Class<? extends Content> contentClass() {
                return GroupCimMsg.class;
            }

            @Override
            public Content makeChatContent(byte[] data) {
                // A bad payload does not throw; it gives a content whose getMsg() is null.
                try {
                    return new GroupCimMsg(IMMsgItem.ADAPTER.decode(data));
                } catch (Exception e) {
                    MLog.error(TAG, "decode group msg failed: " + e);
                    return new GroupCimMsg(null);
                }
            }

            @Override
            public Content makeChatContent(String content) {
                // Group messages are not kept as DB strings.
                return new GroupCimMsg(null);
            }

            @Override
            public byte[] makePBBytes(Content content) {
                IMMsgItem msg = ((GroupCimMsg) content).mMsg;
                // A content without an item encodes to an empty array.
                return msg == null ? new byte[0] : msg.encode();
            }

            @Override
            public String makeDBString(Content content) {
                // Always empty, matching makeChatContent(String), which ignores its input.
                return "";
            }
        });
        MLog.info(TAG, "register codec for type " + ContentType);
    }

    @Override
    public String toString() {
        return "GroupCimMsg:" + mMsg;
    }
}
