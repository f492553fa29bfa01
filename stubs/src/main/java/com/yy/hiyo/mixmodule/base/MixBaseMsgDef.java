// Stand-in for the mixed features module's message ids (rating, feedback).
package com.yy.hiyo.mixmodule.base;

public class MixBaseMsgDef {
    private static final int BASE = 0x3c000;
    public static final int JUMP_GP_RATE_PAGE = BASE + 1;
    public static final int JUMP_H5_FEEDBACK = BASE + 2;
    public static final int STAT_GP_RATE_MSG_SHOW = BASE + 3;
    public static final int SHOW_WINDOW_FEEDBACK = BASE + 4;
}
