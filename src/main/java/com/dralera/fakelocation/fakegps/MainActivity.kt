/*
 * Hosts the app's screens as fragments behind a navigation drawer and decides who may open the
 * paid history screen. On create it starts the billing helper, and when the inventory query
 * returns it stores TRIAL_PAYMENT, ALREADY_PAYMENT or NO_PAYMENT under MyPreferenceHelperAds.PAY.
 * The history menu item reads that value back to choose between SubscriptActivity and
 * HistoryFragment. Fragments call back through IOnFragmentInteractListener and IOnOpenDrawer to
 * open fragments, pop the stack, open the drawer or move the main map. On destroy it stops the
 * mock location service and resets the reminder and rate flags.
 */
package com.dralera.fakelocation.fakegps

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.design.widget.NavigationView
import android.support.v4.app.Fragment
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem

import com.dralera.fakelocation.fakegps.ads.screen.SubscriptActivity
import com.dralera.fakelocation.fakegps.ads.util.FbConfigs
import com.dralera.fakelocation.fakegps.ads.util.IabHelper
import com.dralera.fakelocation.fakegps.ads.util.IabResult
import com.dralera.fakelocation.fakegps.ads.util.Inventory
import com.dralera.fakelocation.fakegps.ads.util.MyPreferenceHelperAds
import com.dralera.fakelocation.fakegps.interfaces.IOnFragmentInteractListener
import com.dralera.fakelocation.fakegps.interfaces.IOnOpenDrawer
import com.dralera.fakelocation.fakegps.service.FakeGPSMockLocationService
import com.dralera.fakelocation.fakegps.ui.dialog.DevOptionDialog
import com.dralera.fakelocation.fakegps.ui.dialog.RateDialog
import com.dralera.fakelocation.fakegps.ui.help.HelpFragment
import com.dralera.fakelocation.fakegps.ui.history.HistoryFragment
import com.dralera.fakelocation.fakegps.ui.history.database.LocationModel
import com.dralera.fakelocation.fakegps.ui.main.MainFragment
import com.dralera.fakelocation.testingtokyo.utils.Utils

class MainActivity : AppCompatActivity(), IOnFragmentInteractListener, IOnOpenDrawer,
    NavigationView.OnNavigationItemSelectedListener {
    private lateinit var drawerLayout: DrawerLayout
    /**
     * onCreate adds this under its class simple name, which is the tag onBackHomeAndMove later
     * looks up.
     */
    private val mainFragment = MainFragment.newInstance()
        /**
         * Null until onCreate builds it; onActivityResult does no purchase handling while it is
         * null.
         */
        var mBillingHelper: IabHelper?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)


        mBillingHelper = IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY")
        try {
            // Setup reports back asynchronously, so until the inventory query finishes the stored
            // PAY value is whatever an earlier run wrote, or absent.
            mBillingHelper!!.startSetup{ result ->
                if (result.isSuccess) {
                    mBillingHelper!!.queryInventoryAsync(object : IabHelper.QueryInventoryFinishedListener{

                        override fun onQueryInventoryFinished(
                            result: IabResult?,
                            inventory: Inventory?
                        ) {
                            // The SKU named by the remote config key key_free is checked before
                            // key_paid; an inventory holding both is stored as TRIAL_PAYMENT.
                            val hasSubscription = inventory!!.hasPurchase(FbConfigs.getInstance().config.getString(
                                "key_free"))
                            if (hasSubscription) {
                                MyPreferenceHelperAds.setString(
                                    this@MainActivity,
                                    MyPreferenceHelperAds.PAY,
                                    "TRIAL_PAYMENT"
                                )

                            } else {
                                if (inventory!!.hasPurchase(FbConfigs.getInstance().config.getString(
                                    "key_paid"))){
                                    MyPreferenceHelperAds.setString(
                                        this@MainActivity,
                                        MyPreferenceHelperAds.PAY,
                                    "ALREADY_PAYMENT"
                                    )
                                }else{
                                    MyPreferenceHelperAds.setString(
                                        this@MainActivity,
                                        MyPreferenceHelperAds.PAY,
                                        "NO_PAYMENT"
                                    )
                                    // The subscription screen opens on its own only while
                                    // checkReminder is false; onDestroy sets it back to false, so
                                    // each new activity instance can prompt again.
                                    if (!MyPreferenceHelperAds.getBooleanValue(MyPreferenceHelperAds.checkReminder, this@MainActivity)) {
                                        startActivity(
                                            Intent(
                                                this@MainActivity,
                                                SubscriptActivity::class.java
                                            )
                                        )
                                    }
                                }

                            }
                        }

                    })
                } else {
                    // A failed setup is stored the same as having no purchase, which keeps history
                    // behind the subscription screen.
                    MyPreferenceHelperAds.setString(
                        this@MainActivity,
                        MyPreferenceHelperAds.PAY,
                        "NO_PAYMENT"
                    )
                }
            }
        } catch (e: IabHelper.IabAsyncInProgressException) {
            e.printStackTrace()
        }

        drawerLayout = findViewById(R.id.drawer_layout)
        // Locked closed so a swipe cannot open the drawer; it opens only through openDrawer,
        // called by a fragment.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        // On recreation the fragment manager restores the fragments already added, so adding
        // mainFragment again would place a second one in the container.
        if (savedInstanceState == null) {
            openFragment(mainFragment, false)
        }

        findViewById<NavigationView>(R.id.navigation_view).setNavigationItemSelectedListener(this)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_history -> {
                // A missing PAY value or NO_PAYMENT, in any letter case, opens SubscriptActivity;
                // TRIAL_PAYMENT or ALREADY_PAYMENT opens HistoryFragment on the back stack.
                var status=MyPreferenceHelperAds.getString(
                    MyPreferenceHelperAds.PAY,
                    this
                )
                var check = status.equals("NO_PAYMENT", true)
                if(status==null){
                    startActivity(Intent(this,SubscriptActivity::class.java))

                } else {
                    if (check) {
                        startActivity(Intent(this,SubscriptActivity::class.java))
                    }else{
                        openFragment(HistoryFragment.newInstance(), true)
                    }
                }

            }
            // Shares the app's store page address as plain text, with the app name as subject.
            R.id.nav_share -> {
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.putExtra(
                    Intent.EXTRA_SUBJECT,
                    resources.getString(R.string.app_name)
                )
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "http://play.google.com/store/apps/details?id=" + packageName
                )
                shareIntent.type = "text/plain"
                startActivity(shareIntent)
            }
            R.id.nav_help -> {
                openFragment(HelpFragment.newInstance(), true)
            }
            R.id.nav_settings -> {
                // With developer mode on it goes straight to development settings; otherwise
                // DevOptionDialog is shown first and its agree button opens the general Settings
                // screen.
                if (Utils.isDevMode(this)) {
                    startActivity(Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS))
                } else {
                    val devOptionDialog = DevOptionDialog(this)
                    devOptionDialog.setListener(object :
                        DevOptionDialog.IOnMockLocationDialogListener {
                        override fun onCancel() {
                            devOptionDialog.cancel()
                        }

                        override fun onAgree() {
                            startActivity(Intent(Settings.ACTION_SETTINGS))
                        }
                    })
                    devOptionDialog.show()
                }
            }
            R.id.nav_rate -> {
                val rateDialog =
                    RateDialog(
                        this
                    )
                rateDialog.setListener(object :
                    RateDialog.IOnRateDialogListener {
                    override fun onCancel() {
                        rateDialog.cancel()
                    }

                    override fun onAgree() {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data =
                            Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)
                        // Setting the package sends the link to the store app rather than letting
                        // the user pick a browser.
                        intent.setPackage("com.android.vending")
                        startActivity(intent)
                        rateDialog.cancel()
                    }
                })

                rateDialog.show()
            }
        }
        drawerLayout.closeDrawer(GravityCompat.START)
        // Returning false means the NavigationView does not mark the tapped item as selected.
        return false
    }

    /**
     * The tag is the class simple name, so one fragment per class is tracked; e.g. opening
     * HelpFragment a second time removes the first HelpFragment before the new one replaces the
     * container.
     */
    private fun openFragment(fragment: Fragment, addToBackStack: Boolean) {
        val tag = fragment.javaClass.simpleName
        val lastFragment = supportFragmentManager.findFragmentByTag(tag)
        if (lastFragment != null) {
            supportFragmentManager.beginTransaction().remove(lastFragment).commit()
        }
        val ft = supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment, tag)
        if (addToBackStack)
            ft.addToBackStack(tag)
        // commit throws IllegalStateException once the activity has saved its state; the fallback
        // builds the same transaction again and commits it with state loss allowed, so the screen
        // still changes.
        try {
            ft.commit()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            supportFragmentManager.beginTransaction().replace(R.id.container, fragment, tag)
                .apply { if (addToBackStack) addToBackStack(tag) }.commitAllowingStateLoss()
        }
    }

    override fun openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START)
    }

    /**
     * Pops the top back-stack entry, so a fragment opened with addToBackStack true gives way to
     * the one shown before it.
     */
    override fun onBackToHome() {
        if (supportFragmentManager.fragments.size > 0) {
            supportFragmentManager.popBackStack()
        }
    }

    override fun onOpenFragment(fragment: Fragment) {
        openFragment(fragment, true)
    }

    /**
     * Needs MainFragment attached under its class-name tag, as onCreate adds it; if none is found
     * the cast throws.
     */
    override fun onBackHomeAndMove(locationModel: LocationModel) {
        (supportFragmentManager.findFragmentByTag(MainFragment::class.java.simpleName) as MainFragment).moveMap(locationModel)
    }

    override fun onBackPressed() {
        // An open drawer takes the first back press; only a later press reaches the fragment back
        // stack.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The service is stopped only if isServiceOnline reports it running; afterwards
        // checkReminder and checkRate are cleared so the next activity instance starts with both
        // false.
        if (FakeGPSMockLocationService.isServiceOnline(this)) {
            stopService(Intent(this, FakeGPSMockLocationService::class.java))
        }
        MyPreferenceHelperAds.putBooleanValue(MyPreferenceHelperAds.checkReminder,false,this)
        MyPreferenceHelperAds.putBooleanValue(MyPreferenceHelperAds.checkRate, false,this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(mBillingHelper==null)
            return
        else{
            // Results go to the billing helper first; only those it does not handle reach the
            // superclass.
            if(!mBillingHelper!!.handleActivityResult(requestCode,resultCode,data)){
                super.onActivityResult(requestCode,resultCode,data)
            }
        }
    }
}
