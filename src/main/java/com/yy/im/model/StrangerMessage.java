package com.yy.im.model;

import java.util.ArrayList;
import java.util.List;

/** The content of the stranger entrance: the stranger sessions, newest first. */
public class StrangerMessage {
    public final List<ChatSession> sessions;

    public StrangerMessage(List<ChatSession> sessions) {
        // A null list becomes empty, so sessions is never null.
        this.sessions = sessions == null ? new ArrayList<>() : sessions;
    }
}
