// Stand-in for the game module's game official account service: the accounts and the user's
// subscriptions come from the stand-in server; the do-not-disturb switch is kept in memory.
package com.yy.hiyo.game.service;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.callback.ICommonCallback;
import com.yy.appbase.data.SubAccountDBBean;
import com.yy.hiyo.game.service.callback.IGameOfficialUnsubscribeListener;
import com.yy.hiyo.proto.server.StubServer;

import net.ihago.base.api.subaccount.GetMySubAccountsResp;
import net.ihago.base.api.subaccount.SubAccountInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GameOfficialMsgService implements IGameOfficialMsgService {
    private final List<IGameOfficialUnsubscribeListener> mListeners = new ArrayList<>();
    private final Set<String> mMuted = new HashSet<>();

    @Override
    public void unSubscribe(String subAccountId, String gameId, ICommonCallback<Boolean> callback) {
        StubServer.get().removeSubAccount(AccountUtil.getUid(), subAccountId);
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

    /** The sub-accounts the signed-in user follows on the server. */
    @Override
    public void getMySubAccounts(ICommonCallback<GetMySubAccountsResp> callback) {
        List<SubAccountInfo> infos = new ArrayList<>();
        for (StubServer.SubAccount a : StubServer.get().getSubAccounts(AccountUtil.getUid())) {
            infos.add(new SubAccountInfo.Builder().sub_account_id(a.id).owner_id(a.ownerId)
                    .sub_account_type(a.type).status(a.status).build());
        }
        if (callback != null) {
            callback.onSuccess(new GetMySubAccountsResp.Builder().infos(infos).build());
        }
    }

    /** Name, icon, type and status of the server's sub-accounts with these ids. */
    @Override
    public void batchGetSubAccountInfo(List<String> ids, ICommonCallback<List<SubAccountDBBean>> callback) {
        List<SubAccountDBBean> beans = new ArrayList<>();
        for (StubServer.SubAccount a : StubServer.get().findSubAccounts(ids)) {
            SubAccountDBBean b = new SubAccountDBBean();
            b.subAccountId = a.id;
            b.name = a.name;
            b.iconUrl = a.iconUrl;
            b.type = a.type;
            b.status = a.status;
            beans.add(b);
        }
        if (callback != null) {
            callback.onSuccess(beans);
        }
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
