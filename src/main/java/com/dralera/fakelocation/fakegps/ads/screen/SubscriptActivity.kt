/*
 * Subscription screen: onCreate marks the start reminder as seen, builds one billing helper and
 * hands it to ConstantsAds.initSubscription. The trial button, the subscribe button and the leave
 * warning's "trial_save" answer all go through buy with that same helper. onActivityResult passes
 * results to the helper first so its purchase flow can finish. The helper must exist before any
 * click or result, which is why it is created in onCreate.
 */
package com.dralera.fakelocation.fakegps.ads.screen

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View

import com.dralera.fakelocation.fakegps.R
import com.dralera.fakelocation.fakegps.ads.dialog.DialogWarning
import com.dralera.fakelocation.fakegps.ads.interfaces.IClickDialog
import com.dralera.fakelocation.fakegps.ads.util.ConstantsAds
import com.dralera.fakelocation.fakegps.ads.util.FbConfigs
import com.dralera.fakelocation.fakegps.ads.util.IabHelper
import com.dralera.fakelocation.fakegps.ads.util.MyPreferenceHelperAds

/**
 * The subscription screen: the trial (key_free) or the paid subscription (key_paid).
 */
class SubscriptActivity : AppCompatActivity() {
    /**
     * Created in onCreate and read by buy and onActivityResult; being lateinit, any read before
     * onCreate throws.
     */
    private lateinit var mBillingHelper: IabHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscript)
        // Shown once: MainActivity opens this screen at start until checkReminder is set
        MyPreferenceHelperAds.putBooleanValue(MyPreferenceHelperAds.checkReminder, true, this)
        mBillingHelper = IabHelper(this, ConstantsAds.base64EncodedPublicKey)
        ConstantsAds.initSubscription(this, mBillingHelper)

        findViewById<View>(R.id.btnTrial).setOnClickListener { buy("key_free") }
        findViewById<View>(R.id.btnSubscribe).setOnClickListener { buy("key_paid") }
        findViewById<View>(R.id.imgClose).setOnClickListener { onBackPressed() }
    }

    private fun buy(key: String) {
        try {
            // The key is not the product id: it names a remote-config entry ("key_free" or
            // "key_paid") whose string value is sent as the id. FbConfigs' config must already be
            // assigned, or this read fails.
            ConstantsAds.buySubscription(this, mBillingHelper, FbConfigs.getInstance().config.getString(key))
        } catch (e: IabHelper.IabAsyncInProgressException) {
            // Starting a purchase while another is still running throws; the trace is printed and
            // the click has no other effect.
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The helper returns true only for a result it consumed from its own purchase request;
        // every other result goes to the superclass.
        if (!mBillingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    // Leaving asks once more: the trial, or close the screen
    override fun onBackPressed() {
        val dialog = DialogWarning(this)
        dialog.setClick(object : IClickDialog {
            // Only the string answer is acted on; the boolean callback is ignored.
            override fun onclick(completed: Boolean) {}

            override fun onclickString(str: String) {
                // Dismissed before either path, so the dialog is not left showing when the
                // purchase starts or the screen finishes.
                dialog.dismiss()
                // Any answer other than "trial_save" closes the screen.
                if (str == "trial_save") buy("key_free") else finish()
            }
        })
        dialog.show()
    }
}
