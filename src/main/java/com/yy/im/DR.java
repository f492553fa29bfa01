/*
 * Declares the "im" module's resource descriptors as constants and exposes them through IDR.
 * Loading the class, for example through init(), runs the static block, which registers one DR
 * instance with DRSet.INSTANCE. getAllRes builds its list only once, sorted by ascending
 * getPriority, using double-checked locking on the volatile allRes guarded by sLock.
 */
package com.yy.im;

import com.yy.hiyo.dyres.inner.DRSet;
import com.yy.hiyo.dyres.inner.DResource;
import com.yy.hiyo.dyres.inner.IDR;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class DR implements IDR {
  /**
   * Each constant's URL path repeats its hex string and file name. A new constant must also be
   * added to the Arrays.asList call in getAllRes, or getAllRes will not return it.
   */
  public static final DResource face = new DResource("im", "face.svga", "bef7479bae5a62d594d698a3de15b9bf","https://assets.example/ctest/bef7479bae5a62d594d698a3de15b9bf/face.svga",0, 0L);

  public static final DResource im_emoji_full_cry = new DResource("im", "im_emoji_full_cry.svga", "9c9944cd1181784ed889637c2fbafd0e","https://assets.example/ctest/9c9944cd1181784ed889637c2fbafd0e/im_emoji_full_cry.svga",0, 0L);

  public static final DResource im_emoji_full_heart = new DResource("im", "im_emoji_full_heart.svga", "367a68db8b7c4222fb2b2ddb9bdd72ef","https://assets.example/ctest/367a68db8b7c4222fb2b2ddb9bdd72ef/im_emoji_full_heart.svga",0, 0L);

  public static final DResource im_emoji_full_smile = new DResource("im", "im_emoji_full_smile.svga", "fde26b8b0e424de3b459634a4401cc52","https://assets.example/ctest/fde26b8b0e424de3b459634a4401cc52/im_emoji_full_smile.svga",0, 0L);

  public static final DResource im_in_live = new DResource("im", "im_in_live.svga", "5c9b4fa8938b794ee17e458752a84a37","https://assets.example/cdyres/5c9b4fa8938b794ee17e458752a84a37/im_in_live.svga",0, 0L);

  public static final DResource im_in_party = new DResource("im", "im_in_party.svga", "492cffca4f895b3068f2c078c03ce040","https://assets.example/cdyres/492cffca4f895b3068f2c078c03ce040/im_in_party.svga",0, 0L);

  public static final DResource im_interactive_emoji_cry = new DResource("im", "im_interactive_emoji_cry.svga", "81f9fd3d2ea8cb7481d72ba18c3d8731","https://assets.example/ctest/81f9fd3d2ea8cb7481d72ba18c3d8731/im_interactive_emoji_cry.svga",0, 0L);

  public static final DResource im_interactive_emoji_heart = new DResource("im", "im_interactive_emoji_heart.svga", "6e6064e26bf00780ec39ea727be214d1","https://assets.example/ctest/6e6064e26bf00780ec39ea727be214d1/im_interactive_emoji_heart.svga",0, 0L);

  public static final DResource im_interactive_emoji_smile = new DResource("im", "im_interactive_emoji_smile.svga", "945b996fdfe6e05845a9d4a62ea0d151","https://assets.example/ctest/945b996fdfe6e05845a9d4a62ea0d151/im_interactive_emoji_smile.svga",0, 0L);

  public static final DResource im_post_like = new DResource("im", "im_post_like.svga", "7b2e6238a85f2afce1051491feaacc64","https://assets.example/ctest/7b2e6238a85f2afce1051491feaacc64/im_post_like.svga",0, 0L);

  public static final DResource red_loading_bubble = new DResource("im", "red_loading_bubble.svga", "fcd9845f3750ebe0ba3d03275a0ae4b1","https://assets.example/ctest/fcd9845f3750ebe0ba3d03275a0ae4b1/red_loading_bubble.svga",0, 0L);

  /**
   * Volatile, so a thread that sees a non-null value in the unlocked check also sees the fully
   * built list.
   */
  private static volatile List<DResource> allRes;

  private static final Object sLock = new Object();

  private DR() {
  }

  public final List<DResource> getAllRes() {
    // The unlocked check skips locking once the list exists, and the second check inside the lock
    // stops two threads from both building it.
    if (allRes == null) {
      synchronized (sLock) {
        if (allRes == null) {
          // Arrays.asList gives a fixed-size list backed by an array, and Collections.sort can
          // reorder it in place.
          List<DResource> tmpAll = Arrays.asList(face,im_emoji_full_cry,im_emoji_full_heart,im_emoji_full_smile,im_in_live,im_in_party,im_interactive_emoji_cry,im_interactive_emoji_heart,im_interactive_emoji_smile,im_post_like,red_loading_bubble);
          Collections.sort(tmpAll, new Comparator<DResource>() {
                        @Override
                        public int compare(DResource res1, DResource res2) {
                            // Returns -1, 0 or 1 by comparison rather than by subtraction.
                            // Collections.sort is stable, so equal priorities keep declaration
                            // order: if all are equal, face stays first and red_loading_bubble
                            // last.
                            return res1.getPriority() < res2.getPriority() ? -1 : res1.getPriority() == res2.getPriority() ? 0 : 1;
                        }
                    });
          // The shared list is wrapped so that no caller can reorder or modify it.
          allRes = Collections.unmodifiableList(tmpAll);
        }
      }
    }
    return allRes;
  }

  @Override
  public final String moduleId() {
    // Matches the module argument passed to every constant above.
    return "im";
  }

  /**
   * Calling this loads the class, whose static initializer registers it with DRSet.
   */
  public static final void init() {
  }

  static {
    // This static block comes after the constant fields, which are initialized in textual order,
    // so every constant is set before this instance is registered.
    DRSet.INSTANCE.init(new DR());
  }
}
