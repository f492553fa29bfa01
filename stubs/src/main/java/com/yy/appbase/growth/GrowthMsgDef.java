// Stand-in for the growth module's message ids.
package com.yy.appbase.growth;

public final class GrowthMsgDef {
    public static final int NEW_USER_SHADOW_AI_GAME_DOWNLOAD = 0x5A0001;

    private GrowthMsgDef() {
    }
}
