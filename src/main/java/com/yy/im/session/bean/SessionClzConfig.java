package com.yy.im.session.bean;

/**
 * The session type a presenter owns, with its message class and session class. Clicks on a
 * session are routed to the presenter whose type or session class matches.
 */
public class SessionClzConfig {
    public final int type;
    public final Class<?> msgClz;
    public final Class<?> sessionClz;

    /**
     * Values are kept as given, without checks.
     */
    public SessionClzConfig(int type, Class<?> msgClz, Class<?> sessionClz) {
        this.type = type;
        this.msgClz = msgClz;
        this.sessionClz = sessionClz;
    }
}
