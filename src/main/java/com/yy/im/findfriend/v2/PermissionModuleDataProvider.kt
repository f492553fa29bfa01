/*
 * Each call fetches the platform permission module's data from the module manager and casts it to
 * its concrete type, without caching.
 */
package com.yy.im.findfriend.v2

import com.yy.appbase.kvo.moduledata.PlatformPermissionModuleData
import com.yy.appbase.kvomodule.KvoModuleManager
import com.yy.appbase.kvomodule.module.PlatformPermissionModule

/**
 * @Description: 权限模块数据
 */
object PermissionModuleDataProvider: () -> PlatformPermissionModuleData {
    override operator fun invoke() =
        KvoModuleManager.getModuleData(PlatformPermissionModule::class.java) as PlatformPermissionModuleData
}
