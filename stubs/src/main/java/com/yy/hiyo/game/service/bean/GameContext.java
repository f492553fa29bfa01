// Stand-in for the game module's common part of play and match contexts: origin and extras.
package com.yy.hiyo.game.service.bean;

import java.util.HashMap;
import java.util.Map;

public abstract class GameContext {
    private final GameContextDef.JoinFrom mJoinFrom;
    private final Map<String, Object> mExtend = new HashMap<>();

    protected GameContext(GameContextDef.JoinFrom joinFrom) {
        mJoinFrom = joinFrom;
    }

    public void addExtendValue(String key, Object value) {
        mExtend.put(key, value);
    }

    public void addAllKV(Map<String, Object> values) {
        if (values != null) {
            mExtend.putAll(values);
        }
    }
}
