/*
 * Records the purchase state of two subscription products, whose product ids come from the remote
 * config keys "key_free" and "key_paid", and logs analytics events. initSubscription sets up the
 * billing helper and then queries the inventory, while buySubscription starts a purchase flow.
 * Both do their work in helper callbacks, which write one of the three status constants under
 * MyPreferenceHelperAds.PAY and update a local flag. The free product is always tested before the
 * paid one, so its TRIAL_PAYMENT status takes precedence. The stored preference is the shared
 * state that other code can read once the callbacks have run.
 */
package com.dralera.fakelocation.fakegps.ads.util

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

object ConstantsAds {

    /**
     * This status is stored when neither product is owned, when setup fails or when a purchase
     * fails.
     */
    const val NO_PAYMENT = "NO_PAYMENT"

    // đã thanh toan trial
    const val TRIAL_PAYMENT = "TRIAL_PAYMENT"
    // đã thánh toán
    const val ALREADY_PAYMENT = "ALREADY_PAYMENT"

    const val base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY"

    /**
     * Logs an event named by string, with one parameter whose key and value are both string. For
     * example, putEvent("open_map", ctx) sends the event open_map with open_map="open_map".
     */
    fun putEvent(string: String, context: Context) {
        val mFirebaseAnalytics: FirebaseAnalytics =
            FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString(string, string)
        mFirebaseAnalytics.logEvent(string, bundle)
    }

    /**
     * Setup must succeed before the inventory is queried. The callbacks capture isBuy and assign
     * it inside them.
     */
    fun initSubscription(context: Activity, mBillingHelper: IabHelper): Boolean {
        var isBuy = false
        try {
            mBillingHelper.startSetup { result: IabResult ->
                if (result.isSuccess) {
                    mBillingHelper.queryInventoryAsync(object : IabHelper.QueryInventoryFinishedListener {
                        override fun onQueryInventoryFinished(
                            result: IabResult?,
                            inventory: Inventory
                        ) {
                            // This is checked before key_paid, so an inventory that holds both
                            // products is stored as TRIAL_PAYMENT.
                            if (inventory.hasPurchase(FbConfigs.getInstance().config.getString(
                                    "key_free"))) {
                                MyPreferenceHelperAds.setString(context,
                                    MyPreferenceHelperAds.PAY, TRIAL_PAYMENT
                                )
                                isBuy = true
                            } else if (inventory.hasPurchase(
                                    FbConfigs.getInstance().config.getString("key_paid"))
                            ) {
                                isBuy = true
                                MyPreferenceHelperAds.setString(context,
                                    MyPreferenceHelperAds.PAY, ALREADY_PAYMENT
                                )
                            } else {
                                isBuy = false
                                MyPreferenceHelperAds.setString(context,
                                    MyPreferenceHelperAds.PAY, NO_PAYMENT
                                )
                            }
                        }
                    })
                } else {
                    // A setup failure stores NO_PAYMENT without querying the inventory.
                    MyPreferenceHelperAds.setString(context,
                        MyPreferenceHelperAds.PAY, NO_PAYMENT
                    )
                    isBuy = false
                }
            }
        } catch (e: IabHelper.IabAsyncInProgressException) {
            e.printStackTrace()
        }
        return isBuy
    }

    @Throws(IabHelper.IabAsyncInProgressException::class)
    fun buySubscription(context: Activity, mBillingHelper: IabHelper, key: String): Boolean {
        var isSuccess = false
        try {
            mBillingHelper.launchSubscriptionPurchaseFlow(context, key,
                1111,
                object : IabHelper.OnIabPurchaseFinishedListener {
                    override fun onIabPurchaseFinished(
                        result: IabResult,
                        purchase: Purchase?
                    ) {
                        // Failure is tested first, so purchase is only dereferenced after a
                        // successful result. A purchased sku that matches neither config key is
                        // stored as NO_PAYMENT.
                        when {
                            result.isFailure -> {
                                MyPreferenceHelperAds.setString(context,
                                    MyPreferenceHelperAds.PAY, NO_PAYMENT
                                )
                                isSuccess = false
                            }
                            purchase!!.sku == FbConfigs.getInstance().config.getString("key_free") -> {
                                MyPreferenceHelperAds.setString(context,
                                    MyPreferenceHelperAds.PAY, TRIAL_PAYMENT
                                )
                                isSuccess = true
                            }
                            purchase.sku == FbConfigs.getInstance().config.getString("key_paid") -> {
                                MyPreferenceHelperAds.setString(context,
                                    MyPreferenceHelperAds.PAY, ALREADY_PAYMENT
                                )
                                isSuccess = true
                            }
                            else -> {
                                MyPreferenceHelperAds.setString(context,
                                    MyPreferenceHelperAds.PAY, NO_PAYMENT
                                )
                                isSuccess = false
                            }
                        }
                        // Runs after every branch, so the helper's async operation is ended and a
                        // later setup, query or purchase can start.
                        mBillingHelper.flagEndAsync()
                    }
                })
        } catch (e: IllegalStateException) {
            // Ends the helper's async operation when the flow cannot be launched, and leaves the
            // PAY preference unchanged.
            mBillingHelper.flagEndAsync()
        }
        return isSuccess
    }
}
