// Stand-in for the game module's game official account (sub-account) service.
package com.yy.hiyo.game.service;

import com.yy.appbase.callback.ICommonCallback;
import com.yy.appbase.data.SubAccountDBBean;
import com.yy.appbase.service.IService;
import com.yy.hiyo.game.service.callback.IGameOfficialUnsubscribeListener;

import net.ihago.base.api.subaccount.GetMySubAccountsResp;

import java.util.List;

public interface IGameOfficialMsgService extends IService {
    void unSubscribe(String subAccountId, String gameId, ICommonCallback<Boolean> callback);

    void addUnSubscribeListener(IGameOfficialUnsubscribeListener listener);

    void getMySubAccounts(ICommonCallback<GetMySubAccountsResp> callback);

    void batchGetSubAccountInfo(List<String> ids, ICommonCallback<List<SubAccountDBBean>> callback);

    void doNotDisturb(String subAccountId, boolean notify);
}
