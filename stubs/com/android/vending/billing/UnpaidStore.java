package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Stand-in for the store's billing service, which is not served here. It always answers
 * unpaid: no item is owned and no buy intent is given. Nothing registers it; only a test binds
 * it, as a store would.
 */
public class UnpaidStore extends IInAppBillingService.Stub {

    private static final int RESULT_OK = 0;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle purchases = new Bundle();
        purchases.putInt("RESPONSE_CODE", RESULT_OK);
        purchases.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
        purchases.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        purchases.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return purchases;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                               String developerPayload) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
        return answer;
    }
}
