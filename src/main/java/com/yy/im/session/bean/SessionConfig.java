package com.yy.im.session.bean;

/**
 * How a presenter's sessions are kept: the list they start in (0 the chat list, 1 the stranger
 * entrance) and their order weight.
 */
public class SessionConfig {
    public final int listType;
    public final int priority;

    /**
     * Values are kept as given. listType is not checked against 0 or 1.
     */
    public SessionConfig(int listType, int priority) {
        this.listType = listType;
        this.priority = priority;
    }
}
