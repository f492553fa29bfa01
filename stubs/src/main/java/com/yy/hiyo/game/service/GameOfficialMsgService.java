// Stand-in for the game module's game official account service: accounts' info from the stand-in
// server; unsubscribing and the do-not-disturb switch are kept in memory.
package com.yy.hiyo.game.service;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.callback.ICommonCallback;
import com.yy.appbase.data.SubAccountDBBean;
import com.yy.hiyo.game.service.callback.IGameOfficialUnsubscribeListener;
import com.yy.hiyo.proto.server.StubServer;

import net.ihago.base.api.subaccount.GetMySubAccountsResp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GameOfficialMsgService implements IGameOfficialMsgService {
    private final List<IGameOfficialUnsubscribeListener> mListeners = new ArrayList<>();
    private final Set<String> mUnsubscribed = new HashSet<>();
    private final Set<String> mMuted = new HashSet<>();

    @Override
    public void unSubscribe(String subAccountId, String gameId, ICommonCallback<Boolean> callback) {
        mUnsubscribed.add(subAccountId);
        for (IGameOfficialUnsubscribeListener l : new ArrayList<>(mListeners)) {
            l.onUnsubscribe(subAccountId, gameId);
        }
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    @Override
    public void addUnSubscribeListener(IGameOfficialUnsubscribeListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void getMySubAccounts(ICommonCallback<GetMySubAccountsResp> callback) {
        if (callback != null) {
            callback.onSuccess(new GetMySubAccountsResp.Builder().build());
        }
    }

    @Override
    public void batchGetSubAccountInfo(List<String> ids, ICommonCallback<List<SubAccountDBBean>> callback) {
        if (callback == null) {
            return;
        }
        List<SubAccountDBBean> found = new ArrayList<>();
        for (StubServer.SubAccount a : StubServer.get().getSubAccounts(AccountUtil.getUid())) {
            if (ids.contains(a.id)) {
                SubAccountDBBean bean = new SubAccountDBBean();
                bean.subAccountId = a.id;
                bean.name = a.name;
                bean.iconUrl = a.iconUrl;
                bean.type = a.type;
                bean.status = a.status;
                found.add(bean);
            }
        }
        callback.onSuccess(found);
    }

    @Override
    public void doNotDisturb(String subAccountId, boolean notify) {
        if (notify) {
            mMuted.remove(subAccountId);
        } else {
            mMuted.add(subAccountId);
        }
    }
}
