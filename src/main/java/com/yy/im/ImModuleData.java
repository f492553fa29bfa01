/*
 * Holds the IM module's observable state: four unread counters and the chat tab's session list.
 * Callers that observe the list as IChatSession get a wrapping observer, stored under their own
 * observer so removal can find it.
 */
package com.yy.im;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.yy.appbase.im.SessionUnread;
import com.yy.base.event.kvo.KvoSource;
import com.yy.hiyo.im.IImModuleData;
import com.yy.hiyo.im.base.IChatSession;
import com.yy.im.model.ChatSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The IM module's observable data: the unread state of each session group and the normal
 * (chat tab) sessions.
 */
public class ImModuleData extends KvoSource implements IImModuleData {
    public final SessionUnread mNormalSessionUnread = new SessionUnread();
    public final SessionUnread mStrangerSessionUnread = new SessionUnread();
    public final SessionUnread mGamePublicSessionUnread = new SessionUnread();
    public final SessionUnread mOfficialAccountSessionUnread = new SessionUnread();

    /** The chat tab's sessions, in list order. */
    public final MutableLiveData<List<ChatSession>> mNormalChatSessions = new MutableLiveData<>();

    /**
     * The key is the caller's observer and the value is the wrapper registered with LiveData. This
     * map is needed because removeObserver only removes the exact instance that was added.
     */
    private final Map<Observer<List<IChatSession>>, Observer<List<ChatSession>>> mNormalObservers = new HashMap<>();

    @Override
    public void observeNormalChatSessionsForever(Observer<List<IChatSession>> observer) {
        // A null observer, or one already registered, is ignored, so one caller never gets two
        // deliveries per change.
        if (observer == null || mNormalObservers.containsKey(observer)) {
            return;
        }
        // Each delivery is a new list, and null becomes an empty list. Callers never receive null,
        // and changes to their copy do not touch the LiveData's list.
        Observer<List<ChatSession>> inner = sessions ->
                observer.onChanged(sessions == null ? new ArrayList<>() : new ArrayList<IChatSession>(sessions));
        mNormalObservers.put(observer, inner);
        // As with any observeForever, it must run on the main thread and stays active until
        // removed.
        mNormalChatSessions.observeForever(inner);
    }

    @Override
    public void removeNormalChatSessionsObserver(Observer<List<IChatSession>> observer) {
        // An observer that was never added, or was already removed, finds no wrapper and nothing
        // happens.
        Observer<List<ChatSession>> inner = mNormalObservers.remove(observer);
        if (inner != null) {
            mNormalChatSessions.removeObserver(inner);
        }
    }
}
