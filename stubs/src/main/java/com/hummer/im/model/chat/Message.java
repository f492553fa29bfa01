// Stand-in for the IM SDK's chat Message.
package com.hummer.im.model.chat;

import com.hummer.im.model.id.Identity;
import com.hummer.im.model.id.User;

/**
 * One chat message. Receiver, content and state are transient so the app can store a message as
 * an anchor in JSON (uuid, timestamp, sender).
 */
public class Message {
    /** A delivery state such as Revoked; null while plain. */
    public interface State {
    }

    private String mUuid;
    private long mTimestamp;
    private User mSender;
    private transient Identity mReceiver;
    private transient Content mContent;
    private transient PushContent mPushContent;
    private transient State mState;

    public String getUuid() {
        return mUuid;
    }

    public void setUuid(String uuid) {
        mUuid = uuid;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }

    public User getSender() {
        return mSender;
    }

    public void setSender(User sender) {
        mSender = sender;
    }

    public Identity getReceiver() {
        return mReceiver;
    }

    public void setReceiver(Identity receiver) {
        mReceiver = receiver;
    }

    public Content getContent() {
        return mContent;
    }

    public void setContent(Content content) {
        mContent = content;
    }

    public PushContent getPushContent() {
        return mPushContent;
    }

    public void setPushContent(PushContent pushContent) {
        mPushContent = pushContent;
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
    }

    @Override
    public String toString() {
        return "Message{" + mUuid + ", " + mSender + " -> " + mReceiver + ", ts " + mTimestamp
                + ", " + mContent + (mState != null ? ", " + mState : "") + "}";
    }
}
