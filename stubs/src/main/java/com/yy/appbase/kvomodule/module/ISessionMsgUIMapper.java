// Stand-in for the session list's item layout mapping.
package com.yy.appbase.kvomodule.module;

import java.util.Map;

public interface ISessionMsgUIMapper {
    /** Item layout per session view type. */
    Map<Integer, Integer> getLayoutIds();

    /** 0 for the main session list, other values for sub-lists. */
    int getType();
}
