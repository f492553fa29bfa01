/*
 * Defines a custom chat content type, 10000, that carries a JSON object with pushid, innertype and
 * msg keys. The registered codec builds an item by parsing incoming bytes as JSON text, and writes
 * an item out as the bytes of its JSON string. The getters read the keys back, falling back to 0
 * or an empty string when a key is absent or malformed.
 */
package com.yy.im.cim;

import android.util.Log;

import com.hummer.im.model.chat.Content;
import com.yy.base.logger.MLog;
import com.yy.base.utils.json.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CIMMsgItem extends Content {
    private static final String TAG = "MsgItem";
    public static final int ContentType = 10000;
    /**
     * Built by the first constructor, supplied by the JSON constructor, and left null by the
     * no-argument one.
     */
    private JSONObject mHagoMsg;

    public CIMMsgItem(long pushid, long innertype, String msg) {
        // On a JSON error the failure is logged, and the object keeps any keys already put.
        try {
            mHagoMsg = JsonParser.obtainJSONObject();
            mHagoMsg.put("pushid", pushid);
            mHagoMsg.put("innertype", innertype);
            mHagoMsg.put("msg", msg);
        } catch (JSONException e) {
            MLog.error(TAG, e);
            e.printStackTrace();
        }
    }

    public CIMMsgItem(){

    }

    public CIMMsgItem(JSONObject hagoMsg){
        mHagoMsg = hagoMsg;
    }

    public long getPushId() {
        try {
            // Reads pushid as a string before parsing, so numeric and string values both work. For
            // example, "123" gives 123, a missing key gives 0, and unparsable text is logged and
            // gives 0.
            return Long.parseLong(mHagoMsg.optString("pushid", "0"));
        } catch (Exception e) {
            MLog.error(TAG, e);
            return 0;
        }
    }

    public long getInnerType() {
        try {
            // A missing or non-numeric innertype is logged and gives 0.
            return mHagoMsg.getLong("innertype");
        } catch (JSONException e) {
            MLog.error(TAG, "ex:" + e.getMessage(), e);
            return 0L;
        }
    }

    public String getMsg() {
        try {
            // A missing msg is logged and gives an empty string.
            return mHagoMsg.getString("msg");
        } catch (JSONException e) {
            MLog.error(TAG, "ex:" + e.getMessage(), e);
            return "";
        }
    }

    public static void registerCodecs(){
        Codec codec = new Codec() {
            @Override
            public int type() {
                return CIMMsgItem.ContentType;
            }

            @Override
            public Class<? extends Content> contentClass() {
                return CIMMsgItem.class;
            }

            @Override
            public Content makeChatContent(byte[] data) {
                Log.i(TAG, "makeChatContent");
                try{
                    // The bytes are decoded with the platform default charset; any parse failure
                    // is logged and gives null instead of an item.
                    JSONObject hagoMsg = JsonParser.obtainJSONObject(new String(data));
                    return new CIMMsgItem(hagoMsg);
                } catch (Throwable e){
                    Log.i(TAG, "create MsgItem: Failed parsing - " + e.getMessage(), e);
                    MLog.error(TAG, "create MsgItem: Failed parsing - " + e.getMessage(), e);
                    return null;
                }
            }

            @Override
            public Content makeChatContent(String content) {
                // The string form is ignored and an empty item is returned.
                return new CIMMsgItem();
            }

            @Override
            public byte[] makePBBytes(Content content) {
                try{
                    // A failed cast or a null JSON object is caught, and null is returned.
                    CIMMsgItem msg = (CIMMsgItem)content;
                    return msg.mHagoMsg.toString().getBytes();
                } catch (Exception e){
                    MLog.error(TAG, "parse MsgItem: Failed parsing - " + e.getMessage(), e);
                    return null;
                }
            }

            @Override
            public String makeDBString(Content content) {
                // The DB string is always empty, so nothing of the message is kept in that form.
                return "";
            }

            @Override
            public String toString(){
                return "CIMMsgItem";
            }
        };
        MLog.info(TAG, "register codecs: " + codec + "for type: " + codec.type());
        // Registers with the Content base class under type 10000.
        registerCodec(codec);
    }

    @Override
    public String toString() {
        return "HagoMsgItem:" + mHagoMsg;
    }
}
