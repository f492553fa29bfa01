/*
 * Builds chat messages that are created on the device rather than received. Each static factory
 * fills a new ImMessageDBBean with a message type, status, send times, sender and receiver uids
 * and usually a session id from Utils.getSessionId. Most factories then wrap the bean in a
 * ChatMessageData, while the two match-time factories return the bean itself. The current user
 * comes from AccountUtil.getUid() except where a caller passes it in. Game cards and score cards
 * are stored as Gson JSON of an ImGameCardInfo in the bean's extra field. Post messages go through
 * a private helper that copies parsed post fields and can yield null.
 */
package com.yy.im.module.room.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.data.ImMessageDBBean;
import com.yy.base.utils.FP;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.StringUtils;
import com.yy.hiyo.bbs.base.bean.postinfo.BasePostInfo;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.im.IMPostData;
import com.yy.hiyo.im.IMPostUtils;
import com.yy.hiyo.im.Utils;
import com.yy.im.R;
import com.yy.im.model.ChatMessageData;
import com.yy.im.module.room.data.ImGameCardInfo;
import com.yy.im.module.room.post.PostItemVersion;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class ChatMessageDataGenerator {

    private static volatile AtomicLong id = new AtomicLong(-1000L);

    /**
     * Takes the current user as myUid instead of reading AccountUtil, so the session id depends
     * only on the two arguments. The bean is addressed from targetUid and carries no content.
     */
    public static ChatMessageData generateProfileData(long myUid, long targetUid) {
        ImMessageDBBean messageDBBean = new ImMessageDBBean();
        messageDBBean.setUid(targetUid);
        messageDBBean.setSessionId(Utils.getSessionId(myUid, targetUid));
        messageDBBean.setSendTime(System.currentTimeMillis());
        messageDBBean.setFromType(0);
        messageDBBean.setMsgType(3);
        messageDBBean.setStatus(0);
        messageDBBean.setClientSendTime(System.currentTimeMillis());
        return new ChatMessageData(messageDBBean);
    }

    /**
     * 生成匹配时间条目
     *
     * @param myUid     自己uid
     * @param targetUid 对方uid
     * @param nickName  对方昵称
     * @param matchTime 匹配时间
     */
    public static ImMessageDBBean generateMathTimeMessage(long myUid, long targetUid, String nickName, long matchTime) {
        // 自己 存一条
        ImMessageDBBean myData = new ImMessageDBBean();
        // Both send-time fields use the device clock at creation, not matchTime, so the entry
        // sorts by when it was generated.
        myData.setUid(targetUid);
        myData.setSessionId(Utils.getSessionId(myUid, targetUid));
        myData.setSendTime(System.currentTimeMillis());
        myData.setFromType(0);
        myData.setMsgType(16);
        myData.setStatus(0);
        myData.setClientSendTime(System.currentTimeMillis());
        // A null nickname becomes an empty string, so the format call always gets a string
        // argument in that slot.
        if (null == nickName) {
            nickName = "";
        }
        // The relative age text fills the second argument of the match-time template, after the
        // nickname.
        String timeTip = getMatchTimeTip(matchTime);
        String finalTip = StringUtils.format(ResourceUtils.getString(R.string.tip_wemeet_match_time),
                new Object[]{nickName, timeTip});
        myData.setExtObj(finalTip);
        return myData;
    }

    /**
     * 生成匹配时间条目
     *
     * @param myUid     自己uid
     * @param targetUid 对方uid
     * @param nickName  对方昵称
     */
    public static ImMessageDBBean generateMathTimeMessage(long myUid, long targetUid, String nickName) {
        // 自己 存一条
        ImMessageDBBean myData = new ImMessageDBBean();
        // Same bean as the four-argument overload, but the tip comes from a template that takes
        // only the nickname and no elapsed time.
        myData.setUid(targetUid);
        myData.setSessionId(Utils.getSessionId(myUid, targetUid));
        myData.setSendTime(System.currentTimeMillis());
        myData.setFromType(0);
        myData.setMsgType(16);
        myData.setStatus(0);
        myData.setClientSendTime(System.currentTimeMillis());
        if (null == nickName) {
            nickName = "";
        }
        String finalTip = StringUtils.format(ResourceUtils.getString(R.string.short_summary_wemeet_im_match_tip),
                new Object[]{nickName});
        myData.setExtObj(finalTip);
        return myData;
    }

    // 获取匹配时间
    private static String getMatchTimeTip(long matchTime) {
        // The month is a fixed 30 days and the year 12 such months, which is 360 days. The
        // divisors in the branches below are these same values written as literals.
        int ONE_MIN = 60;
        int ONE_HOUR = ONE_MIN * 60;
        int ONE_DAY = ONE_HOUR * 24;
        int ONE_MONTH = ONE_DAY * 30;
        int ONE_YEAR = ONE_MONTH * 12;
        String tip = "";
        // matchTime must be in epoch seconds, because it is subtracted from the clock converted to
        // seconds. A matchTime later than now gives a negative age, which falls into the first
        // branch.
        long time = System.currentTimeMillis() / 1000 - matchTime;

        // Only one branch runs, in order of size. For example, an age of 7,300 s is not below
        // 3,600 but is below 86,400, so 7300 / 3600 = 2 and the tip is "2 " followed by the plural
        // hours string.
        if (time < ONE_MIN) {
            tip = ResourceUtils.getString(R.string.tip_wemeet_moment);
        } else if (time < ONE_HOUR) {
            // Integer division truncates, so 119 s gives 1 and takes the singular word. Only a
            // quotient above 1 picks the plural form.
            time /= 60;
            String format = (time > 1 ?
                    ResourceUtils.getString(R.string.tip_wemeet_minutes) : ResourceUtils.getString(R.string.tip_wemeet_minute));
            tip = time + " " + format;
        } else if (time < ONE_DAY) {
            time /= 3600;
            String format = (time > 1 ?
                    ResourceUtils.getString(R.string.tip_wemeet_hours) : ResourceUtils.getString(R.string.tip_wemeet_hour));
            tip = time + " " + format;
        } else if (time < ONE_MONTH) {
            time /= 86400;
            String format = (time > 1 ?
                    ResourceUtils.getString(R.string.tip_wemeet_days) : ResourceUtils.getString(R.string.tip_wemeet_day));
            tip = time + " " + format;
        } else if (time < ONE_YEAR) {
            time /= 2592000;
            String format = (time > 1 ?
                    ResourceUtils.getString(R.string.tip_wemeet_months) : ResourceUtils.getString(R.string.tip_wemeet_month));
            tip = time + " " + format;
        } else {
            // Anything from 31,104,000 s (360 days) upward is counted in 360-day years, so 400
            // days gives 1 year.
            time /= 31104000;
            String format = (time > 1 ?
                    ResourceUtils.getString(R.string.tip_wemeet_years) : ResourceUtils.getString(R.string.tip_wemeet_year));
            tip = time + " " + format;
        }
        return tip;
    }


    // 本地插入一条消息
    public static ChatMessageData generateLocalSystemData(String stringFromResource, long uid) {
        // One clock reading is shared by both time fields so they stay equal.
        long currentTimeMills = System.currentTimeMillis();
        ImMessageDBBean sysData = new ImMessageDBBean();
        // The caller supplies text that is already resolved, and it is stored as the content
        // unchanged.
        sysData.setContent(stringFromResource);
        sysData.setSendTime(currentTimeMills);
        sysData.setClientSendTime(currentTimeMills);
        sysData.setUid(uid);
        // The other user is the sender and the current user the receiver. The session id is built
        // from the same pair.
        sysData.setToUserId(AccountUtil.getUid());
        sysData.setFromType(0);
        sysData.setMsgType(4);
        sysData.setStatus(0);
        sysData.setSessionId(Utils.getSessionId(AccountUtil.getUid(), uid));

        return new ChatMessageData(sysData);
    }

    /**
     * 生成一条已过期的im游戏邀请
     */
    public static ChatMessageData generateLocalOverdueImGameInviteData(String nickname, long uid,
                                                                       String pk, String gameId, long currentTightTimeMillis, int alertType) {
        ImMessageDBBean myData = new ImMessageDBBean();
        // Names longer than five characters keep their first five UTF-16 chars plus "..", so
        // "Alexander" becomes "Alexa..". A name of exactly five is kept whole.
        if (FP.size(nickname) > 5) {
            // 昵称超过5个字符时截断
            nickname = nickname.substring(0, 5) + "..";
        }
        // Uses the US-locale formatter, so the nickname and pk are placed with US formatting rules
        // whatever the device locale.
        String formatString = StringUtils.formatWitUSLocal(ResourceUtils.getString(R.string.tips_overdue_game_invite),
                nickname, pk);
        myData.setContent(formatString);
        // The caller's timestamp is used for both time fields instead of the device clock, which
        // lets the entry sit at a chosen point in the timeline.
        myData.setSendTime(currentTightTimeMillis);
        myData.setClientSendTime(currentTightTimeMillis);
        myData.setUid(uid);
        myData.setFromType(0);
        myData.setMsgType(52);  // 已经过期的im游戏邀请
        myData.setStatus(0);
        myData.setGameId(gameId);
        // The alert type is kept in reserveInt1. Only the value 1 also sets strategy type 1, and
        // other values leave the strategy field untouched.
        myData.setReserveInt1(alertType);
        if (alertType == 1) {
            myData.setStrategyType(1);
        }
        myData.setSessionId(Utils.getSessionId(AccountUtil.getUid(), uid));
        return new ChatMessageData(myData);
    }

    /**
     * The content is the given text and the time is taken now.
     */
    @NonNull
    public static ChatMessageData generateLocalRecommendGameData(String gameId, long targetUid, String text) {
        // The game id and new-guide strategy type 4 travel with the text, which is stored as
        // given.
        ImMessageDBBean myData = new ImMessageDBBean();
        long sendTime = System.currentTimeMillis();
        myData.setContent(text);
        myData.setSendTime(sendTime);
        myData.setClientSendTime(sendTime);
        myData.setUid(targetUid);
        myData.setFromType(0);
        myData.setMsgType(59);
        myData.setStatus(0);
        myData.setGameId(gameId);
        myData.setNewGuideStrategyType(4);
        myData.setSessionId(Utils.getSessionId(AccountUtil.getUid(), targetUid));
        return new ChatMessageData(myData);
    }

    /**
     * Unlike the recommend-game entry, this one is addressed from the current user to targetUid,
     * so it is treated as the user's own message.
     */
    @NonNull
    public static ChatMessageData generateLocalEmotionGuideData(long targetUid, String text) {
        ImMessageDBBean myData = new ImMessageDBBean();
        long sendTime = System.currentTimeMillis();
        myData.setContent(text);
        myData.setSendTime(sendTime);
        myData.setClientSendTime(sendTime);
        // The sender is the current user and the receiver is targetUid, the reverse of most
        // factories here.
        myData.setUid(AccountUtil.getUid());
        myData.setToUserId(targetUid);
        myData.setFromType(0);
        myData.setMsgType(60);
        myData.setStatus(0);
        myData.setSessionId(Utils.getSessionId(AccountUtil.getUid(), targetUid));
        return new ChatMessageData(myData);
    }

    /**
     * The boolean flag is boxed into extObj, and the entry carries no content.
     */
    @NonNull
    public static ChatMessageData generateTeamUpGameCardTipData(long targetUid, boolean sendTip) {
        ImMessageDBBean myData = new ImMessageDBBean();
        long sendTime = System.currentTimeMillis();
        myData.setSendTime(sendTime);
        myData.setClientSendTime(sendTime);
        myData.setUid(targetUid);
        myData.setToUserId(AccountUtil.getUid());
        myData.setFromType(0);
        myData.setMsgType(71);
        // extObj carries the caller's flag. Readers must know to unbox a Boolean from this field
        // for this message type.
        myData.setExtObj(sendTip);
        myData.setStatus(0);
        myData.setSessionId(Utils.getSessionId(AccountUtil.getUid(), targetUid));
        return new ChatMessageData(myData);
    }

    /**
     * The entry is addressed from targetUid to the current user and carries only the game id
     * beyond the common fields.
     */
    @NonNull
    public static ChatMessageData generateCreateTeamUpTipData(long targetUid,String gid) {
        ImMessageDBBean myData = new ImMessageDBBean();

        long sendTime = System.currentTimeMillis();
        myData.setSendTime(sendTime);
        myData.setClientSendTime(sendTime);
        myData.setUid(targetUid);
        myData.setToUserId(AccountUtil.getUid());
        myData.setFromType(0);
        myData.setMsgType(74);
        myData.setStatus(0);
        myData.setSessionId(Utils.getSessionId(AccountUtil.getUid(), targetUid));
        myData.setGameId(gid);
        return new ChatMessageData(myData);
    }

    /**
     * Sets no uid, receiver, session id or client send time, so callers must place it themselves
     * if the entry belongs to a conversation.
     */
    public static ChatMessageData generateSysNoticeData(String content, String imgUrl, String jumpLink) {
        ImMessageDBBean messageDBBean = new ImMessageDBBean();
        messageDBBean.setContent(content);
        messageDBBean.setSendTime(System.currentTimeMillis());
        messageDBBean.setFromType(0);
        // Only content, image URL and jump link carry data. The bean sets message type 1 with
        // status 0.
        messageDBBean.setMsgType(1);
        messageDBBean.setStatus(0);
        messageDBBean.setImageUrl(imgUrl);
        messageDBBean.setJumpUrl(jumpLink);
        return new ChatMessageData(messageDBBean);
    }

    /**
     * Content and reserve2 both hold the local file path. reserve1 holds the size as "w:h", so 720
     * by 1280 becomes "720:1280". Status 2 differs from the 0 used by the other locally inserted
     * entries. No session id or client send time is set.
     */
    public static ChatMessageData generateSendingImageData(String path, String tag, int w, int h) {
        ImMessageDBBean item = new ImMessageDBBean();
        item.setUid(AccountUtil.getUid());
        item.setContent(path);
        item.setReserve2(path);
        item.setTag(tag);
        item.setContentType(2);
        item.setSendByMe(true);
        item.setMsgType(0);
        item.setChatType(1);
        item.setFromType(0);
        item.setStatus(2);
        item.setSendTime(System.currentTimeMillis());
        item.setReserve1(w + ":" + h);
        return new ChatMessageData(item);
    }

    /**
     * The caller chooses the message type and timestamp. The content type is text (1) and the
     * sender is uid.
     */
    public static ChatMessageData generateLocalText(long uid, String content, long sendTime, int msgType) {
        ImMessageDBBean myData = new ImMessageDBBean();
        myData.setContent(content);
        myData.setUid(uid);
        myData.setSendTime(sendTime);
        myData.setClientSendTime(sendTime);
        myData.setContentType(1);
        myData.setMsgType(msgType);
        myData.setChatType(1);
        myData.setFromType(0);
        myData.setStatus(0);
        myData.setSessionId(Utils.getSessionId(AccountUtil.getUid(), uid));
        return new ChatMessageData(myData);
    }


    /**
     * 生成一条gameResult的localTextMsg数据
     * @param isSendByMe 这个type消息会显示在我的右侧还是左侧
     */
    public static ChatMessageData generateGameResultTextMsg(long uid, String content, long sendTime, boolean isSendByMe) {
        ImMessageDBBean myData = new ImMessageDBBean();
        myData.setContent(content);
        // The flag decides which side sends. When true, the current user sends to uid, and when
        // false, uid sends to the current user. The session id call below is the same in both
        // cases.
        if (isSendByMe) {
            myData.setUid(AccountUtil.getUid());
            myData.setToUserId(uid);
        } else {
            myData.setUid(uid);
            myData.setToUserId(AccountUtil.getUid());
        }
        myData.setSendTime(sendTime);
        myData.setClientSendTime(sendTime);
        myData.setContentType(1);
        myData.setMsgType(58);
        myData.setChatType(1);
        myData.setFromType(0);
        myData.setStatus(0);
        myData.setSendByMe(isSendByMe);
        myData.setSessionId(Utils.getSessionId(AccountUtil.getUid(), uid));
        return new ChatMessageData(myData);
    }


    /**
     * The content is a fixed English sentence, whatever the app language. Status is 2 and no
     * session id is set.
     */
    public static ChatMessageData generateFavorNoticeData(long targetUid) {
        ImMessageDBBean myData = new ImMessageDBBean();
        myData.setUid(AccountUtil.getUid());
        myData.setToUserId(targetUid);
        myData.setContent("I like your profile.");
        myData.setSendTime(System.currentTimeMillis());
        myData.setFromType(0);
        myData.setMsgType(5);
        myData.setStatus(2);
        return new ChatMessageData(myData);
    }

    /**
     * 生成游戏卡片数据
     *
     * @param gameInfo     游戏信息
     * @param pkId         PK Id
     * @param serverTime   服务器时间
     * @param gameModeName 游戏模式
     * @param extendInfo   PK目标p2p房间点信息
     * @param fromUid      这个是对方的Uid
     */
    public static ChatMessageData generateGameCardData(GameInfo gameInfo, String pkId, long serverTime, String gameModeName, Map<String, Object> extendInfo, long fromUid, int pkState, String portraitUrl, long targetUid) {
        // Delegates with an immutable empty avatar list, so callers of this overload must not add
        // to friendAvatars on the result.
        return generateGameCardData(gameInfo, pkId, serverTime, gameModeName, extendInfo,
                fromUid, pkState, portraitUrl, targetUid, Collections.emptyList());
    }

    /**
     * 生成游戏卡片数据
     *
     * @param gameInfo     游戏信息
     * @param pkId         PK Id
     * @param serverTime   服务器时间
     * @param gameModeName 游戏模式
     * @param extendInfo   PK目标p2p房间点信息
     * @param fromUid      这个是对方的Uid
     */
    public static ChatMessageData generateGameCardData(GameInfo gameInfo, String pkId, long serverTime, String gameModeName, Map<String, Object> extendInfo, long fromUid, int pkState, String portraitUrl, long targetUid, List<String> friendAvatars) {
        ImMessageDBBean item = new ImMessageDBBean();
        ImGameCardInfo cardInfo = new ImGameCardInfo();
        cardInfo.mGameInfo = gameInfo;
        cardInfo.mPkId = pkId;
        cardInfo.mStartTime = serverTime;
        cardInfo.mGameModeName = gameModeName;
        cardInfo.mGameState = pkState;
        cardInfo.mPortraitUrl = portraitUrl;
        cardInfo.friendAvatars = friendAvatars;
        item.setFromType(0);
        item.setMsgType(55);  //这个消息类型：pk状态卡片信息类型
        item.setStatus(0);
        // A null map is skipped. Only String values for "roomId" and "infoPayload" are copied, and
        // a missing key or any other value type leaves that field unset.
        if(extendInfo != null) {
            if (extendInfo.get("roomId") instanceof String) {
                item.setRoomeId((String) extendInfo.get("roomId"));
            }
            if (extendInfo.get("infoPayload") instanceof String) {
                item.setReserve1((String) extendInfo.get("infoPayload"));
            }
        }
        // 状态为2时，卡片由对方发出
        if (pkState == 2) {
            item.setUid(fromUid);
            item.setToUserId(AccountUtil.getUid());
            item.setSendByMe(false);
            cardInfo.isInviteByMe = false;
        } else {
            item.setUid(AccountUtil.getUid());
            item.setToUserId(fromUid);
            item.setSendByMe(true);
            cardInfo.isInviteByMe = true;
        }
        // The card is serialized after isInviteByMe is set, so the stored JSON includes it. Later
        // changes to cardInfo do not reach the bean.
        item.setExtra(new Gson().toJson(cardInfo));
        item.setSendTime(System.currentTimeMillis());
        item.setClientSendTime(System.currentTimeMillis());
        // The session uses targetUid, not fromUid, so the card's conversation can differ from its
        // sender and receiver pair.
        item.setSessionId(Utils.getSessionId(AccountUtil.getUid(), targetUid));
        return new ChatMessageData(item);
    }

    /**
     * 生成游戏成绩卡片
     */
    public static ChatMessageData generateGameScoreData(GameInfo gameInfo, String pkId, long serverTime, long targetUid, String portraitUrl, String friendportraitUrl, int myScore, int friendScore) {
        // Score cards carry both players' portraits and scores in the JSON extra. The game mode
        // and state are not filled.
        ImMessageDBBean item = new ImMessageDBBean();
        ImGameCardInfo cardInfo = new ImGameCardInfo();
        cardInfo.mGameInfo = gameInfo;
        cardInfo.mPkId = pkId;
        cardInfo.mStartTime = serverTime;
        cardInfo.mPortraitUrl = portraitUrl;
        cardInfo.mFriendPortraitUrl = friendportraitUrl;
        cardInfo.mMyScore = myScore;
        cardInfo.mFriendScore = friendScore;
        // The card is already complete here, so serializing before the bean fields are set loses
        // nothing.
        item.setExtra(new Gson().toJson(cardInfo));
        item.setFromType(0);
        item.setMsgType(56);  //这个消息类型：pk结果信息类型
        item.setStatus(0);
        item.setSendTime(serverTime);
        // Only the sender uid is set to targetUid. No receiver id or sent-by-me flag is written
        // for this type.
        item.setUid(targetUid);
        item.setSendTime(System.currentTimeMillis());
        item.setClientSendTime(System.currentTimeMillis());
        item.setSessionId(Utils.getSessionId(AccountUtil.getUid(), targetUid));
        return new ChatMessageData(item);
    }



    private static ChatMessageData generateNewPostMsg(ImMessageDBBean item, BasePostInfo postInfo, PostItemVersion version) {
        // Returns null whenever the post cannot be parsed, leaving the bean unwrapped. This is why
        // the public overload is @Nullable.
        IMPostData postData = IMPostUtils.INSTANCE.parseToIMPostData(postInfo);
        if (null == postData) return null;
        item.setSendByMe(true);
        item.setPostId(postData.getPostId());
        item.setPostType(postData.getPostType());
        // A missing post time is stored as 0.
        item.setPostTime(postData.getTime() == null ? 0 : postData.getTime());
        item.setPostContent(postData.getContent());
        item.setPostImage(postData.getImage());
        item.setpostCreatorAvatar(postData.getCreatorAvatar());
        // Only V2 also stores the image count, liked state and the original post object in extObj.
        // V1 keeps the text and cover fields only.
        if (version == PostItemVersion.V2) {
            item.setPostImgCount(postData.getImageCount());
            item.setPostLiked(postData.getLiked());
            item.setExtObj(postInfo);
        }
        return new ChatMessageData(item);
    }


    @Nullable
    public static ChatMessageData generateNewPostMsg(BasePostInfo postInfo, long toUser, PostItemVersion version) {
        ImMessageDBBean item = new ImMessageDBBean();
        long sendTime = System.currentTimeMillis();
        item.setSendByMe(true);
        // The arguments are passed as (other user, current user), the reverse of the other
        // factories. This matches them only if Utils.getSessionId ignores order.
        item.setSessionId(Utils.getSessionId(toUser, AccountUtil.getUid()));
        item.setToUserId(toUser);
        // Both the sender and receiver fields hold toUser, while sendByMe marks the message as the
        // current user's.
        item.setUid(toUser);
        // Only V1 gets type 57, and every other version value, including V2, gets 68.
        item.setMsgType(version == PostItemVersion.V1 ? 57 : 68);
        item.setStatus(0);
        item.setClientSendTime(sendTime);
        item.setSendTime(sendTime);
        // Common fields are set first, and the helper adds the post fields to the same bean or
        // returns null.
        return generateNewPostMsg(item, postInfo, version);
    }

    /**
     * 生成推荐提示的游戏
     */
    public static ChatMessageData generateNewGameRecommendMsg(String gid, long pickerUid) {
        // The content is an empty string, and the game id carries the recommendation.
        ImMessageDBBean myData = new ImMessageDBBean();
        myData.setContent("");
        myData.setSendTime(System.currentTimeMillis());
        myData.setClientSendTime(System.currentTimeMillis());
        myData.setUid(pickerUid);
        myData.setToUserId(AccountUtil.getUid());
        myData.setFromType(0);
        myData.setMsgType(61);  // 一条推荐游戏的消息
        myData.setStatus(0);
        myData.setGameId(gid);
        myData.setSessionId(Utils.getSessionId(AccountUtil.getUid(), pickerUid));
        return new ChatMessageData(myData);
    }

    public static ChatMessageData generateEmptyData() {
        // Only the message type is set. Uid, times, status and session id are left at the bean's
        // defaults.
        ImMessageDBBean item = new ImMessageDBBean();
        item.setMsgType(36); // 空消息类型
        return new ChatMessageData(item);
    }
}
