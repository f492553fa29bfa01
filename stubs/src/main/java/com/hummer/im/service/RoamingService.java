// Stand-in for the IM SDK's roaming (message history) service, kept in memory.
package com.hummer.im.service;

import com.hummer.im.Error;
import com.hummer.im.HMR;
import com.hummer.im.model.chat.Message;
import com.hummer.im.model.chat.roaming.RoamingFetchingParams;
import com.hummer.im.model.chat.roaming.RoamingFetchingResult;
import com.hummer.im.model.id.AppSession;
import com.hummer.im.model.id.Identity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** History of every message sent or received in this process, per conversation, oldest first. */
public class RoamingService {
    private final Map<String, List<Message>> mStore = new HashMap<>();

    /** A session's own key, or for two users one key whichever of them sent. */
    static String conversationKey(Message message) {
        Identity receiver = message.getReceiver();
        if (receiver instanceof AppSession || message.getSender() == null) {
            return receiver.key();
        }
        long a = message.getSender().getId();
        long b = receiver.getId();
        return "p2p:" + Math.min(a, b) + "-" + Math.max(a, b);
    }

    synchronized void store(Message message) {
        List<Message> list = mStore.get(conversationKey(message));
        if (list == null) {
            list = new ArrayList<>();
            mStore.put(conversationKey(message), list);
        }
        int i = list.size();
        while (i > 0 && list.get(i - 1).getTimestamp() > message.getTimestamp()) {
            i--;
        }
        list.add(i, message);
    }

    synchronized Message find(String uuid) {
        for (List<Message> list : mStore.values()) {
            for (Message message : list) {
                if (message.getUuid().equals(uuid)) {
                    return message;
                }
            }
        }
        return null;
    }

    /** Fetches up to params' limit messages older than its anchor; there is no cold tier. */
    public void fetchHistoryMessages(AppSession session, RoamingFetchingParams params, boolean fromCold,
            HMR.CompletionArg<RoamingFetchingResult> completion) {
        if (HMR.getState() != HMR.State.Opened) {
            ChatService.post(() -> completion.onFailed(new Error(ChatService.ERROR_NOT_OPENED, "HMR is not opened")));
            return;
        }
        List<Message> page;
        boolean hasMore;
        synchronized (this) {
            List<Message> list = mStore.get(session.key());
            if (list == null) {
                list = new ArrayList<>();
            }
            Message anchor = params.getAnchor();
            int end = list.size();
            if (anchor != null) {
                end = 0;
                while (end < list.size() && list.get(end).getTimestamp() < anchor.getTimestamp()) {
                    end++;
                }
            }
            int start = Math.max(0, end - params.getLimit());
            page = new ArrayList<>(list.subList(start, end));
            hasMore = start > 0;
        }
        RoamingFetchingResult result = new RoamingFetchingResult(page, hasMore);
        ChatService.post(() -> completion.onSuccess(result));
    }

    /** Removes the message with this uuid from its conversation's history. */
    public void deleteMessage(Message message, HMR.Completion completion) {
        boolean removed = false;
        synchronized (this) {
            List<Message> list = mStore.get(conversationKey(message));
            for (int i = 0; list != null && i < list.size(); i++) {
                if (list.get(i).getUuid().equals(message.getUuid())) {
                    list.remove(i);
                    removed = true;
                    break;
                }
            }
        }
        final boolean notify = removed;
        ChatService.post(() -> {
            if (notify) {
                HMR.getService(ChatService.class).notifyDeleted(message);
            }
            if (completion != null) {
                completion.onSuccess();
            }
        });
    }
}
