// Stand-in for the app's property delegate that looks a service up.
package com.yy.appbase.util

import com.yy.appbase.service.ServiceManagerProxy
import kotlin.reflect.KProperty

/** `val s by ServiceManagerDelegate(IX::class.java)`: the registered service, or null. */
class ServiceManagerDelegate<T>(private val clazz: Class<T>) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? =
        ServiceManagerProxy.getServiceManager()?.getService(clazz)
}
