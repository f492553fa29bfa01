/*
 * Builds the one list entry that stands for all official-account chats, from the child sessions
 * carried by its last message. initial sets fixed title, colours and session id, then merges every
 * child's avatar URLs and takes the subtitle and time from the first child. Unread count and
 * red-point state are not computed here: initial binds the KvoBinder once to the IM module's
 * official-account unread source, and the two annotated handlers then copy each change into the
 * session. initial must run before any unread event can arrive, because it creates the binder and
 * does the binding.
 */
package com.yy.im.model;

import android.text.TextUtils;

import com.yy.appbase.im.SessionUnread;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.ImModule;
import com.yy.base.event.kvo.KvoEventIntent;
import com.yy.base.event.kvo.KvoMethodAnnotation;
import com.yy.base.event.kvo.helper.KvoBinder;
import com.yy.base.logger.MLog;
import com.yy.base.utils.FP;
import com.yy.base.utils.ResourceUtils;
import com.yy.im.ImModuleData;
import com.yy.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description官方账号入口
 */
public class OfficialAccountEntranceSession extends ChatSession<OfficialAccountEntranceMessage> {
    private static final String TAG = "OfficialAccountEntranceSession";
    /**
     * First child session, whose title, subtitle and time are shown on this entry; it is set only
     * when the child list has entries.
     */
    private ChatSession mFirstSession;
    /**
     * Ensures the unread source is bound at most once, even though initial may be called again.
     */
    private boolean binded = false;
    private KvoBinder mBinder = null;

    public OfficialAccountEntranceSession(OfficialAccountEntranceMessage mLastMessage) {
        super(14, mLastMessage);
    }

    @Override
    public void initial() {
        // Created lazily and kept, so a repeated initial reuses the same binder.
        if (mBinder == null) {
            mBinder = new KvoBinder(this);
        }
        setAvatarType(2);
        OfficialAccountEntranceMessage msg = getLastMessage();
        final List<ChatSession> sessions = msg.chatSessions;
        final List<String> urls = new ArrayList<>();
        setTitle(ResourceUtils.getString(R.string.title_activity_account));
        setTitleBold(true);
        setDefaultAvatar(R.drawable.shape_corner_ffd04e);
        setBgColor(R.drawable.shape_corner_59c1ff);
        setSessionId("-8");
        setSessionFrom(String.valueOf(0));
        // With no child sessions, only the fixed fields above are set: avatars, subtitle, time and
        // the unread binding are skipped.
        if (FP.empty(sessions)) {
            return;
        }
        // Each child adds all its avatar URLs, or one empty entry when it has none, so every child
        // fills at least one slot; children with [a, b], null and [c] give [a, b, "", c].
        for (ChatSession session : sessions) {
            List<String> avatars = session.getAvatarUrls();
            if (avatars == null) {
                avatars = new ArrayList<>();
            }
            if (avatars.isEmpty()) {
                avatars.add("");
            }
            urls.addAll(avatars);
        }
        setAvatarUrls(urls);

        // List order decides which child supplies the subtitle and time.
        ChatSession session = sessions.get(0);
        mFirstSession = session;
        updateSubTitle();
        setTimeStr(session.getTimeStr());

        final ImModuleData data = KvoModuleManager.getModuleData(ImModule.class);
        // If the module data is absent, binded stays false and a later initial call can still
        // bind.
        if (data != null && !binded) {
            mBinder.singleBindSourceTo(data.mOfficialAccountSessionUnread);
            binded = true;
        }

    }

    @KvoMethodAnnotation(name = "count", sourceClass = SessionUnread.class, thread = 1)
    public void onUnReadChange(KvoEventIntent event){
        // A missing new value falls back to 0.
        Integer newCount = event.caseNewValue(0);
        MLog.info(TAG, "onUnReadChange %s", newCount);
        setUnReadCounts(newCount);
    }

    @KvoMethodAnnotation(name = "redPoints", sourceClass = SessionUnread.class, thread = 1)
    public void onUnReadTypeChange(KvoEventIntent event){
        Boolean isRed = event.caseNewValue(false);
        MLog.info(TAG, "onUnReadType %s", isRed);
        // A true red-point flag maps to unread type 1, otherwise 0.
        if(isRed){
            setUnReadType(1);
        } else {
            setUnReadType(0);
        }
    }

    private void updateSubTitle(){
        // Skips when the first child's title or subtitle is null; otherwise the subtitle reads
        // "title: subtitle".
        if(FP.anyNull(mFirstSession, mFirstSession.getTitle(), mFirstSession.getSubTitle())){
            return;
        }
        setSubTitle(TextUtils.concat(mFirstSession.getTitle(), ": ", mFirstSession.getSubTitle()));
    }

}
