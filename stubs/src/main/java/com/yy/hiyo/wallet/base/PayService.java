// Stand-in for the wallet module's payments: there is no billing here, every order stays unpaid.
package com.yy.hiyo.wallet.base;

import android.util.Log;

public class PayService implements IPayService {
    @Override
    public void retryUpdateState(String orderId) {
        Log.i("PayService", "order " + orderId + ": unpaid (no billing)");
    }

    @Override
    public boolean isUseRevenueSdk() {
        return false;
    }
}
