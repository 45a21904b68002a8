// Stand-in for Adjust's purchase verification: Passed for a sku and token that the billing stand-in issued, Failed for any other.
package com.adjust.sdk.purchase;

import android.util.Log;

import com.common.util.IabHelper;

public class AdjustPurchase {
    public static void verifyPurchase(String itemSku, String itemToken, String developerPayload, OnADJPVerificationFinished callback) {
        ADJPVerificationState state = IabHelper.issued(itemSku, itemToken)
                ? ADJPVerificationState.ADJPVerificationStatePassed : ADJPVerificationState.ADJPVerificationStateFailed;
        Log.i("Adjust", "verifyPurchase " + itemSku + " token=" + itemToken + " " + state);
        callback.onVerificationFinished(new ADJPVerificationInfo(state));
    }
}
