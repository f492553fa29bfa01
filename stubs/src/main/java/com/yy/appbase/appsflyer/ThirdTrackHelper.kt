// Stand-in for the app's third-party tracking: only logs.
package com.yy.appbase.appsflyer

import com.yy.base.logger.MLog

object ThirdTrackHelper {
    fun reportEvent(event: ThirdTrackEvent) {
        MLog.info("ThirdTrack", "event %s", event.eventId)
    }
}
