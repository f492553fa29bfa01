// Stand-in for the game module's message ids.
package com.yy.hiyo.game.base;

public class MsgGameDefProvider {
    public static final int SELECT_SAMESCREEN = 0x3a100 + 1;
}
