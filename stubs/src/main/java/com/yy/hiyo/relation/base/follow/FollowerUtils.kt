// Stand-in for the relation module's follow-path helpers.
package com.yy.hiyo.relation.base.follow

import com.yy.appbase.R
import com.yy.base.utils.ResourceUtils
import net.ihago.room.srv.follow.EPath

/** Maps page enter types to follow paths (EPath values) and paths to a label. */
object FollowerUtils {

    /** The enter type is the path number; anything else is PATH_NONE. */
    fun enterType2ePath(enterType: String?): Int {
        val type = enterType?.trim()?.toIntOrNull() ?: return EPath.PATH_NONE.value
        return if (type >= 0) type else EPath.PATH_NONE.value
    }

    /** A short "followed from" label; empty for an unknown path. */
    fun ePath2Text(ePath: Int): String = when (ePath) {
        EPath.PATH_OLD_FRIENDS.value -> ResourceUtils.getString(R.string.hiyob_follow_from_friends)
        EPath.PATH_FROM_PLAY_WITH_FRIENDS.value -> ResourceUtils.getString(R.string.hiyob_follow_from_play)
        else -> ""
    }
}
