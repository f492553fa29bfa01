// Stand-in for the app's server-config store: the built-in value of each entry.
package com.yy.appbase.unifyconfig

import com.yy.appbase.unifyconfig.config.AConfigData
import com.yy.appbase.unifyconfig.config.CommonConfig
import com.yy.appbase.unifyconfig.config.EmoticonConfig
import com.yy.appbase.unifyconfig.config.HyperLinkConfig
import com.yy.appbase.unifyconfig.config.IMSocialRoomRecommendConfig
import com.yy.appbase.unifyconfig.config.ImChatSessionRecommendConfig
import com.yy.appbase.unifyconfig.config.OnLineFriendsNumConfig

object UnifyConfig {
    private val configs = HashMap<BssCode, AConfigData>()

    /** The config of a key; no config server here, so each entry keeps its built-in values. */
    @Synchronized
    fun getConfigData(code: BssCode): AConfigData? = configs.getOrPut(code) {
        when (code) {
            BssCode.COMMON_CONFIG -> CommonConfig()
            BssCode.EMOTICON_CONFIG -> EmoticonConfig()
            BssCode.HYPER_LINK_INTERCEPT_CONFIG -> HyperLinkConfig()
            BssCode.ONLINE_FRIENDS_NUM -> OnLineFriendsNumConfig()
            BssCode.IM_CHAT_SESSION_RECOMMEND_CONFIG -> ImChatSessionRecommendConfig()
            BssCode.IM_SOCIAL_ROOM_RECOMMEND_GANG_UP_ICON -> IMSocialRoomRecommendConfig()
        }
    }
}
