/*
 * Shows a bar, hidden by default, with a description and a follow button, and relays the button's
 * events to an ISubscribeVM. The owner sets targetUid and the callback, then calls onWindowShow to
 * bind the button to that user. It shows or hides the bar as needed and calls onDestroy to unbind.
 * Clicks and relation updates reach the view model only while a callback is set.
 */
package com.yy.im.module.room

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.utils.ResourceUtils
import com.yy.hiyo.relation.base.IRelationService
import com.yy.hiyo.relation.base.follow.view.FollowView
import com.yy.hiyo.relation.base.follow.view.IFollowClickInterceptor
import com.yy.hiyo.relation.base.follow.view.IFollowStatusListener
import com.yy.hiyo.relation.base.data.Relation
import com.yy.hiyo.relation.base.data.RelationInfo
import com.yy.im.R
import com.yy.im.module.room.refactor.callback.ISubscribeVM

/**
 * The bar under the chat page's title that asks to follow the peer: a text and a follow button.
 * It tells its view model when the user follows and when the relation changes.
 */
class SubscribeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val descView = TextView(context)
    private val followView = FollowView(context)
    /**
     * Null before setCallback and after onDestroy; every call through it is skipped while null.
     */
    private var callback: ISubscribeVM? = null
    var targetUid: Long = 0

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        descView.text = ResourceUtils.getString(R.string.im_subscribe_desc)
        addView(descView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(followView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        followView.setClickInterceptor(object : IFollowClickInterceptor {
            // Each click is reported to the view model twice, first through subscribeBtnClick and
            // then as a follow click.
            override fun interceptor(followStatus: RelationInfo): Boolean {
                callback?.subscribeBtnClick()
                callback?.onFollowClick(true)
                return false
            }
        })
        followView.setFollowStatusListener(object : IFollowStatusListener {
            // Relation changes seen by the button are forwarded so the view model can update the
            // layout.
            override fun updateFollowStatus(followStatus: RelationInfo, oldStatus: Relation?) {
                callback?.updateFollowLayout(followStatus)
            }
        })
        // The bar stays hidden until showSubscribeLayout is called.
        visibility = View.GONE
    }

    fun setCallback(callback: ISubscribeVM?) {
        this.callback = callback
    }

    fun setSubscribeDescText(text: String) {
        descView.text = text
    }

    /** The page shows: binds the button to the peer's relation. */
    fun onWindowShow() {
        // With the default targetUid of 0, nothing is bound, so targetUid must be set before this
        // call.
        if (targetUid > 0) {
            followView.bindFollowStatus(targetUid, 0)
            // The locally cached relation is pushed at once, so the layout matches before any
            // change arrives; with no cached relation nothing is sent.
            ServiceManagerProxy.getService(IRelationService::class.java)?.getRelationLocal(targetUid)?.let {
                callback?.updateFollowLayout(it)
            }
        }
    }

    fun showSubscribeLayout() {
        visibility = View.VISIBLE
    }

    fun hideSubscribeLayout() {
        visibility = View.GONE
    }

    /**
     * After unbinding and clearing the callback, later button events reach no one until
     * setCallback is called again.
     */
    fun onDestroy() {
        followView.removeBinding()
        callback = null
    }
}
