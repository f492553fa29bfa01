/*
 * Decides whether the message tab's recommend item is hidden or requested by comparing a
 * server-configured daily limit with a show counter persisted in SettingFlags as JSON. Each save
 * stores the current time with the count, and reading treats a count not written today as zero, so
 * todayAddShowCount restarts at 1 on a new day. needRequestRecommend also checks the IM module's
 * unread red count against the configured condition.
 */
package com.yy.im.utils

import android.text.format.DateUtils
import com.yy.appbase.kvomodule.KvoModuleManager
import com.yy.appbase.kvomodule.module.ImModule
import com.yy.appbase.unifyconfig.BssCode
import com.yy.appbase.unifyconfig.UnifyConfig
import com.yy.appbase.unifyconfig.config.ImChatSessionRecommendConfig
import com.yy.base.logger.MLog
import com.yy.base.utils.SettingFlags
import com.yy.base.utils.json.JsonParser
import org.json.JSONObject

object HotRecommendConfigUtil {

    const val TAG = "RecommendConfigUtil"

    private const val KEY_LAST_SHOW_TIME = "last_show_time"
    private const val KEY_TODAY_SHOW_COUNT = "today_show_count"

    /**
     * 嘛是否需要隐藏消息tab界面的推荐item
     */
    fun needHideRecommend(): Boolean {
        val data =
            UnifyConfig.getConfigData(BssCode.IM_CHAT_SESSION_RECOMMEND_CONFIG) as? ImChatSessionRecommendConfig
        return if (data != null) {
            val todayCount = getTodayShowCount()
            MLog.debug(TAG, "server count：${data.count}, today count：${todayCount}")
            // Hides only once the count exceeds the limit: limit 3 with count 3 still shows, count
            // 4 hides.
            data.count < todayCount
        } else {
            // Missing or wrongly typed config hides the item.
            true
        }
    }

    /**
     *
     * 是否需要请求推荐接口
     */
    fun needRequestRecommend(): Boolean {
        // Without config no request is made, the opposite default of needHideRecommend.
        val data =
            UnifyConfig.getConfigData(BssCode.IM_CHAT_SESSION_RECOMMEND_CONFIG) as? ImChatSessionRecommendConfig
                ?: return false

        val todayCount = getTodayShowCount()
        MLog.debug(TAG, "server count：${data.count}, today count：${todayCount}")

        if (data.count < todayCount) {
            return false
        }

        val imModel = KvoModuleManager.getModule(ImModule::class.java)
        val unReadCount = imModel.unreadRedCount

        MLog.debug(TAG, "onShow unreadRedCount=$unReadCount, condition=${data.condition}")
        // both always requests, unread needs at least one unread, none needs zero unread, and any
        // other value skips.
        return when (data.condition) {
            "both" -> true
            "unread" -> unReadCount > 0
            "none" -> unReadCount <= 0
            else -> false
        }
    }

    /**
     *同意今日自增1
     */
    fun todayAddShowCount() {
        val count = getTodayShowCount()
        saveShowCount(count + 1)
    }

    /**
     * 存储数据
     */
    private fun saveShowCount(showCount: Int) {
        val json = JsonParser.obtainJSONObject()
        json.put(KEY_LAST_SHOW_TIME, System.currentTimeMillis())
        json.put(KEY_TODAY_SHOW_COUNT, showCount)
        SettingFlags.setStringValue("key_chat_session_today_show_count", json.toString())
    }

    /**
     * 获取当天已展示的次数
     */
    private fun getTodayShowCount(): Int {
        val flags = SettingFlags.getStringValue("key_chat_session_today_show_count", null)

        var count = 0


        if (flags?.isNotEmpty() == true) {
            val json = JsonParser.obtainJSONObject(flags)
            val lastShowTime = json.optLong(KEY_LAST_SHOW_TIME)
            val showCount = json.optInt(KEY_TODAY_SHOW_COUNT)
            // A count saved on an earlier day, or a missing time read as 0, resets to 0.
            count = if (DateUtils.isToday(lastShowTime)) showCount else 0
        }
        MLog.debug(TAG, "flags=$flags; count=$count")
        return count
    }
}
