// Stand-in for the app's experiments; with no experiment server each group comes from a setting.
package com.yy.appbase.abtest.newab;

public enum NewABDefine {
    CHANNEL_TAB_NOTIFY,
    DISCOVER_PEOPLE_CREAT_GROUP,
    GAME_OFFICIAL_IM_ROUTER,
    IM_SOCIAL_RECOMMEND_ROOM;

    /** The group from the system property ab.NAME (e.g. ab.IM_SOCIAL_RECOMMEND_ROOM=B), A when unset. */
    public NAB getTest() {
        return NAB.fromSetting("ab." + name());
    }
}
