// Stand-in for the app's start-up experiment; answers the control group.
package com.yy.appbase.abtest

object StartABTestUtil {
    /** True only in the test group of the start-up experiment; everyone is in control here. */
    fun isStartTest(): Boolean = false
}
