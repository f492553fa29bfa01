// Stand-in for the social-room recommendation server config entry.
package com.yy.appbase.unifyconfig.config;

import com.yy.appbase.unifyconfig.BssCode;

import java.util.HashMap;
import java.util.Map;

public class IMSocialRoomRecommendConfig extends AConfigData {
    public boolean enableGangup;
    /** Game id to gang-up icon url. */
    public final Map<String, String> icons = new HashMap<>();


    public String getIcon(String gameId) {
        return icons.get(gameId);
    }

    @Override
    public BssCode getBssCode() {
        return BssCode.IM_SOCIAL_ROOM_RECOMMEND_GANG_UP_ICON;
    }
}
