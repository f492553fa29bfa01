/*
 * Renders the title bar of a one-to-one chat: a back button, the other user's avatar, name and mic
 * indicator with a wave animation, the local voice toggle, a follow button, and an online/distance
 * line. Every constructor runs init, which inflates the layout, binds the child views, and then
 * sets up the wave, the follow view and the voice button. updateUserInfo stores the target uid,
 * which the follow listener and the voice-click report read. It then binds the follow status and
 * requests online status, and the reply fills the distance and time texts. Two flags hold the
 * voice state, and the wave starts only when both are true and a status of 2 arrives.
 */
package com.yy.im.module.room

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import com.yy.appbase.abtest.newab.NAB
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.extensions.setGone
import com.yy.appbase.extensions.setVisible
import com.yy.appbase.kvo.UserInfoKS
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.ui.widget.headframe.HeadFrameImageView
import com.yy.appbase.ui.widget.waveview.WaveView
import com.yy.base.env.RuntimeContext
import com.yy.base.featurelog.FeatureLog
import com.yy.base.imageloader.ImageLoader
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.base.logger.MLog
import com.yy.base.memoryrecycle.views.YYConstraintLayout
import com.yy.base.memoryrecycle.views.YYImageView
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.DateUtils
import com.yy.base.utils.MikeDeviceFilterUtils
import com.yy.base.utils.ResourceUtils
import com.yy.base.utils.YYImageUtils
import com.yy.hiyo.bbs.DiscoverABHelper
import com.yy.hiyo.bbs.base.BBSUtils
import com.yy.hiyo.login.base.utils.GuestLoginUtils
import com.yy.hiyo.proto.callback.SimpleProtoCallback
import com.yy.hiyo.relation.base.data.Relation
import com.yy.hiyo.relation.base.data.RelationInfo
import com.yy.hiyo.relation.base.follow.FollowerUtils
import com.yy.hiyo.relation.base.follow.view.IFollowClickInterceptor
import com.yy.hiyo.relation.base.follow.view.IFollowStatusListener
import com.yy.im.R
import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis
import net.ihago.base.srv.strategy.GetUserStatusRes

class SingleUserIMTitleLayout : YYConstraintLayout {
  private var mIvTargetUserAvatar: HeadFrameImageView? = null
  private var mIvBack: YYImageView? = null
  private var mIvTargetVoiceStatus: YYImageView? = null
  /**
   * Set to true by target status 1 and to false by status 0. Status 3 stops the wave but leaves
   * this flag unchanged.
   */
  private var mIsTargetVoiceOpen = false
  /**
   * Flipped by each accepted voice-button click and set by updateMyVoiceStatus for statuses 0 and
   * 1. updateTargetVoiceStatus reads it to decide whether the wave may start.
   */
  private var mIsVoiceOpen = false
  private var mWvRight: WaveView? = null
  private var mIMicButtonClickListener: IMicButtonClickListener? = null
  private var mIvVoice: YYImageView? = null
  /**
   * Stays 0 until updateUserInfo receives non-null info. The follow listener ignores updates for
   * any other uid, and the online request is sent for this uid.
   */
  private var mTargetUserUid: Long = 0
  private var mTvTargetUserName: YYTextView? = null

  /**
   * These four views form the distance/online line. getNewDistance hides the whole line when the
   * rec value is NAB.A.
   */
  private var mNewDistanceLayout : View? = null
  private var mNewDistance : TextView? = null
  private var mNewTime : TextView? = null
  private var mNewDistanceDivider : View? = null

  private fun init() {
    // Inflating with attachToRoot true makes the layout's views children of this view, so the
    // findViewById calls below can find them.
    LayoutInflater.from(context).inflate(R.layout.layout_im_title_single_user_layout, this, true)
    mIvBack = findViewById<View>(R.id.iv_back) as YYImageView
    mIvTargetUserAvatar = findViewById<View>(R.id.iv_right_header) as HeadFrameImageView
    mIvTargetVoiceStatus = findViewById<View>(R.id.iv_right_voice) as YYImageView
    mWvRight = findViewById<View>(R.id.wv_right_header) as WaveView
    mIvVoice = findViewById<View>(R.id.iv_voice) as YYImageView
    mTvTargetUserName = findViewById<View>(R.id.tv_right_name) as YYTextView
    mIvTargetVoiceStatus = findViewById<View>(R.id.iv_right_voice) as YYImageView
    mNewDistanceLayout = findViewById(R.id.tv_im_new_distance_layout)
    mNewDistance = findViewById(R.id.tv_im_new_distance)
    mNewTime = findViewById(R.id.tv_im_new_time)
    mNewDistanceDivider = findViewById(R.id.tv_im_new_distance_divider)

    initWaWave()
    initFollowView()
    initVoiceIcon()
    setBackgroundColor(ResourceUtils.getColor(R.color.c_fdfdfd))
  }

  private fun initWaWave() {
    // The wave's starting radius is half the avatar dimension, so a 40dp avatar starts the wave at
    // 20dp.
    val width: Int = ResourceUtils.getDimen(R.dimen.im_root_avatar_size) / 2

    mWvRight?.apply {
      setDuration(5000)
      setStyle(Paint.Style.FILL)
      setColor(ResourceUtils.getColor(R.color.wave_color))
      setInterpolator(LinearOutSlowInInterpolator())
      setInitialRadius(width)
    }
  }

  /**
   * The view is first accessed inside initFollowView during construction, so it exists before any
   * other method runs. Lazy mode NONE does no locking.
   */
  private val followView: SimpleMessageFollowView by lazy(LazyThreadSafetyMode.NONE) {
    SimpleMessageFollowView(context).apply {
      setDefaultTextSize(SimpleMessageFollowView.BIG_FONT_SIZE_WEIGHT)
    }
  }

  private fun initFollowView() {
    findViewById<ViewGroup>(R.id.fl_follow).addView(followView)
    // Hides the button once the target is followed. Otherwise it shows the button and reports a
    // show event, which happens again on every not-followed update for this uid.
    followView.setFollowStatusListener(object : IFollowStatusListener {
      override fun updateFollowStatus(followStatus: RelationInfo, oldStatus: Relation?) {
        if (followStatus.uid == mTargetUserUid) {
          if (followStatus.isFollow()) {
            followView.setGone()
          } else {
            followView.setVisible()
            HiidoStatis.reportEvent(
                HiidoEvent.obtain().eventId("20023799")
                    .put("function_id", "follow_btn_show")
                    .put("act_uid", followStatus.uid.toString())
            )
          }
        }
      }
    })

    followView.setClickInterceptor(object : IFollowClickInterceptor {
      // Calls onFollowClick on every follow click, then returns false.
      override fun interceptor(followStatus: RelationInfo): Boolean {
        onFollowClick?.invoke()
        return false
      }
    })
  }

  /**
   * An optional observer for follow clicks. When it is null, follow clicks only reach the follow
   * view's own handling.
   */
  var onFollowClick: (() -> Unit)? = null

  private fun initVoiceIcon() {
    mIvVoice?.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        // When the guest check returns true, the click ends here and the voice state does not
        // change.
        if (GuestLoginUtils.checkAndShowGuide(17)) {
          return
        }
        if(MikeDeviceFilterUtils.needClickDelay()){
          return
        }
        // This flips only the local flag; the icon changes later through updateMyVoiceStatus. Only
        // the switch to on reports an event, and the listener receives the new state.
        if(mIsVoiceOpen){
          mIsVoiceOpen = false
        }else{
          HiidoStatis.reportEvent(
              HiidoEvent.obtain().eventId("20023799")
                  .put("function_id", "open_voice")
                  .put("act_uid", mTargetUserUid.toString())
          )
          mIsVoiceOpen = true
        }
        if(mIMicButtonClickListener != null){
          mIMicButtonClickListener?.onSwitch(v,mIsVoiceOpen)
        }
      }
    })
  }

  fun updateOtherHeadFrame(headFrameUrl: String){
    // An empty URL leaves the current head frame in place.
    if(headFrameUrl.length>0){
      mIvTargetUserAvatar?.setHeadFrame(headFrameUrl)
    }
  }

  fun setOnBackButtonClickListener(listener: OnClickListener?) {
    mIvBack?.setOnClickListener(listener)
  }

  /**
   * 更新对方麦状态
   * @param status 0：没声音 ，1：有声音，2:改变声音, 3 :关闭声音
   */
  fun updateTargetVoiceStatus(status: Int) {
    // The icon is updated before the flags. Status 2 has no icon branch in updateMicStatus, so it
    // only affects the wave.
    updateMicStatus(mIvTargetVoiceStatus!!, status)
    if (status == 0) {
      mIsTargetVoiceOpen = false
      stopRightWaveView()
    } else if(status == 3){
      stopRightWaveView()
    } else if (status == 1) {
      mIsTargetVoiceOpen = true
    } else if (status == 2 && mIsVoiceOpen && mIsTargetVoiceOpen) {
      startRightWaveView()
    }
  }

  private fun updateMicStatus(
    ivMic: YYImageView,
    status: Int
  ) {
    // The voice_status tag remembers the last 0 or 1, so status 3 can restore the matching icon.
    // Status 2 and any other value leave the view untouched.
    when(status){
      0 -> {
        ivMic.setBackgroundResource(R.drawable.im_title_mic_portrait_close)
        ivMic.setTag(R.id.voice_status,0)
      }
      1 -> {
        ivMic.setBackgroundResource(R.drawable.im_title_portrati_mic_open)
        ivMic.setTag(R.id.voice_status,1)
      }
      3 -> {
        val openStatus = ivMic.getTag(R.id.voice_status)
        // If status 3 arrives before any 0 or 1 has set the tag, the closed icon is shown.
        if(openStatus is Int && openStatus == 1){
          ivMic.setBackgroundResource(R.drawable.im_title_portrati_mic_open)
        }else{
          ivMic.setBackgroundResource(R.drawable.im_title_mic_portrait_close)
        }
      }
    }
  }

  private fun startRightWaveView() {
    mWvRight?.start()
  }

  private fun stopRightWaveView() {
    mWvRight?.stop()
  }

  /**
   * All three constructors call init after the superclass is built, so every field is bound before
   * any public method can run.
   */
  constructor(context: Context) : super(context) {
    init()
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    init()
  }

  constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
      context,
      attrs,
      defStyle
  ) {
    init()
  }

  fun setOnTargetUserAvatarClickListener(listener: OnClickListener?) {
    mIvTargetUserAvatar?.setOnClickListener(listener)
  }

  fun setOnTargetUserNameClickListener(listener: OnClickListener?) {
    mTvTargetUserName?.setOnClickListener(listener)
  }

  interface IMicButtonClickListener{
    fun onSwitch(
      view: View,
      turnOn: Boolean
    )
  }

  fun setMicButtonClickListener(listener: IMicButtonClickListener?) {
    mIMicButtonClickListener = listener
  }

  fun updateUserInfo(targetUserInfo: UserInfoKS?) {
    // Null info clears only the name. The uid, avatar, follow binding and distance line keep their
    // previous values.
    if (targetUserInfo != null) {
      mTargetUserUid = targetUserInfo.uid
      mTvTargetUserName?.setText(targetUserInfo.nick)
      showAvatar(mIvTargetUserAvatar?.circleImageView, targetUserInfo)

      followView.bindFollowStatus(mTargetUserUid, FollowerUtils.enterType2ePath(15.toString()))
      getNewDistance(targetUserInfo)
    } else {
      mTvTargetUserName?.setText("")
    }
  }

  internal fun showAvatar(
    avatarView: RecycleImageView?, bean: UserInfoKS?
  ) {
    if (bean == null) {
      avatarView?.setImageResource(R.drawable.icon_avatar_default_female)
      return
    }

    // The male placeholder is used only when sex equals UserInfoKS.MALE; any other value gets the
    // female one.
    val defaultAvatar = if (bean.sex == UserInfoKS.MALE) {
      R.drawable.icon_avatar_default_male
    } else {
      R.drawable.icon_avatar_default_female
    }

    // The thumbnail postfix is appended to the avatar URL, and the same default drawable is passed
    // for both drawable arguments.
    ImageLoader.loadImage(avatarView, bean.avatar + YYImageUtils.getThumbnailPostfix(75),
        defaultAvatar, defaultAvatar)
  }


  /**
   * 更新麦状态
   *  @param status 0：没声音 ，1：有声音，2:改变声音,3 :关闭声音
   */
  fun updateMyVoiceStatus(status: Int) {
    if (RuntimeContext.sIsDebuggable) {
      FeatureLog.i("FTVoice", "updateMyVoiceStatus status = $status")
    }
    // Status 3 changes nothing. Status 2 only logs the current flag in debug builds.
    if (status == 0) {
      mIsVoiceOpen = false
      mIvVoice?.setImageResource(R.drawable.im_title_my_voice_off)
    } else if(status == 3){

    } else if (status == 1) {
      mIsVoiceOpen = true
      mIvVoice?.setImageResource(R.drawable.im_title_my_voice_on)
    } else if (status == 2) {
      if (RuntimeContext.sIsDebuggable) {
        FeatureLog.i("FTVoice", "updateMyVoiceStatus mIsVoiceOpen = $mIsVoiceOpen")
      }
    }
  }

  fun getNewDistance(targetUserInfo : UserInfoKS) {
    // Under NAB.A the line is hidden and no request is sent.
    val recValue = DiscoverABHelper.getRecValue()
    if (NAB.A == recValue) {
      mNewDistanceLayout?.visibility = View.GONE
      return
    }
    // The request uses mTargetUserUid. When called from updateUserInfo, this field has just been
    // set to targetUserInfo.uid.
    ServiceManagerProxy.getService(IUserInfoService::class.java).requestUserOnline(mTargetUserUid,object : SimpleProtoCallback<GetUserStatusRes>() {

        override fun onResponse(res: GetUserStatusRes, code: Long, msgTip: String) {
          super.onResponse(res, code, msgTip)

          MLog.info(
              "SingleUserIMTitleLayout",
              "getNewOnlineInfo : $res"
          )
          // An empty users list returns before the visibility change, so the line keeps its
          // earlier state.
          if (res.users.size <= 0) {
            return
          }

          mNewDistanceLayout?.visibility = View.VISIBLE
          val newOnlineInfo = res.users[0]
          // The local age comes from the current account's user info as returned by the user info
          // service.
          val myAge =
            DateUtils.getAge(
                ServiceManagerProxy.getService(IUserInfoService::class.java).getUserInfo(AccountUtil.getUid()).birthday
            )
          val targetUserAge = DateUtils.getAge(targetUserInfo.birthday)
          var country = targetUserInfo.country ?: ""

          country = country.toUpperCase()
          // A null country becomes "" and is treated as non-American. For example, with country
          // "us" and ages 17 and 20, the 18 minimum hides the distance. With "DE" and the same
          // ages, the 16 minimum shows it, but only if the rec value re-read below is NAB.E.
          val isAmerica = "US" == country || "BR" == country || "ES" == country

          MLog.info(
              "SingleUserIMTitleLayout",
              "getNewOnlineInfo myAge: $myAge, otherAge: $targetUserAge, otherCountry: $country"
          )
          // Distance is shown only above the regional minimum age for both users
          if (!TextUtils.isEmpty(newOnlineInfo.dist)
              && (!isAmerica || myAge >= 18 && targetUserAge >= 18)
              && (isAmerica || myAge >= 16 && targetUserAge >= 16)
              && NAB.E == DiscoverABHelper.getRecValue()
          ) {
            mNewDistanceDivider?.visibility = View.VISIBLE
            mNewDistance?.text = newOnlineInfo.dist
          } else {
            mNewDistance?.text = ""
            mNewDistanceDivider?.visibility = View.GONE
          }

          // Shows an online label, or else the formatted offline time when offline_at is positive.
          // When neither applies, only the distance and divider are cleared, and mNewTime keeps
          // its earlier text.
          if (newOnlineInfo.online) {
            mNewTime?.text = context.getString(R.string.im_new_distance_online)
          } else if (newOnlineInfo.offline_at > 0) {
            mNewTime?.text = BBSUtils.formatPostTimeWithMax(newOnlineInfo.offline_at)
          } else {
            mNewDistance?.text = ""
            mNewDistanceDivider?.visibility = View.GONE
          }
        }

    })
  }

  /**
   * The follow view was created during init, so this call releases its binding without creating a
   * new view.
   */
  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    followView.removeBinding()
  }
}
