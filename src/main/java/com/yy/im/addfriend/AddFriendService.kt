/*
 * Keeps new-friend red-point counts (all, phone, facebook, zalo) in one shared FriendRedPointBean
 * and pushes that same bean to the registered INewFriendListeners. The first getConcatRedPoint
 * call registers for address-list server notifies and fetches the counts over RPC through
 * NewAddFriendsModel. Later calls only replay the current bean. Server notifies and RPC responses
 * overwrite all four counts, while resetRedPoint zeroes one source locally and lowers the total by
 * that amount.
 */
package com.yy.im.addfriend

import com.yy.appbase.core.DefaultController
import com.yy.base.logger.MLog
import com.yy.framework.core.Environment
import com.yy.hiyo.im.IAddFriendService
import com.yy.hiyo.im.base.FriendRedPointBean
import com.yy.hiyo.im.base.INewFriendListener
import com.yy.hiyo.proto.ProtoManager
import com.yy.hiyo.proto.callback.IProtoNotify
import net.ihago.base.srv.addrlist.AddrNotify
import net.ihago.base.srv.addrlist.EAddrNotifyUri

class AddFriendService(env: Environment) : DefaultController(env), IAddFriendService {

    companion object {
        private const val TAG = "AddFriendService"
    }

    /**
     * Listeners receive the live bean itself, so they also see any later change to its fields.
     */
    private val mNewFriendListener = mutableListOf<INewFriendListener>()
    private var mFriendRedPointBean = FriendRedPointBean()
    private var mNewAddFriendsModel: NewAddFriendsModel? = null
    /**
     * Set once the first request goes out and never cleared, so notify registration and the
     * initial RPC happen once per instance.
     */
    private var mInitFlag = false

    override fun getConcatRedPoint() {
        // On the first call listeners get nothing right away; they are notified only if the RPC
        // succeeds.
        if (!mInitFlag) {
            registerNotify()
            requestConcatRedPoint()
            mInitFlag = true
        } else {
            notifyAllListener()
        }
    }

    override fun resetRedPoint(friendType: Int) {
        // 1: phone, 2: facebook, 3: zalo
        when (friendType) {
            1 -> {
                mFriendRedPointBean.apply {
                    // Example: allCount 10 and phoneCount 3 become allCount 7 and phoneCount 0.
                    allCount -= phoneCount
                    phoneCount = 0
                }

            }
            2 -> {
                mFriendRedPointBean.apply {
                    allCount -= facebookCount
                    facebookCount = 0
                }

            }
            3 -> {
                mFriendRedPointBean.apply {
                    allCount -= zaloCount
                    zaloCount = 0
                }
            }
            else -> {}

        }
        // Any other friendType changes no count, but the state is still logged and listeners are
        // still notified.
        mFriendRedPointBean.run {
            MLog.info(TAG, "resetRedPoint $allCount $phoneCount $facebookCount $zaloCount")
        }
        notifyAllListener()
    }

    private fun requestConcatRedPoint() {
        if (mNewAddFriendsModel == null) {
            mNewAddFriendsModel = NewAddFriendsModel()
        }
        mNewAddFriendsModel?.getConcatRedPoint(object : IFriendRedPointCallback {
            override fun onFriendRedPoint(bean: FriendRedPointBean) {
                MLog.info(
                    TAG,
                    "requestConcatRedPoint ${bean.allCount} ${bean.phoneCount} ${bean.facebookCount} ${bean.zaloCount}"
                )
                setFriendRedPoint(bean.allCount, bean.phoneCount, bean.facebookCount, bean.zaloCount)
                notifyAllListener()
            }
        })
    }

    private val mAddrNotify = object : IProtoNotify<AddrNotify> {
        override fun serviceName(): String {
            return "net.ihago.base.srv.addrlist"
        }

        override fun onNotify(notify: AddrNotify) {
            // Notifies with any other uri, or with a null red field, are ignored.
            if (notify.uri == EAddrNotifyUri.kAddrUriRedPoint) {
                MLog.info(TAG, "kAddrUriRedPoint")
                notify.red?.run {
                    MLog.info(TAG, "kAddrUriRedPoint $all_count $phone_count $fb_count $zalo_count")
                    setFriendRedPoint(all_count, phone_count, fb_count, zalo_count)
                    notifyAllListener()
                }
            }
        }
    }

    private fun registerNotify() {
        ProtoManager.getInstance().registerNotify(mAddrNotify)
    }

    private fun notifyAllListener() {
        mNewFriendListener.forEach {
            it.onNewFriend(mFriendRedPointBean)
        }
    }

    override fun addNewFriendNotifyListener(listener: INewFriendListener) {
        // Duplicate adds are ignored, so each listener is called once per update.
        if (mNewFriendListener.contains(listener))
            return
        mNewFriendListener.add(listener)
    }

    override fun removeNewFriendNotifyListener(listener: INewFriendListener) {
        mNewFriendListener.remove(listener)
    }


    /**
     * Overwrites the fields of the existing bean instead of replacing it, so references held by
     * listeners stay current. It does not notify on its own; the callers here call
     * notifyAllListener afterwards.
     */
    fun setFriendRedPoint(allCount: Long, phoneCount: Long, facebookCount: Long, zaloCount: Long) {
        mFriendRedPointBean.allCount = allCount
        mFriendRedPointBean.phoneCount = phoneCount
        mFriendRedPointBean.facebookCount = facebookCount
        mFriendRedPointBean.zaloCount = zaloCount
    }

}
