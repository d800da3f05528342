/*
 * Once billing setup finishes, stores the user's purchase state under the PAY preference as one of
 * three strings. On success, it asks the fragment's billing helper for the inventory
 * asynchronously. It then checks the inventory against two product ids read from FbConfigs'
 * config. On setup failure, it writes NO_PAYMENT at once.
 */
package com.dralera.fakelocation.fakegps.ui.main

import com.dralera.fakelocation.fakegps.ads.util.FbConfigs
import com.dralera.fakelocation.fakegps.ads.util.IabHelper
import com.dralera.fakelocation.fakegps.ads.util.IabResult
import com.dralera.fakelocation.fakegps.ads.util.Inventory
import com.dralera.fakelocation.fakegps.ads.util.MyPreferenceHelperAds

internal class OnIabSetupListener(private val fragment: MainFragment) : IabHelper.OnIabSetupFinishedListener {
    override fun onIabSetupFinished(result: IabResult) {
        if (result.isSuccess) {
            fragment.mBillingHelper!!.queryInventoryAsync(object : IabHelper.QueryInventoryFinishedListener {
                override fun onQueryInventoryFinished(result: IabResult?, inventory: Inventory?) {

                    // The key_free id is checked first, so an inventory that holds both purchases
                    // is stored as TRIAL_PAYMENT.
                    if (inventory!!.hasPurchase(FbConfigs.getInstance().config.getString("key_free"))) {
                        MyPreferenceHelperAds.setString(fragment.context, MyPreferenceHelperAds.PAY, "TRIAL_PAYMENT")
                    } else if (inventory.hasPurchase(FbConfigs.getInstance().config.getString("key_paid"))) {
                        MyPreferenceHelperAds.setString(fragment.context, MyPreferenceHelperAds.PAY, "ALREADY_PAYMENT")
                    } else {
                        // Neither purchase is found, so this outcome matches a failed setup.
                        MyPreferenceHelperAds.setString(fragment.context, MyPreferenceHelperAds.PAY, "NO_PAYMENT")
                    }
                }
            })
        } else {
            MyPreferenceHelperAds.setString(fragment.context, MyPreferenceHelperAds.PAY, "NO_PAYMENT")
        }
    }
}
