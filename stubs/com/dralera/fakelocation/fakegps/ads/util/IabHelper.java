// Stand-in for the Play in-app billing helper: the Play Store can't be reached here, so the set-up
// succeeds, the inventory owns nothing and every purchase fails. See the README.
package com.dralera.fakelocation.fakegps.ads.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private static final Set<String> ownedForTests = new HashSet<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Both arguments are ignored, so no purchase is ever checked against the key, unlike the real
     * helper, which verifies purchase signatures with it.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    /** Only tests call this: no start, setting or class of the app makes a SKU owned. */
    public static void setOwnedForTests(String... skus) {
        ownedForTests.clear();
        ownedForTests.addAll(Arrays.asList(skus));
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        handler.post(() -> listener.onIabSetupFinished(
                new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")));
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        final Inventory inventory = new Inventory(new HashSet<>(ownedForTests));
        handler.post(() -> listener.onQueryInventoryFinished(
                new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory));
    }

    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode,
                                               final OnIabPurchaseFinishedListener listener) {
        handler.post(() -> listener.onIabPurchaseFinished(
                new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing is not available."), null));
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false, while the real helper returns true for a result that answers its own
        // purchase request.
        return false;
    }

    /** No flow is ever left open, so there is nothing to end. */
    public void flagEndAsync() {
    }

    public static class IabAsyncInProgressException extends Exception {
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }
}
