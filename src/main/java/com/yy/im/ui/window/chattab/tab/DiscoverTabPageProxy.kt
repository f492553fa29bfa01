/*
 * Wraps the discovery channel page from IDiscoverChannelService behind ITabPageView. It creates
 * that page lazily on first access and forwards show, hide and destroy to it.
 */
package com.yy.im.ui.window.chattab.tab

import android.content.Context
import android.view.View
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.hiyo.channel.module.recommend.base.IDiscoverChannelService
import com.yy.hiyo.channel.module.recommend.base.widget.IDiscoveryChannelTabPage
import com.yy.hiyo.im.base.data.ITabPageView

/**
 * IDiscoveryChannelTabPage代理控制
 */
class DiscoverTabPageProxy(context: Context) : ITabPageView {

    /**
     * The block runs once. If the service manager or the service is missing, null is cached, so
     * the lifecycle calls do nothing.
     */
    private val pageDelegate: Lazy<IDiscoveryChannelTabPage?> = lazy {
        ServiceManagerProxy.getServiceManager()?.run {
            this.getService(IDiscoverChannelService::class.java)?.run {
                createDiscoverChannelTabPage(context)
            }
        }
    }

    val page: IDiscoveryChannelTabPage?
        get() = pageDelegate.value

    /**
     * The non-null assertion throws when no page could be created.
     */
    override fun getView(): View {
        return page!!.view
    }

    override fun onShow(fromTab: Boolean) {
        page?.onShow()
    }

    override fun onHide(fromTab: Boolean) {
        page?.onHide()
    }

    override fun onDestroy() {
        page?.onDestroy()
    }

}
