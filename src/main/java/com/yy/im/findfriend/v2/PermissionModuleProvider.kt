/*
 * Each call fetches the platform permission module from the module manager and casts it; nothing
 * is cached here.
 */
package com.yy.im.findfriend.v2

import com.yy.appbase.kvomodule.KvoModuleManager
import com.yy.appbase.kvomodule.module.PlatformPermissionModule

/**
 * @Description: 权限模块
 */
object PermissionModuleProvider: () -> PlatformPermissionModule {
    override fun invoke(): PlatformPermissionModule =
        KvoModuleManager.getModule(PlatformPermissionModule::class.java) as PlatformPermissionModule
}
