// Stand-in for the relation module's follow button.
package com.yy.hiyo.relation.base.follow.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.yy.appbase.R;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.base.event.kvo.Kvo;
import com.yy.base.event.kvo.KvoEventIntent;
import com.yy.base.event.kvo.KvoMethodAnnotation;
import com.yy.hiyo.relation.base.IRelationService;
import com.yy.hiyo.relation.base.data.Relation;
import com.yy.hiyo.relation.base.data.RelationInfo;

/**
 * Shows the relation with one user (Follow / Following / Friends) and follows on click.
 * It observes the user's RelationInfo while bound.
 */
public class FollowView extends TextView {

    private RelationInfo mRelationInfo;
    private int mEPath;
    private IFollowStatusListener mStatusListener;
    private IFollowClickInterceptor mClickInterceptor;
    private IFollowPathListener mPathListener;

    public FollowView(Context context) {
        this(context, null);
    }

    public FollowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setText(R.string.hiyob_follow);
        setOnClickListener(v -> onFollowClick());
    }

    public void setBoldStyle() {
        setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    }

    public void setFollowStatusListener(IFollowStatusListener listener) {
        mStatusListener = listener;
    }

    public void setClickInterceptor(IFollowClickInterceptor interceptor) {
        mClickInterceptor = interceptor;
    }

    public void setFollowEPathListener(IFollowPathListener listener) {
        mPathListener = listener;
    }

    /** Binds the button to uid; ePath is sent with a follow made here. */
    public void bindFollowStatus(long uid, int ePath) {
        removeBinding();
        IRelationService service = ServiceManagerProxy.getService(IRelationService.class);
        if (service == null) {
            return;
        }
        mEPath = ePath;
        mRelationInfo = service.getRelationLocal(uid);
        if (mPathListener != null) {
            mPathListener.updateFollowEPath(ePath);
        }
        Kvo.addKvoBinding(mRelationInfo, this, "onRelationChanged");
    }

    /** Stops observing the bound user. */
    public void removeBinding() {
        if (mRelationInfo != null) {
            Kvo.removeKvoBinding(mRelationInfo, this, "onRelationChanged");
            mRelationInfo = null;
        }
    }

    @KvoMethodAnnotation(name = RelationInfo.KVO_RELATION, sourceClass = RelationInfo.class, thread = 1)
    public void onRelationChanged(KvoEventIntent event) {
        RelationInfo info = event.source();
        if (info != mRelationInfo) {
            return;
        }
        if (info.isFriend()) {
            setText(R.string.hiyob_friends);
        } else if (info.isFollow()) {
            setText(R.string.hiyob_following);
        } else {
            setText(R.string.hiyob_follow);
        }
        if (mStatusListener != null) {
            Relation old = event.isStickyNotify() ? null : (Relation) event.oldValue();
            mStatusListener.updateFollowStatus(info, old);
        }
    }

    private void onFollowClick() {
        RelationInfo info = mRelationInfo;
        if (info == null) {
            return;
        }
        if (mClickInterceptor != null && mClickInterceptor.interceptor(info)) {
            return;
        }
        if (!info.isFollow()) {
            IRelationService service = ServiceManagerProxy.getService(IRelationService.class);
            if (service != null) {
                service.requestFollow(info, mEPath);
            }
        }
    }
}
