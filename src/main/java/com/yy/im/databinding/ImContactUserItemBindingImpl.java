/*
 * Keeps one contact user row in sync with a UserInfoViewItem. setData and property notifications
 * from the item set bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the lock and updates only the views whose inputs are dirty. Bits 0 to 3
 * track the item, its uid, its online record and its nick. Bit 4 is set by invalidateAll so that
 * the first pass updates every view. Views are located once at construction, and the item is
 * observed through local field slot 0.
 */
package com.yy.im.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.yy.appbase.data.UserOnlineDBBean;
import com.yy.appbase.ui.widget.image.CircleImageView;
import com.yy.base.imageloader.view.RecycleImageView;
import com.yy.base.memoryrecycle.views.YYImageView;
import com.yy.base.memoryrecycle.views.YYLinearLayout;
import com.yy.base.memoryrecycle.views.YYRelativeLayout;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.framework.core.ui.svga.YYSvgaImageView;
import com.yy.hiyo.relation.base.follow.view.FollowView;
import com.yy.im.BR;
import com.yy.im.R;
import com.yy.im.model.UserInfoViewItem;
import com.yy.im.viewmodel.ViewBindingUtils;

public class ImContactUserItemBindingImpl extends ImContactUserItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Only ll_nick is found by id, into slot 11; the other bound views are located through their
    // binding tags, which the constructor then clears.
    sViewsWithIds.put(R.id.ll_nick, 11);
  }
  // views
  @NonNull
  private final YYRelativeLayout mboundView0;
  @NonNull
  private final YYLinearLayout mboundView6;
  // dirty flag
  private long mDirtyFlags = -1L;

  public ImContactUserItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills a 12-slot array indexed as in the casts below: 0 is the root layout, 6 is
    // the nick row wrapper, and the other slots from 1 to 11 are the public views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private ImContactUserItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count of 1 reserves slot 0, which setData uses to observe the item.
    super(bindingComponent, root, 1
        , (FollowView) bindings[9]
        , (CircleImageView) bindings[1]
        , (YYImageView) bindings[10]
        , (YYImageView) bindings[2]
        , (YYLinearLayout) bindings[11]
        , (YYSvgaImageView) bindings[3]
        , (YYImageView) bindings[7]
        , (RecycleImageView) bindings[5]
        , (YYTextView) bindings[4]
        , (YYTextView) bindings[8]
        );
    this.followView.setTag(null);
    this.ivAvatar.setTag(null);
    this.ivEnter.setTag(null);
    this.ivOnline.setTag(null);
    this.mboundView0 = (YYRelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView6 = (YYLinearLayout) bindings[6];
    this.mboundView6.setTag(null);
    this.onlineSvga.setTag(null);
    this.sex.setTag(null);
    this.tvBbsLogo.setTag(null);
    this.tvName.setTag(null);
    this.userMsg.setTag(null);
    // setRootTag links the root back to this binding so a later bind call on that view can find
    // it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites rather than ORs. Bit 4 alone sends every mask check in executeBindings down
        // its branch, because each mask includes 0x10.
        mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Any variable id other than data returns false, so the caller can tell the value was not
      // applied.
      if (BR.data == variableId) {
        setData((UserInfoViewItem) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setData(@Nullable UserInfoViewItem Data) {
    // Registration runs before mData is assigned. It moves the listener from the previous item to
    // the new one, and a null item only drops the old listener.
    updateRegistration(0, Data);
    this.mData = Data;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.data);
    // Bit 0 is included in every group mask in executeBindings, so a new item refreshes all views.
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Slot 0 is the only observed field, so notifications from any other slot are ignored.
        return onChangeData((UserInfoViewItem) object, fieldId);
    }
    return false;
  }
  private boolean onChangeData(UserInfoViewItem Data, int fieldId) {
    // BR._all means any property may have changed, so it marks the whole item dirty, as setData
    // does.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.uid) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == BR.userOnlineDBBean) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == BR.nick) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    // Properties other than uid, the online record and nick return false and schedule no rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and clear under the lock, so a change arriving mid-pass sets fresh bits and
      // schedules another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean dataUserOnlineDBBeanIsNullOrOffline = false;
    int dataUserOnlineDBBeanIsNullOrOfflineViewGONEViewVISIBLE = 0;
    int dataSex = 0;
    Drawable dataIsNewBooleanTrueMboundView0ContextAndroidxAppcompatAppCompatResourcesGetDrawableMboundView0ContextIdDrawablebg_item_new_friend_selecMboundView0ContextAndroidxAppcompatAppCompatResourcesGetDrawableMboundView0ContextIdDrawablebg_item_selector = null;
    int dataUid10 = 0;
    UserOnlineDBBean dataUserOnlineDBBean = null;
    // Read once, so every view below is bound from the same item even if setData runs during the
    // pass.
    UserInfoViewItem data = mData;
    Drawable dataSexInt1Drawableicon_maleAndroidxAppcompatAppCompatResourcesGetDrawableSexContextIdInt0Drawableicon_female = null;
    boolean dataSexInt1 = false;
    boolean dataUid10xiaoLang = false;
    boolean dataUidInt10 = false;
    boolean dataIsNew = false;
    long dataUid = 0;
    boolean dataUserOnlineDBBeanIsOnline = false;
    boolean dataUserOnlineDBBeanIsOffline = false;
    boolean dataUserOnlineDBBeanIsNull = false;
    Drawable dataSexInt1DrawableiconmaleAndroidxAppcompatAppCompatResourcesGetDrawableSexContextIdInt1Drawablemale_bgAndroidxAppcompatAppCompatResourcesGetDrawableSexContextIdInt0Drawablefemale_bg = null;
    Drawable dataUid10xiaoLangAndroidxAppcompatAppCompatResourcesGetDrawableIvEnterContextIdInt0 = null;
    String dataNick = null;

    if ((dirtyFlags & 0x1fL) != 0) {



      // 0x15 covers a new item, the online record, or a full invalidate.
      if ((dirtyFlags & 0x15L) != 0) {
        // read data != null ? data.getUserOnlineDBBean() : null
        dataUserOnlineDBBean = ((data != null) ? data.getUserOnlineDBBean() : null);


        // read data.userOnlineDBBean == null
        dataUserOnlineDBBeanIsNull = (dataUserOnlineDBBean) == (null);
        // Bits from 0x20 upward are set only on the local copy to record which branch was taken.
        // Of these, only 0x8000 (record present) is read again, to decide whether isOnline may be
        // called.
        if ((dirtyFlags & 0x15L) != 0) {
          if (dataUserOnlineDBBeanIsNull) {
                  dirtyFlags |= 0x10000L;
          }
          else {
                  dirtyFlags |= 0x8000L;
          }
        }
      }
      // 0x13 covers a new item, uid, or a full invalidate. With a null item, uid stays 0, so the
      // row is treated as not uid 10.
      if ((dirtyFlags & 0x13L) != 0) {


        if (data != null) {
          // read data.uid
          dataUid = data.getUid();
        }


        // read data.uid == 10
        dataUid10xiaoLang = (dataUid) == (10);
        // read data.uid == 10
        dataUidInt10 = (dataUid) == (10);
        // read data.uid == 10 ? View.GONE : View.VISIBLE
        dataUid10 = ((dataUid) == (10)) ? (8) : (0);


        if ((dirtyFlags & 0x13L) != 0) {
          if (dataUid10xiaoLang) {
                  dirtyFlags |= 0x4000L;
          }
          else {
                  dirtyFlags |= 0x2000L;
          }
        }
        if ((dirtyFlags & 0x13L) != 0) {
          if (dataUidInt10) {
                  dirtyFlags |= 0x100L;
          }
          else {
                  dirtyFlags |= 0x80L;
          }
        }

        // read data.uid == 10 ? @drawable/icon_more : null
        dataUid10xiaoLangAndroidxAppcompatAppCompatResourcesGetDrawableIvEnterContextIdInt0 = ((dataUid10xiaoLang) ? (AppCompatResources.getDrawable(ivEnter.getContext(), R.drawable.icon_more)) : (null));
      }
      // 0x11 covers only a new item or a full invalidate. Sex, isNew and the views bound from the
      // whole item have no property bit of their own, so a notification for them alone is ignored
      // unless it is BR._all.
      if ((dirtyFlags & 0x11L) != 0) {


        if (data != null) {
          // read data.sex
          dataSex = data.getSex();
          // read data.isNew()
          dataIsNew = data.isNew();
        }


        if ((dirtyFlags & 0x11L) != 0) {
          if (dataIsNew) {
                  dirtyFlags |= 0x1000L;
          }
          else {
                  dirtyFlags |= 0x800L;
          }
        }
        // read data.sex == 1
        dataSexInt1 = (dataSex) == (1);


        // Example: sex 1 gives male_bg behind icon_male, while sex 0, sex 2 or a null item (sex
        // stays 0) gives female_bg and icon_female.
        dataSexInt1DrawableiconmaleAndroidxAppcompatAppCompatResourcesGetDrawableSexContextIdInt1Drawablemale_bgAndroidxAppcompatAppCompatResourcesGetDrawableSexContextIdInt0Drawablefemale_bg = ((dataSex) == (1)) ? (AppCompatResources.getDrawable(sex.getContext(), R.drawable.male_bg)) : (AppCompatResources.getDrawable(sex.getContext(), R.drawable.female_bg));
        if ((dirtyFlags & 0x11L) != 0) {
          if (dataSexInt1) {
                  dirtyFlags |= 0x400L;
                  dirtyFlags |= 0x40000L;
          }
          else {
                  dirtyFlags |= 0x200L;
                  dirtyFlags |= 0x20000L;
          }
        }

        // read data.sex == 1 ? @drawable/icon_male : @drawable/icon_female
        dataSexInt1Drawableicon_maleAndroidxAppcompatAppCompatResourcesGetDrawableSexContextIdInt0Drawableicon_female = ((dataSex) == (1)) ? (AppCompatResources.getDrawable(sex.getContext(), R.drawable.icon_male)) : (AppCompatResources.getDrawable(sex.getContext(), R.drawable.icon_female));
        // read data.isNew() ? @drawable/bg_item_new_friend_selector : @drawable/bg_item_selector
        dataIsNewBooleanTrueMboundView0ContextAndroidxAppcompatAppCompatResourcesGetDrawableMboundView0ContextIdDrawablebg_item_new_friend_selecMboundView0ContextAndroidxAppcompatAppCompatResourcesGetDrawableMboundView0ContextIdDrawablebg_item_selector = ((dataIsNew) ? (AppCompatResources.getDrawable(mboundView0.getContext(), R.drawable.bg_item_new_friend_selector)) : (AppCompatResources.getDrawable(mboundView0.getContext(), R.drawable.bg_item_selector)));
      }
      // 0x19 covers a new item, nick, or a full invalidate; a null item leaves the name null.
      if ((dirtyFlags & 0x19L) != 0) {

        if (data != null) {
          // read data.nick
          dataNick = data.getNick();
        }
      }
    }
    // Reached only when the record was non-null, so isOnline is never called on a missing record.
    if ((dirtyFlags & 0x8000L) != 0) {

        // read data.userOnlineDBBean.isOnline
        dataUserOnlineDBBeanIsOnline = (dataUserOnlineDBBean != null) ? dataUserOnlineDBBean.isOnline() : false;
        dataUserOnlineDBBeanIsOffline = !dataUserOnlineDBBeanIsOnline;
    }
    // Example: a null record gives true and GONE, and a record whose isOnline is false also gives
    // GONE; only an online record makes ivOnline VISIBLE.
    if ((dirtyFlags & 0x15L) != 0) {

        // read data.userOnlineDBBean == null ? true : !data.userOnlineDBBean.isOnline
        dataUserOnlineDBBeanIsNullOrOffline = ((dataUserOnlineDBBeanIsNull) ? (true) : (dataUserOnlineDBBeanIsOffline));
        if ((dirtyFlags & 0x15L) != 0) {
          if (dataUserOnlineDBBeanIsNullOrOffline) {
                  dirtyFlags |= 0x40L;
          }
          else {
                  dirtyFlags |= 0x20L;
          }
        }

        // read (data.userOnlineDBBean == null ? true : !data.userOnlineDBBean.isOnline) ? View.GONE : View.VISIBLE
        dataUserOnlineDBBeanIsNullOrOfflineViewGONEViewVISIBLE = ((dataUserOnlineDBBeanIsNullOrOffline) ? (View.GONE) : (View.VISIBLE));
    }
    // These helpers take the whole item, so they run only on a new item or a full invalidate.
    if ((dirtyFlags & 0x11L) != 0) {

        ViewBindingUtils.bindFollow(this.followView, data);
        ViewBindingUtils.goToUserPage(this.ivAvatar, data);
        ViewBindingUtils.loadContactImg(this.ivAvatar, data);
        ViewBindingAdapter.setBackground(this.mboundView0, dataIsNewBooleanTrueMboundView0ContextAndroidxAppcompatAppCompatResourcesGetDrawableMboundView0ContextIdDrawablebg_item_new_friend_selecMboundView0ContextAndroidxAppcompatAppCompatResourcesGetDrawableMboundView0ContextIdDrawablebg_item_selector);
        ViewBindingUtils.loadOnlineSvga(this.onlineSvga, data);
        ViewBindingAdapter.setBackground(this.sex, dataSexInt1DrawableiconmaleAndroidxAppcompatAppCompatResourcesGetDrawableSexContextIdInt1Drawablemale_bgAndroidxAppcompatAppCompatResourcesGetDrawableSexContextIdInt0Drawablefemale_bg);
        ImageViewBindingAdapter.setImageDrawable(this.sex, dataSexInt1Drawableicon_maleAndroidxAppcompatAppCompatResourcesGetDrawableSexContextIdInt0Drawableicon_female);
        ViewBindingUtils.loadBBSLogo(this.tvBbsLogo, data);
        ViewBindingUtils.showBBSMedalToast(this.tvBbsLogo, data);
        ViewBindingUtils.bindText(this.userMsg, data);
    }
    if ((dirtyFlags & 0x13L) != 0) {

        // Example: uid 10 shows icon_more in ivEnter and hides the nick row wrapper (GONE, 8); any
        // other uid clears the image and shows the wrapper (VISIBLE, 0). The root's IM action is
        // rebound with the uid and the string imContactUser.
        ImageViewBindingAdapter.setImageDrawable(this.ivEnter, dataUid10xiaoLangAndroidxAppcompatAppCompatResourcesGetDrawableIvEnterContextIdInt0);
        ViewBindingUtils.goToIm(this.mboundView0, dataUid, "imContactUser");
        this.mboundView6.setVisibility(dataUid10);
    }
    if ((dirtyFlags & 0x15L) != 0) {

        // Visibility is set before loadUserOnlineImg, which receives the record even when it is
        // null.
        this.ivOnline.setVisibility(dataUserOnlineDBBeanIsNullOrOfflineViewGONEViewVISIBLE);
        ViewBindingUtils.loadUserOnlineImg(this.ivOnline, dataUserOnlineDBBean);
    }
    if ((dirtyFlags & 0x19L) != 0) {

        TextViewBindingAdapter.setText(this.tvName, dataNick);
    }
  }
  /* flag mapping
  flag 0 (0x1L): data
  flag 1 (0x2L): data.uid
  flag 2 (0x4L): data.userOnlineDBBean
  flag 3 (0x8L): data.nick
  flag 4 (0x10L): null
  flag mapping end*/
}
