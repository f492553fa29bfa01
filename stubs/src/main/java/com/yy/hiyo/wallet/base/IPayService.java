// Stand-in for the wallet module's payment service.
package com.yy.hiyo.wallet.base;

import com.yy.appbase.service.IService;

public interface IPayService extends IService {
    /** Asks again for the state of a recharge order. */
    void retryUpdateState(String orderId);

    boolean isUseRevenueSdk();
}
