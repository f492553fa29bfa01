package com.yy.im.findfriend.v2

import com.yy.appbase.kvo.moduledata.PlatformPermissionModuleData
import com.yy.appbase.kvomodule.module.PlatformPermissionModule
import com.yy.hiyo.proto.ProtoManager

// The objects the find-friends page is built from, through the providers.

fun createPermissionModule(): PlatformPermissionModule = PermissionModuleProvider()

/**
 * Each call makes a new provider; nothing here caches them.
 */
fun createPermissionModuleData(): PlatformPermissionModuleData = PermissionModuleDataProvider()

fun createContactPage(): ProtoManager.Page = ContactPageProvider()

fun createRecommendFriendPage(): ProtoManager.Page = RecommendFriendPageProvider()
