package com.yy.im.model;

import java.util.ArrayList;
import java.util.List;

/** The content of an aggregating entrance: the sessions it stands for, newest first. */
public class OfficialAccountEntranceMessage {
    public final List<ChatSession> chatSessions;

    public OfficialAccountEntranceMessage(List<ChatSession> chatSessions) {
        // A null list becomes empty, so chatSessions is never null.
        this.chatSessions = chatSessions == null ? new ArrayList<>() : chatSessions;
    }
}
