/*
 * Shows one recommendation entry on the IM page, either a discover-group layout or a room card,
 * driven by a LiveData of RecommendItem supplied by ChannelGroupRecommendViewModel. onImPageShow
 * subscribes to recommendVM.recommend() with a forever observer, and onImPageHide detaches it, so
 * the two calls must be paired. Each emission goes through onDataUpdate, which hides the view on
 * null; otherwise it switches between the two child layouts, binds texts and icons for the room
 * subtype, and reports a show event. A tap is forwarded to the view model. A long press reports an
 * event and opens a popup whose delete button calls recommendVM.delete().
 */
package com.yy.im.ui.component

import android.content.Context
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import biz.PluginType
import com.yy.appbase.extensions.setGone
import com.yy.appbase.extensions.setVisible
import com.yy.appbase.extensions.toThumb
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.ui.widget.image.CircleImageView
import com.yy.appbase.unifyconfig.BssCode
import com.yy.appbase.unifyconfig.UnifyConfig
import com.yy.appbase.unifyconfig.config.IMSocialRoomRecommendConfig
import com.yy.base.imageloader.ImageLoader
import com.yy.base.logger.MLog
import com.yy.base.memoryrecycle.views.YYConstraintLayout
import com.yy.base.memoryrecycle.views.YYFrameLayout
import com.yy.base.memoryrecycle.views.YYImageView
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.ResourceUtils
import com.yy.framework.core.ui.dialog.frame.DialogLinkManager
import com.yy.framework.core.ui.dialog.popmenu.ButtonItem
import com.yy.hiyo.game.service.IGameInfoService
import com.yy.im.R
import com.yy.im.interfaces.IComponent
import com.yy.im.utils.HotRecommendConfigUtil
import com.yy.im.viewmodel.ChannelGroupRecommendViewModel
import com.yy.im.viewmodel.RecommendItem
import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis

/**
 * 推荐群组component
 */
class ChannelGroupRecommendComponent(context: Context, private val recommendVM: ChannelGroupRecommendViewModel) :
    YYFrameLayout(context), IComponent {

    /**
     * The source currently being observed, kept so its observer can be removed when the source is
     * replaced or the page hides.
     */
    private var recommendLiveData: LiveData<RecommendItem>? = null
    private var mDialogLinkManager = DialogLinkManager(context)

    init {
        inflate(context, R.layout.im_channel_group_recommend_component, this)
        // Taps go straight to the view model; the component does not look at the current item
        // here.
        setOnClickListener {
            recommendVM.click()
        }
        setOnLongClickListener {
            // The event and the delete dialog happen only while an item is present; with no value
            // the press still returns true, so the gesture is consumed with no action.
            recommendLiveData?.value?.let {
                // Group items report "35" and every Room subtype reports "34", the same mapping
                // the delete callback uses.
                val groupType = if (it is RecommendItem.Group) {
                    "35"
                } else {
                    "34"
                }
                HiidoStatis.reportEvent(
                    HiidoEvent.obtain().eventId("20023781")
                        .put("function_id", "message_press")
                        .put("message_group_type", "3")
                        .put("message_group_type_detail", groupType)
                )
                showDialogBottom()
                return@setOnLongClickListener true
            }
            true
        }
        // The view starts hidden until the first non-null item arrives through onDataUpdate.
        setGone(this)
    }

    /**
     * Removes the shared observer from the old source before adding it to the new one, so the
     * single Observer instance is never registered on two sources. Passing null only detaches.
     * Because observeForever is not tied to a lifecycle, this removal is the only place the
     * subscription ends.
     */
    private fun setRecommendLiveData(value: LiveData<RecommendItem>?) {
        recommendLiveData?.removeObserver(onRecommendDataUpdate)
        // observeForever delivers the value already held by the LiveData right away, so the card
        // renders as soon as the page shows.
        value?.observeForever(onRecommendDataUpdate)
        recommendLiveData = value
    }

    /**
     * This is declared after the init block but is used only by setRecommendLiveData, which runs
     * later from onImPageShow and onImPageHide, so it is already initialized by then.
     */
    private val onRecommendDataUpdate = Observer<RecommendItem> {
        onDataUpdate(it)
    }


    /**
     * Null hides the whole component. A Group item only toggles layouts, while a Room item binds
     * name, icon, tag, subtitle and state icon before showing the channel layout.
     */
    private fun onDataUpdate(recommendRes: RecommendItem?) {
        if (recommendRes == null) {
            setGone(this)
            return
        }
        // No text or image is bound for a Group, so the discover-group layout shows what its
        // layout resource defines.
        if (recommendRes is RecommendItem.Group) {
            HiidoStatis.reportEvent(
                HiidoEvent.obtain().eventId("20023799")
                    .put("function_id", "channel_im_discoverygroup_show")
                    .put("discoverd_group_source", "4")
            )
            val mDiscoverGroupLayout: YYConstraintLayout = findViewById(R.id.mDiscoverGroupLayout)
            setVisible(mDiscoverGroupLayout)
            val mChannelLayout: YYConstraintLayout = findViewById(R.id.mChannelLayout)
            setGone(mChannelLayout)
            setVisible(this)
        } else {
            // Every item that is not a Group is handled as a Room; the cast relies on those being
            // the only two kinds.
            val item = (recommendRes as RecommendItem.Room).roomTabItem
            MLog.debug("IM_RECOMMEND", "name=${item.name}")
            val mTvName: YYTextView = findViewById(R.id.mTvName)
            mTvName.text = item.name
            val mTvSubTitle: YYTextView = findViewById(R.id.mTvSubtitle)
            // Each subtype branch below replaces this subtitle with its own text.
            mTvSubTitle.text = item.text
            ImageLoader.loadImage(
                findViewById<CircleImageView>(R.id.mIvIcon), item.url
            )
            // Each branch sets the tag and subtitle and chooses a decorative icon. It shows one of
            // the small and big icons and hides the other, so an icon from a previous item does
            // not stay visible.
            when (recommendRes) {
                is RecommendItem.Room.Communication -> {
                    findViewById<YYTextView>(R.id.mTvTag)
                        .text = "[${ResourceUtils.getString(R.string.btn_invite_contact_person)}]"
                    findViewById<YYTextView>(R.id.mTvSubtitle)
                        .setText(R.string.desc_chat_session_recommend_communicate_room)
                    findViewById<YYImageView>(R.id.recommendRoomSmallIcon).setImageResource(R.drawable.icon_im_recommend_coumunicate_room)
                    findViewById<YYImageView>(R.id.recommendRoomSmallIcon).setVisibility(View.VISIBLE)
                    findViewById<YYImageView>(R.id.recommendRoomBigIcon).setVisibility(View.GONE)
                }
                is RecommendItem.Room.GangUp -> {
                    findViewById<YYTextView>(R.id.mTvTag)
                        .text = "[${ResourceUtils.getString(R.string.btn_invite_contact_person)}]"
                    findViewById<YYTextView>(R.id.mTvSubtitle)
                        .setText(R.string.desc_chat_session_recommend_ganp_up_room)
                    // The icon URL comes from unified config, keyed by gameid. If the config is
                    // missing or has another type, gangUpIcon is null and the big icon is hidden.
                    val gangUpIcon = (UnifyConfig.getConfigData(BssCode.IM_SOCIAL_ROOM_RECOMMEND_GANG_UP_ICON) as?
                        IMSocialRoomRecommendConfig)?.getIcon(item.gameid)
                    if (gangUpIcon.isNullOrBlank()) {
                        findViewById<YYImageView>(R.id.recommendRoomBigIcon).setVisibility(View.GONE)
                    } else {
                        // The config URL is passed through toThumb(50, 50) before loading.
                        ImageLoader.loadImage(
                            findViewById<YYImageView>(R.id.recommendRoomBigIcon), gangUpIcon.toThumb(50, 50)
                        )
                        findViewById<YYImageView>(R.id.recommendRoomBigIcon).setVisibility(View.VISIBLE)
                    }
                    findViewById<YYImageView>(R.id.recommendRoomSmallIcon).setVisibility(View.GONE)
                }
                is RecommendItem.Room.Hot -> {
                    // The plugin type picks the tag. For KTV and the fallback branch, the subtitle
                    // is the game name looked up by gameid, or empty when the service or game info
                    // is unavailable.
                    when (item.plugin_type) {
                        PluginType.PT_CHAT.value -> {
                            findViewById<YYTextView>(R.id.mTvTag)
                                .setText(R.string.chat_session_recommend_plugin_chat)
                            findViewById<YYTextView>(R.id.mTvSubtitle)
                                .setText(R.string.chat_session_recommend_plugin_chat_name)
                        }
                        PluginType.PT_MAKEFRIENDS.value -> {
                            findViewById<YYTextView>(R.id.mTvTag)
                                .setText(R.string.chat_session_recommend_plugin_date)
                            findViewById<YYTextView>(R.id.mTvSubtitle)
                                .setText(R.string.chat_session_recommend_plugin_date_name)
                        }
                        PluginType.PT_KTV.value -> {
                            val gameInfo = ServiceManagerProxy.getServiceManager()
                                ?.getService(IGameInfoService::class.java)
                                ?.getGameInfoByGid(item.gameid)
                            findViewById<YYTextView>(R.id.mTvTag)
                                .setText(R.string.chat_session_recommend_plugin_sing)
                            findViewById<YYTextView>(R.id.mTvSubtitle)
                                .text = gameInfo?.gname ?: ""
                        }
                        PluginType.PT_RADIO.value -> {
                            // Unlike the other Hot tags, the radio tag is wrapped in brackets
                            // around its string resource.
                            findViewById<YYTextView>(R.id.mTvTag)
                                .text = "[${ResourceUtils.getString(R.string.chat_session_recommend_plugin_live)}]"
                            findViewById<YYTextView>(R.id.mTvSubtitle)
                                .setText(R.string.chat_session_recommend_plugin_lve_name)
                        }
                        else -> {
                            val gameInfo = ServiceManagerProxy.getServiceManager()
                                ?.getService(IGameInfoService::class.java)
                                ?.getGameInfoByGid(item.gameid)
                            findViewById<YYTextView>(R.id.mTvTag)
                                .setText(R.string.chat_session_recommend_plugin_game)
                            findViewById<YYTextView>(R.id.mTvSubtitle)
                                .text = gameInfo?.gname ?: ""
                        }
                    }
                    findViewById<YYImageView>(R.id.recommendRoomSmallIcon)
                        .setImageResource(R.drawable.icon_im_chat_session_hot)
                    findViewById<YYImageView>(R.id.recommendRoomSmallIcon).setVisibility(View.VISIBLE)
                    findViewById<YYImageView>(R.id.recommendRoomBigIcon).setVisibility(View.GONE)
                }
            }

            // The state icon is set on every update, using live for video rooms and voice-room
            // otherwise, so it always matches the current item.
            if (item.video) {
                findViewById<YYImageView>(R.id.pluginTypeOfRoom)
                    .setImageResource(R.drawable.im_page_online_state_live)
            } else {
                findViewById<YYImageView>(R.id.pluginTypeOfRoom)
                    .setImageResource(R.drawable.im_page_online_state_voice_room)
            }
            // Only Hot items count toward the daily show counter. Each emission counts, including
            // the re-delivery that happens on every page show.
            if (recommendRes is RecommendItem.Room.Hot) {
                HotRecommendConfigUtil.todayAddShowCount()
            }
            val mDiscoverGroupLayout: YYConstraintLayout = findViewById(R.id.mDiscoverGroupLayout)
            setGone(mDiscoverGroupLayout)
            val mChannelLayout: YYConstraintLayout = findViewById(R.id.mChannelLayout)
            setVisible(mChannelLayout)
            // The recommend_reason when has no else, which compiles only if it covers every Room
            // subtype: Hot maps to "1", Communication to "2" and GangUp to "3".
            HiidoStatis.reportEvent(
                HiidoEvent.obtain().eventId("20023799")
                    .put("function_id", "channel_im_recommend_show")
                    .put("gid", item.gameid)
                    .put("room_id", item.id)
                    .put("token", recommendRes.token)
                    .put(
                        "recommend_reason", when (recommendRes) {
                            is RecommendItem.Room.Hot -> "1"
                            is RecommendItem.Room.Communication -> "2"
                            is RecommendItem.Room.GangUp -> "3"
                        }
                    )
            )
            setVisible(this)
        }
    }

    /**
     * Subscribes again on every page show, which re-renders the card and reports the show events
     * again.
     */
    fun onImPageShow() {
        setRecommendLiveData(recommendVM.recommend())
    }

    /**
     * Only detaches the observer; the view keeps its last content and visibility.
     */
    fun onImPageHide() {
        setRecommendLiveData(null)
    }

    override fun getRoot(): ChannelGroupRecommendComponent {
        return this
    }

    /**
     * Subscription is driven by page show and hide, not by window attach, so this only logs.
     */
    override fun onWindowAttach() {
        MLog.debug("IM_RECOMMEND", "onWindowAttach")
    }

    override fun onWindowDetach() {
        MLog.debug("IM_RECOMMEND", "onWindowDetach")
    }

    /**
     * Builds a one-entry popup whose single delete button reports a click event and then asks the
     * view model to delete the recommendation.
     */
    private fun showDialogBottom() {
        val buttonList: MutableList<ButtonItem> = ArrayList(1)
        // 删除本条记录
        val deleteButton1 = ButtonItem(ResourceUtils.getString(R.string.button_delete),
            object : ButtonItem.OnClickListener {
                override fun onClick() {
                    // The item is read when the button is tapped, not when the long press
                    // happened. If the page was hidden in between, the value is null and "34" is
                    // reported.
                    val groupType = if (recommendLiveData?.value is RecommendItem.Group) {
                        "35"
                    } else {
                        "34"
                    }
                    HiidoStatis.reportEvent(
                        HiidoEvent.obtain().eventId("20023781")
                            .put("function_id", "message_press_click")
                            .put("message_group_type", "3")
                            .put("message_press_type_detail", "1")
                            .put("message_group_type_detail", groupType)
                    )
                    // This callback does not change the view; hiding the card depends on the
                    // LiveData later emitting null.
                    recommendVM.delete()
                }
            })
        buttonList.add(deleteButton1)
        mDialogLinkManager.showCommonPopupDialog(buttonList, true, true)
    }

}
