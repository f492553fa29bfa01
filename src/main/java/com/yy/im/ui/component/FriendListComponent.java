/*
 * Shows all friends in one list whose pull-to-refresh is switched off, backed by a ContactAdapter
 * built on the view model's friends. Each time the window attaches, it reads the common remote
 * config. If the contact quiz switch equals 1, it makes sure a quiz entrance item sits at position
 * 1 of the adapter's data and reports an exposure event. Otherwise it only writes debug logs
 * naming the check that failed. Detaching calls the adapter's onDestroy.
 */
package com.yy.im.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.appbase.unifyconfig.BssCode;
import com.yy.appbase.unifyconfig.UnifyConfig;
import com.yy.appbase.unifyconfig.config.AConfigData;
import com.yy.appbase.unifyconfig.config.CommonConfig;
import com.yy.appbase.unifyconfig.config.CommonConfigData;
import com.yy.base.logger.MLog;
import com.yy.im.R;
import com.yy.im.databinding.ImFriendListComponentBinding;
import com.yy.im.interfaces.IComponent;
import com.yy.im.model.ContactQuizEntranceItem;
import com.yy.im.model.IContact;
import com.yy.im.ui.adapter.ContactAdapter;
import com.yy.im.viewmodel.FriendListViewModel;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

/**
 * 一页展示所有好友的列表ui
 */
public class FriendListComponent implements IComponent {
    /**
     * Filled once in the constructor; mAdapter's data is also changed on window attach.
     */
    private View mRoot;
    private PullToRefreshListView mFriendList;
    private ContactAdapter mAdapter;

    public FriendListComponent(Context context, ViewGroup parent, FriendListViewModel viewModel) {
        ImFriendListComponentBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.im_friend_list_component,
            parent, false);
        mRoot = binding.getRoot();
        mFriendList = binding.lvFriends;
        // DISABLED turns off pulling in both directions, so the widget acts as a plain list.
        mFriendList.setMode(PullToRefreshBase.Mode.DISABLED);
        mAdapter = new ContactAdapter(viewModel.getFriends());
        binding.setAdapter(mAdapter);
        // A transparent selector removes the default highlight on pressed rows.
        mFriendList.getRefreshableView().setSelector(android.R.color.transparent);
    }

    @Override
    public View getRoot() {
        return mRoot;
    }

    @Override
    public void onWindowAttach() {
        // The config may be absent or of another type; both cases end in the debug branch at the
        // bottom.
        AConfigData aConfigData = UnifyConfig.INSTANCE.getConfigData(BssCode.COMMON_CONFIG);
        if (aConfigData != null && aConfigData instanceof CommonConfig) {
            CommonConfig commonConfig = (CommonConfig) aConfigData;
            CommonConfigData commonConfigData = commonConfig.getData();
            if (commonConfigData != null && commonConfigData.contactQuizSwitch == 1) {
                // Position 1 is right after the first entry. With one item the quiz entry is
                // appended, and with more it goes between the first and second items. An empty
                // list gets nothing and reports nothing.
                if (mAdapter != null && mAdapter.getDatas() != null) {
                    int datasCount = mAdapter.getDatas().size();
                    if (datasCount == 1) {
                        mAdapter.getDatas().add(1,new ContactQuizEntranceItem());
                        // The data list was changed in place, so the adapter must be told to
                        // redraw.
                        mAdapter.notifyDataSetChanged();
                        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028337").put("function_id", "ent_show").put("ent_id", "2"));
                    } else if (datasCount>1){
                        // Checking position 1 first stops repeated attaches from adding
                        // duplicates. For example, friends [A, B] become [A, quiz, B] once, and
                        // later attaches find quiz at 1 and only report.
                        IContact iContact = mAdapter.getDatas().get(1);
                        if (!(iContact instanceof ContactQuizEntranceItem)) {
                            mAdapter.getDatas().add(1, new ContactQuizEntranceItem());
                            mAdapter.notifyDataSetChanged();
                            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028337").put("function_id", "ent_show").put("ent_id", "2"));
                        }else {
                            // The exposure event is sent on every attach that shows the entry,
                            // even when it was already in place.
                            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028337").put("function_id", "ent_show").put("ent_id", "2"));
                        }
                    }
                }
            }else {
                if (commonConfigData == null) {
                    if(!MLog.isLogLevelAboveDebug()){
                        MLog.debug("FriendListComponent","commonConfigData is null",new Object[0]);
                    }
                }else {
                    if(!MLog.isLogLevelAboveDebug()){
                        // Checking the log level first skips building the message when debug
                        // output is off.
                        MLog.debug("FriendListComponent","commonConfigData.contactQuizSwitchcommon"+commonConfigData.contactQuizSwitch,new Object[0]);
                    }
                }
            } 
        }else {
            if (aConfigData == null) {
                if(!MLog.isLogLevelAboveDebug()){
                    MLog.debug("FriendListComponent","aConfigData is null",new Object[0]);
                }
            }else {
                if(!MLog.isLogLevelAboveDebug()){
                    MLog.debug("FriendListComponent","aConfigData is not CommonConfig",new Object[0]);
                }
            } 
        }
    }

    @Override
    public void onWindowDetach() {
        // onWindowAttach does not create a new adapter, so a later attach works on this same
        // adapter after onDestroy.
        if(mAdapter != null){
            mAdapter.onDestroy();
        }
    }
}
