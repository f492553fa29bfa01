/*
 * Abstract base of the contact quiz entry row; it keeps the rlQuiz layout found by a subclass and
 * is typed on IContact through DataRowBinding, whose bind method the subclass fills.
 */
package com.yy.im.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import com.yy.base.memoryrecycle.views.YYRelativeLayout;
import com.yy.im.model.IContact;

/** Base binding of the contact quiz entry row (im_connect_contact_quiz_enter). */
public abstract class ImConnectContactQuizEnterBinding extends DataRowBinding<IContact> {
    @NonNull
    public final YYRelativeLayout rlQuiz;

    protected ImConnectContactQuizEnterBinding(Object bindingComponent, View root, YYRelativeLayout rlQuiz) {
        super(bindingComponent, root);
        this.rlQuiz = rlQuiz;
    }
}
