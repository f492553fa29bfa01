/*
 * Builds a MessageBuilder for an incoming message from the "winner" object of the first JSON
 * object returned by ImMsgUtils.parseMsgJson. Price and time go into reserve1 and reserve2, with
 * the time multiplied by 1000. The gift array is flattened into two parallel comma-terminated
 * strings, gift ids in reserve3 and counts in reserve4. The message is marked as not sent by the
 * current user, with its send time, sequence, session and sender taken from the MsgData.
 */
package com.yy.im.parse.item;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.StringUtils;
import com.yy.hiyo.im.ImMsgUtils;
import com.yy.hiyo.im.base.MsgData;
import com.yy.hiyo.im.base.data.MessageBuilder;
import com.yy.im.R;
import com.yy.im.parse.IImMsgParse;
import com.yy.im.parse.IMsgParseCtlCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public class MsgInnerWinner extends IImMsgParse {

    private IMsgParseCtlCallback ctlCallback;

    public MsgInnerWinner(IMsgParseCtlCallback callback) {
        ctlCallback = callback;
    }

    @Nullable
    @Override
    public MessageBuilder parseMsg(MsgData msgData) {
        Pair<JSONObject, JSONObject> objs = ImMsgUtils.parseMsgJson(msgData.getMsg());
        JSONObject msgJson = objs.first;
        JSONObject innerJson = objs.second;
        final MessageBuilder builder = MessageBuilder.newInstance();
        JSONObject winnerjson = msgJson.optJSONObject("winner");
        int price = winnerjson.optInt("price");
        long time = winnerjson.optLong("time");
        JSONArray arr = winnerjson.optJSONArray("gift");
        StringBuilder giftIds = new StringBuilder();
        StringBuilder giftCounts = new StringBuilder();
        if (null != arr) {
            int length = arr.length();
            // Ids and counts are appended in the same order, and null entries are skipped in both,
            // so positions stay paired; gifts {giftid a, cnt 2} and {giftid b, cnt 5} give "a,b,"
            // and "2,5,", each with a trailing comma.
            for (int i = 0; i < length; i++) {
                JSONObject gift = arr.optJSONObject(i);
                if (null != gift) {
                    String gift_id = gift.optString("giftid");
                    giftIds.append(gift_id + ",");
                    int count = gift.optInt("cnt");
                    giftCounts.append(count + ",");
                }
            }
        }
        // The same send time fills both client and server time, and the seq string is parsed into
        // the numeric msgId; reserve2 holds time*1000, so a time of 1600 is stored as "1600000".
        builder.content(ResourceUtils.getString(R.string.tips_wealth_im_content)).clientSendTime(msgData.getSendTime()).sendTime(msgData.getSendTime())
                .sendByMe(false).msgId(StringUtils.parseLong(msgData.getSeq())).sessionId(msgData.getSessionId()).contentType(1)
                .uid(msgData.getFromUid()).reserve1(price + "").reserve2((time * 1000L) + "")
                .reserve3(giftIds.toString()).reserve4(giftCounts.toString());
        builder.msgType(31);
        return builder;
    }
}
