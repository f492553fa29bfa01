// Stand-in for the app's server-config keys.
package com.yy.appbase.unifyconfig;

public enum BssCode {
    COMMON_CONFIG,
    EMOTICON_CONFIG,
    HYPER_LINK_INTERCEPT_CONFIG,
    ONLINE_FRIENDS_NUM,
    IM_CHAT_SESSION_RECOMMEND_CONFIG,
    IM_SOCIAL_ROOM_RECOMMEND_GANG_UP_ICON
}
