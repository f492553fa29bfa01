/*
 * Fills a chat-list entry from the last stored message of a public chat. The subtitle is the
 * message content with emoji expanded, or an image tag for image messages. Title and default
 * avatar depend on whether the sender uid is 14. Each initial call adds one unread, unless that
 * conversation is the one open now or the message's extension object is Boolean true.
 */
package com.yy.im.model;

import com.yy.appbase.data.ImMessageDBBean;
import com.yy.base.utils.ResourceUtils;
import com.yy.hiyo.emotion.base.emoji.EmojiManager;
import com.yy.im.R;
import com.yy.im.viewmodel.ChatSessionViewModel;

import java.util.ArrayList;

public class PublicChatSession extends ChatSession<ImMessageDBBean> {

    public PublicChatSession(ImMessageDBBean msg) {
        super(3, msg);
    }

    @Override
    public void initial() {
        ImMessageDBBean msg = getLastMessage();
        setAvatarType(1);
        setSessionId(msg.getSessionId());
        String subTitle = msg.getContent();
        setTitleBold(true);
        setSubTitle(EmojiManager.INSTANCE.getExpressionString(subTitle));
        // 图片特殊处理
        if (msg.getContentType() == 2) {
            subTitle = ResourceUtils.getString(R.string.img_tag);
            msg.setContent(subTitle);
            setSubTitle(subTitle);
        }

        setTitle(msg.getUid() == 14L ? ResourceUtils.getString(R.string.title_sign_assistant) : ResourceUtils.getString(R.string.public_chat_name));
        setDefaultAvatar(msg.getUid() == 14L ? R.drawable.icon_sign_assistant : R.drawable.icon_public_msg_avatar);
        setTimeStr(msg.getSendTime());

        long uid = getTargetUid();
        setUid(uid);
        // Compared with the chat open right now; while another chat is open each call adds one,
        // e.g. 2 becomes 3, and opening this chat resets it to 0.
        if (ChatSessionViewModel.mCurrentChatUid != uid) {
            setUnReadCounts(getUnReadCounts() + 1);
        } else {
            if(getUnReadCounts() != 0)
            setUnReadCounts(0);
        }
        //扩展对象标记为true时，不计未读数
        if (msg.getExtObj() instanceof Boolean && ((Boolean) msg.getExtObj())) {
            setUnReadCounts(0);
        }
        setAvatarUrls(new ArrayList<>());
    }

    /**
     * Gives the other party: the recipient when the last message was sent by me, else its sender.
     */
    public long getTargetUid(){
        ImMessageDBBean msg = getLastMessage();
        return msg.isSendByMe() ? msg.getToUserId() : msg.getUid();
    }
}
