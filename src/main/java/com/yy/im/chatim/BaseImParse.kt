package com.yy.im.chatim

import com.yy.base.utils.json.JsonParser
import com.yy.hiyo.im.ImMsgUtils
import com.yy.hiyo.im.base.MsgData
import com.yy.hiyo.im.base.data.BaseContent
import com.yy.hiyo.im.base.data.BasePushPayLoad
import com.yy.hiyo.im.base.data.NewImData
import java.lang.reflect.ParameterizedType

/** Parses one inner type of message into its data class; build() makes the empty data. */
abstract class BaseImParse<C : BaseContent, P : BasePushPayLoad, D : NewImData<C, P>> {
    abstract fun build(): D

    /** The message's data: its inner JSON read into the content class. */
    @Suppress("UNCHECKED_CAST")
    fun parse(msgData: MsgData): D {
        // The content class comes from the subclass's generic superclass. A subclass must extend
        // BaseImParse directly with a concrete class as its first type argument, or one of these
        // casts throws.
        val types = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments
        val data = build()
        // Only the second part of the parsed message JSON is read into the content.
        data.content = JsonParser.parseJsonObject(ImMsgUtils.parseMsgJson(msgData.msg).second.toString(), types[0] as Class<C>)
        return data
    }
}
