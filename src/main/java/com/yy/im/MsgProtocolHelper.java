/*
 * Builds the ack, send and pull IM request envelopes and sends them through ProtoManager, turning
 * server replies into IMsgReqCallback success or failure calls. Instance is the single value of
 * the enum and serves as a singleton. Send and pull take their header from ProtoManager for
 * "ikxd_msg_d", while ack uses a header supplied by the caller. sendRequest applies the success
 * codes and the retry rules to whichever envelope it is given.
 */
package com.yy.im;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.yy.appbase.ui.toast.TopToastUtils;
import com.yy.base.featurelog.FeatureLog;
import com.yy.base.utils.FP;
import com.yy.base.utils.ResourceUtils;
import com.yy.hiyo.im.Utils;
import com.yy.hiyo.im.base.IMsgReqCallback;
import com.yy.hiyo.im.base.ImMsgReqParam;
import com.yy.hiyo.im.base.PushTagManager;
import com.yy.hiyo.proto.ProtoManager;
import com.yy.hiyo.proto.callback.IProtoCallback;

import common.Header;

import ikxd.msg.AckMsgReq;
import ikxd.msg.ERet;
import ikxd.msg.IM;
import ikxd.msg.PullMsgReq;
import ikxd.msg.SendMsgReq;
import ikxd.msg.Uri;

import java.util.ArrayList;
import java.util.List;

public enum MsgProtocolHelper {
    Instance;

    private static final String TAG = "MsgProtocolHelper";

    /**
     * Acknowledges the given sequence ids with front set to true, under the header the caller
     * passes in.
     */
    public IM initAckMsgReq(List<String> segList, Header header) {
        AckMsgReq.Builder builder = new AckMsgReq.Builder();
        builder.seqs(segList);
        AckMsgReq ackMsgReq = builder.front(true).build();

        return new IM.Builder().header(header).uri(Uri.kUriAckMsgReq).ack_msg_req(ackMsgReq).build();
    }

    /**
     * Uses the current time in milliseconds as the message timestamp.
     */
    public IM initMsgReq(ImMsgReqParam param) {
        return initMsgReq(param, System.currentTimeMillis());
    }

    /**
     * ts becomes the request seq as a decimal string, so ts 1234 gives seq "1234".
     */
    public IM initMsgReq(ImMsgReqParam param, long ts) {
        Header header = ProtoManager.getInstance().getHeader("ikxd_msg_d");

        SendMsgReq req = new SendMsgReq.Builder()
            .msg_type(param.getMsgType())
            .msg_innertype(param.getInnerType())
            .session_id(TextUtils.isEmpty(param.getSessionId()) ? Utils.getSessionId(param.getFromUid(), param.getToUid())
                : param.getSessionId())
            .msg(param.getMsg())
            .seq("" + ts)
            .push_title(param.getPushTitle())
            .nopush(param.isNopush())
            .push_content(param.getPushContent())
            .push_payload(param.getPushPayload())
            .build();

        IM message = new IM.Builder().header(header).uri(Uri.kUriSendMsgReq).send_msg_req(req).build();
        FeatureLog.i("FTMessage", "sendMessage:%s ts:%s",
            param.getMsg(), ts);
        return message;
    }

    public IM initPullMsgReq(long pullType) {
        List<String> tags = PushTagManager.getTagList();

        // A null tag list is treated as empty. The copy puts the pull request on its own list
        // instead of the one returned by PushTagManager.
        if(tags == null) tags = new ArrayList<>();

        List<String> currentChannelIds = new ArrayList<>(tags);

        PullMsgReq req = new PullMsgReq.Builder()
            .tags(currentChannelIds)
            .pull_type(pullType)
            .build();

        Header header = ProtoManager.getInstance().getHeader("ikxd_msg_d");

        return new IM.Builder().header(header).uri(Uri.kUriPullMsgReq).pull_msg_req(req).build();
    }

    /**
     * The retry flag decides retries on timeout and on most errors; the library's canRetry hint is
     * ignored throughout.
     */
    public void sendRequest(IM request, final IMsgReqCallback<IM> callback, final boolean retry) {
        ProtoManager.getInstance().send(request, new IProtoCallback<IM>() {
            @Override
            public void onResponse(@Nullable IM message) {
                // A missing message or header is only logged, and neither onSucceed nor onFailed
                // is called.
                if (message == null || message.header == null) {
                    FeatureLog.e("FTMessage", "转换Header出错:");
                    return;
                }
                Header header = message.header;
                FeatureLog.i("FTMessage", "消息发送:" + ProtoManager.getInstance().getResponseError(FP.orInt(header.code)));
                // Code 0 and the kRetAIIllegalImage code are both reported as success.
                if (header.code == 0 || header.code == ERet.kRetAIIllegalImage.getValue()) {
                    if (callback != null) {
                        callback.onSucceed(message);
                    }
                } else {
                    // Code 7 additionally shows a top toast with the tip_im_server_overloaded
                    // string on the error background, and onFailed still follows.
                    if (header.code == 7) {
                        TopToastUtils.showToast(ResourceUtils.getString(R.string.tip_im_server_overloaded), Toast.LENGTH_SHORT, ResourceUtils.getColor(com.yy.appbase.R.color.error_toast_bg), false);
                    }
                    if (callback != null) {
                        callback.onFailed(header.code, ProtoManager.getInstance().getResponseError(FP.orInt(header.code)));
                    }
                }
            }

            @Override
            public boolean retryWhenTimeout(boolean canRetry) {
                // onFailed is reported on every timeout, even when the request will then be
                // retried.
                if (callback != null) {
                    callback.onFailed(TIME_OUT_ERROR_CODE, TIME_OUT_ERROR);
                }

                return retry;
            }

            @Override
            public boolean retryWhenError(boolean canRetry, String reason, int code) {
                if (callback != null) {
                    callback.onFailed(code, reason);
                }

                // Codes 4000, 4004, 4002 and 100 are never retried, whatever the retry flag says;
                // onFailed has already been called above.
                if (code == 4000 || code == 4004 || code == 4002) {
                    return false;
                } else if (code == 100) {
                    return false;
                }

                return retry;
            }
        });
    }


    /**
     * Code and message that sendRequest passes to onFailed on a timeout.
     */
    public static final long TIME_OUT_ERROR_CODE = -10000L;
    public static final String TIME_OUT_ERROR = "超時错误";
    public interface IMsgRequestCallback {
        void onSucceed(IM message);
        void onFailed(long code, String message);
    }
}
