package com.yy.im

import com.yy.base.utils.ISettingFlag
import com.yy.base.utils.SimpleSettingFlag

/**
 *  im相关设置标识
 */
object ImSettingFlag : ISettingFlag by SimpleSettingFlag.of("im_setting")
