// Stand-in for the app's experiments; with no experiment server every one answers the control group A.
package com.yy.appbase.abtest.newab;

public enum NewABDefine {
    CHANNEL_TAB_NOTIFY,
    DISCOVER_PEOPLE_CREAT_GROUP,
    GAME_OFFICIAL_IM_ROUTER,
    IM_SOCIAL_RECOMMEND_ROOM;

    public NAB getTest() {
        return NAB.A;
    }
}
