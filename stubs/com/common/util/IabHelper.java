// Stand-in for the Google Play billing helper. It answers unpaid: a purchase fails unless a test's own call
// marked the sku paid; a paid sku stays owned, listed by the inventory query, until consumed.
package com.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class IabHelper {
    private static final String TAG = "IabHelper";
    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_ITEM_NOT_OWNED = 8;
    private static final Set<String> paid = new HashSet<>();
    private static final Set<String> issued = new HashSet<>();
    private static final Map<String, Purchase> owned = new HashMap<>();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /**
     * The key is only logged, whereas the billing helper it imitates keeps it to check purchase
     * signatures.
     */
    public IabHelper(Context context, String base64PublicKey) {
        Log.i(TAG, "IabHelper key=" + base64PublicKey);
    }

    /** Only a test's own call: the player paid for this sku in the store. */
    public static void markPaid(String sku) {
        paid.add(sku);
    }

    /** Whether this helper issued a purchase of the sku with that token. */
    public static boolean issued(String sku, String token) {
        return issued.contains(sku + " " + token);
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        Log.i(TAG, "startSetup");
        listener.onIabSetupFinished(new IabResult(RESULT_OK, "Setup successful."));
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus,
            QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        Log.i(TAG, "queryInventory " + moreItemSkus + " owned=" + owned.keySet());
        listener.onQueryInventoryFinished(new IabResult(RESULT_OK, "Inventory refresh successful."), new Inventory(new HashMap<>(owned)));
    }

    /**
     * Answers at once on the calling thread. The real helper starts the store's purchase screen
     * and reports the outcome only when handleActivityResult gets the matching request code.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener)
            throws IabAsyncInProgressException {
        Log.i(TAG, "launchPurchaseFlow " + sku + " paid=" + paid.contains(sku));
        if (!paid.contains(sku)) {
            listener.onIabPurchaseFinished(new IabResult(RESULT_USER_CANCELED, "Not paid: " + sku), null);
            return;
        }
        Purchase purchase = new Purchase(sku, UUID.randomUUID().toString());
        issued.add(sku + " " + purchase.getToken());
        owned.put(sku, purchase);
        listener.onIabPurchaseFinished(new IabResult(RESULT_OK, "Success"), purchase);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        boolean wasOwned = owned.remove(purchase.getSku(), purchase);
        Log.i(TAG, "consume " + purchase.getSku() + " token=" + purchase.getToken() + " owned=" + wasOwned);
        listener.onConsumeFinished(purchase, wasOwned ? new IabResult(RESULT_OK, "Successful consume of sku " + purchase.getSku())
                : new IabResult(RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku()));
    }

    public void dispose() {
        Log.i(TAG, "dispose");
    }

    /**
     * Always returns false here, so no request code is ever claimed by this helper.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "handleActivityResult " + requestCode + " " + resultCode + " handled=false");
        return false;
    }
}
