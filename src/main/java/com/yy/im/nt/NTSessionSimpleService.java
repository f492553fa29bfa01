/*
 * Hands out one live session list per group type, built lazily from the live lists the IM module
 * holds. The first request for a group creates and caches a MediatorLiveData, then wires it to its
 * module sources. Every later request gets the same object. The official group merges three module
 * lists into one deduplicated list, sorted newest first. Any other group mirrors the normal chat
 * list.
 */
package com.yy.im.nt;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.ImModule;
import com.yy.hiyo.im.base.IChatSession;
import com.yy.hiyo.im.base.INTSessionService;
import com.yy.hiyo.im.base.NTSessionGroupType;
import com.yy.im.model.ChatSession;
import com.yy.im.model.GamePublicChatSession;
import com.yy.im.model.OfficialAccountChatSession;
import com.yy.im.model.PublicChatSession;
import com.yy.im.model.RechargeAccountChatSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The simple session service: one live list per session group, answered from the sessions the IM
 * module holds. The normal group is the chat tab's list; the official group gathers the official,
 * recharge, game-account and official-account sessions, newest first.
 */
public class NTSessionSimpleService implements INTSessionService {
    /**
     * Caches the group's live list on the first request and never replaces it, so each group's
     * sources are added exactly once.
     */
    private final Map<Integer, MediatorLiveData<List<IChatSession>>> mGroups = new HashMap<>();

    /**
     * Synchronized so that two threads asking for the same new group cannot both create and wire a
     * list.
     */
    @Override
    public synchronized LiveData<List<IChatSession>> getSessionsWithGroupType(int groupType) {
        MediatorLiveData<List<IChatSession>> data = mGroups.get(groupType);
        if (data == null) {
            data = new MediatorLiveData<>();
            mGroups.put(groupType, data);
            ImModule module = KvoModuleManager.getModule(ImModule.class);
            // Without an IM module the group gets an empty list and no sources. Because it is
            // cached, it stays empty for the life of this service.
            if (module == null) {
                data.postValue(new ArrayList<>());
            } else if (groupType == NTSessionGroupType.GROUP_OFFICIAL) {
                // A change in any of the three lists recomputes the whole official list from the
                // current values of all three.
                List<MutableLiveData<List<ChatSession>>> sources = new ArrayList<>();
                sources.add(module.getNormalChatSessions());
                sources.add(module.getGamePublicChatSessions());
                sources.add(module.getOfficialAccountChatSessions());
                final MediatorLiveData<List<IChatSession>> target = data;
                for (MutableLiveData<List<ChatSession>> source : sources) {
                    // MediatorLiveData only follows a source while the target has active
                    // observers, so the merge runs only while someone watches.
                    target.addSource(source, list -> target.setValue(officialSessions(sources)));
                }
            } else {
                final MediatorLiveData<List<IChatSession>> target = data;
                // Any other group receives a fresh copy of the normal list, and a null list
                // becomes empty.
                target.addSource(module.<ChatSession>getNormalChatSessions(),
                        list -> target.setValue(list == null ? new ArrayList<>() : new ArrayList<>(list)));
            }
        }
        return data;
    }

    private static List<IChatSession> officialSessions(List<MutableLiveData<List<ChatSession>>> sources) {
        // The insertion-ordered set drops a session equal to one already taken from an earlier
        // source.
        Set<ChatSession> found = new LinkedHashSet<>();
        for (MutableLiveData<List<ChatSession>> source : sources) {
            List<ChatSession> list = source.getValue();
            if (list == null) {
                continue;
            }
            for (ChatSession session : list) {
                if (session instanceof PublicChatSession || session instanceof RechargeAccountChatSession
                        || session instanceof GamePublicChatSession || session instanceof OfficialAccountChatSession) {
                    found.add(session);
                }
            }
        }
        List<ChatSession> sorted = new ArrayList<>(found);
        // Sorts descending by time, so times 200 and 100 come out as 200 first. Long.compare
        // avoids the overflow that subtracting longs could cause.
        sorted.sort((a, b) -> Long.compare(b.getTimeStr(), a.getTimeStr()));
        return new ArrayList<>(sorted);
    }
}
