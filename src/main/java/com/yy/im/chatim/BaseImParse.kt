package com.yy.im.chatim

import com.yy.hiyo.im.base.data.BaseContent
import com.yy.hiyo.im.base.data.BasePushPayLoad
import com.yy.hiyo.im.base.data.NewImData

/** Parses one inner type of message into its data class; build() makes the empty data. */
abstract class BaseImParse<C : BaseContent, P : BasePushPayLoad, D : NewImData<C, P>> {
    abstract fun build(): D
}
