// Stand-in for the game module's context of an independent (room based) game.
package com.yy.hiyo.game.base.singlegame.indie;

import com.yy.hiyo.game.service.bean.GameContextDef;
import com.yy.hiyo.game.service.bean.GamePlayContext;

public class IndieGamePlayContext extends GamePlayContext {
    private String mPayload;

    private IndieGamePlayContext(GameContextDef.JoinFrom joinFrom) {
        super(joinFrom);
    }

    public static class Builder {
        private final IndieGamePlayContext mContext;

        public Builder(GameContextDef.JoinFrom joinFrom) {
            mContext = new IndieGamePlayContext(joinFrom);
        }

        public Builder roomId(String roomId) {
            mContext.setRoomId(roomId);
            return this;
        }

        public Builder payload(String payload) {
            mContext.mPayload = payload;
            return this;
        }

        public IndieGamePlayContext build() {
            return mContext;
        }
    }
}
