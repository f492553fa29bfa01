package com.yy.im.ui.window;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.yy.appbase.core.DefaultWindowController;
import com.yy.appbase.data.MyBox;
import com.yy.appbase.service.IDBService;
import com.yy.appbase.ui.adapter.BaseItemBinder;
import com.yy.framework.core.Environment;
import com.yy.framework.core.ui.AbstractWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Shows the signed-in user's stored records of one class (e.g. visitors), newest first, in a
 * UserRecordListWindow.
 */
public abstract class UserRecordListController<T> extends DefaultWindowController {
    /** Hears the records once loaded. */
    public interface IRecordsCallback<T> {
        void onRecords(List<T> records);
    }

    private UserRecordListWindow mWindow;

    public UserRecordListController(Environment env) {
        super(env);
    }

    protected abstract Class<T> recordClass();

    /** Time of a record; the list is sorted on it, newest first. */
    protected abstract long timeOf(T record);

    protected abstract ItemViewBinder<T, ?> createBinder();

    /** Makes a holder from its inflated row. */
    protected interface IHolderCreator<T, VH extends BaseItemBinder.ViewHolder<T>> {
        VH create(View itemView);
    }

    /** A binder whose rows are the layout given, each held by the holder the creator makes. */
    protected static <T, VH extends BaseItemBinder.ViewHolder<T>> ItemViewBinder<T, VH> rowBinder(
            final int layoutId, final IHolderCreator<T, VH> creator) {
        return new BaseItemBinder<T, VH>() {
            @NonNull
            @Override
            protected VH onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                return creator.create(inflater.inflate(layoutId, parent, false));
            }
        };
    }

    protected abstract CharSequence title();

    /** The list was shown with these records. */
    protected void onListShown(List<T> records) {
    }

    /** Loads the records, newest first; an empty list when nobody is signed in. */
    protected void loadRecords(final IRecordsCallback<T> callback) {
        // Without a service manager, a DB service or a box for the current user, the callback gets
        // an empty list at once, synchronously.
        IDBService db = getServiceManager() == null ? null : getServiceManager().getService(IDBService.class);
        MyBox<T> box = db == null ? null : db.boxForCurUser(recordClass());
        if (box == null) {
            callback.onRecords(new ArrayList<>());
            return;
        }
        box.getAll((MyBox.IGetItemsCallBack<T>) list -> {
            // The box's list is copied before sorting so it is never reordered in place. A null
            // list counts as empty.
            List<T> records = list == null ? new ArrayList<>() : new ArrayList<>(list);
            // Comparing b to a sorts newest first, so times 100, 300, 200 come out as 300, 200,
            // 100. Long.compare also avoids the overflow a subtraction could hit.
            Collections.sort(records, (a, b) -> Long.compare(timeOf(b), timeOf(a)));
            callback.onRecords(records);
        });
    }

    protected void openList() {
        // Only one list window is kept open. A list already open is popped before the new one is
        // pushed.
        if (mWindow != null) {
            mWindowMgr.popWindow(false, mWindow);
        }
        final UserRecordListWindow window = new UserRecordListWindow(mContext, this,
                getClass().getSimpleName(), title(), recordClass(), createBinder());
        mWindow = window;
        mWindowMgr.pushWindow(window, true);
        // The callback fills the window captured here, not mWindow, so a late result lands in the
        // window it was loaded for.
        loadRecords(records -> {
            window.setItems(records);
            onListShown(records);
        });
    }

    protected void closeList() {
        // Does nothing when no list is open. mWindow is cleared only in onWindowDetach.
        if (mWindow != null) {
            mWindowMgr.popWindow(true, mWindow);
        }
    }

    @Override
    public void onWindowDetach(AbstractWindow window) {
        super.onWindowDetach(window);
        // Only the current window clears the reference. A detaching older window leaves a newer
        // one in place.
        if (window == mWindow) {
            mWindow = null;
        }
    }
}
