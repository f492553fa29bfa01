// Stand-in for the app framework's SharedPreferences accessor.
package com.yy.base.utils

import android.content.Context
import android.content.SharedPreferences
import com.yy.base.env.RuntimeContext

object SharedPreferencesUtils {

    /** A null context falls back to the application context. */
    fun getSharedPreferences(context: Context?, name: String, mode: Int): SharedPreferences {
        val ctx = context ?: RuntimeContext.sApplicationContext
        return ctx.getSharedPreferences(name, mode)
    }
}
