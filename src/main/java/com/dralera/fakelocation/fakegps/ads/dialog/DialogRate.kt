/*
 * Shows a five-star rating dialog that fills stars up to the tapped one and, when the Rate button
 * is pressed, either sends the user to the store listing or just closes. Each star tap in onClick
 * first resets every star through hideStar, then fills the chosen stars and sets check, which the
 * btnRating branch reads. onCreate must run first, because it inflates dialog_rating and makes
 * this class the click listener for the five stars and the button. A rating of four or five also
 * records RateSuccess through MyPreferenceHelperAds.
 */
package com.dralera.fakelocation.fakegps.ads.dialog

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.view.View
import android.view.Window
import android.widget.ImageView

import com.dralera.fakelocation.fakegps.R
import com.dralera.fakelocation.fakegps.ads.interfaces.IClickDialog
import com.dralera.fakelocation.fakegps.ads.util.ConstantsAds
import com.dralera.fakelocation.fakegps.ads.util.MyPreferenceHelperAds

/**
 * Uses the DialogCustomTheme style; context is kept for starting the store activity and for the
 * event and preference calls.
 */
class DialogRate(internal var context: Context) : Dialog(context, R.style.DialogCustomTheme), View.OnClickListener {

    private var iClickDialog: IClickDialog? = null
    /**
     * Decides whether the Rate button opens the store: four or five stars set it true, one to
     * three stars set it false. It starts true, so pressing Rate without tapping any star also
     * opens the store.
     */
    var check: Boolean = true

    override fun onClick(v: View?) {
        if (v != null) {
            // Each star branch clears all stars, then fills stars 1 through the tapped one; for
            // example, tapping star 3 fills stars 1, 2 and 3 and leaves 4 and 5 empty.
            if (v.id == R.id.imgStar1) {
                hideStar()
                findViewById<AppCompatImageView>(R.id.imgStar1).setImageResource(R.drawable.star)
                check = false
            } else if (v.id == R.id.imgStar2) {
                hideStar()
                findViewById<AppCompatImageView>(R.id.imgStar2).setImageResource(R.drawable.star)
                findViewById<AppCompatImageView>(R.id.imgStar1).setImageResource(R.drawable.star)
                check = false
            } else if (v.id == R.id.imgStar3) {
                hideStar()
                findViewById<AppCompatImageView>(R.id.imgStar3).setImageResource(R.drawable.star)
                findViewById<AppCompatImageView>(R.id.imgStar2).setImageResource(R.drawable.star)
                findViewById<AppCompatImageView>(R.id.imgStar1).setImageResource(R.drawable.star)
                check = false
            } else if (v.id == R.id.imgStar4) {
                hideStar()
                findViewById<AppCompatImageView>(R.id.imgStar4).setImageResource(R.drawable.star)
                findViewById<AppCompatImageView>(R.id.imgStar3).setImageResource(R.drawable.star)
                findViewById<AppCompatImageView>(R.id.imgStar2).setImageResource(R.drawable.star)
                findViewById<AppCompatImageView>(R.id.imgStar1).setImageResource(R.drawable.star)
                check = true
            } else if (v.id == R.id.imgStar5) {
                hideStar()
                findViewById<AppCompatImageView>(R.id.imgStar5).setImageResource(R.drawable.star)
                findViewById<AppCompatImageView>(R.id.imgStar4).setImageResource(R.drawable.star)
                findViewById<AppCompatImageView>(R.id.imgStar3).setImageResource(R.drawable.star)
                findViewById<AppCompatImageView>(R.id.imgStar2).setImageResource(R.drawable.star)
                findViewById<AppCompatImageView>(R.id.imgStar1).setImageResource(R.drawable.star)
                check = true
            } else if (v.id == R.id.btnRating) {
                // A rating of one to three skips the store entirely, and the dialog only closes
                // below.
                if (check) {
                    ConstantsAds.putEvent("click_rate", context)
                    // The market scheme targets the store app; if no activity can handle it, the
                    // catch retries with the web listing URL for the same package.
                    val uri = Uri.parse("market://details?id=" + context.packageName)
                    val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                    // These flags keep the store screen out of history and open it as a separate
                    // document task, not on top of this app's stack.
                    goToMarket.addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                                or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                    )
                    try {
                        context.startActivity(goToMarket)
                    } catch (e: ActivityNotFoundException) {
                        context.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + context.packageName)
                            )
                        )

                    }
                    // This is reached only when one of the two launches did not throw.
                    MyPreferenceHelperAds.putBooleanValue(
                        MyPreferenceHelperAds.RateSuccess,
                        true,
                        context
                    )
                }
                // Runs on every Rate press, whatever the rating.
                dismiss()
            }
        }
    }

    /**
     * Resets all five stars to the empty ic_star2 image, so choosing a lower rating after a higher
     * one leaves no higher stars filled.
     */
    fun hideStar() {
        findViewById<AppCompatImageView>(R.id.imgStar1).setImageResource(R.drawable.ic_star2)
        findViewById<AppCompatImageView>(R.id.imgStar2).setImageResource(R.drawable.ic_star2)
        findViewById<AppCompatImageView>(R.id.imgStar3).setImageResource(R.drawable.ic_star2)
        findViewById<AppCompatImageView>(R.id.imgStar4).setImageResource(R.drawable.ic_star2)
        findViewById<AppCompatImageView>(R.id.imgStar5).setImageResource(R.drawable.ic_star2)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        val view = layoutInflater.inflate(R.layout.dialog_rating, null, false)
        // The dialog is not cancelable, so back presses and outside taps do not close it on their
        // own; onBackPressed dismisses it explicitly.
        setCancelable(false)
        setContentView(view)
        findViewById<AppCompatImageView>(R.id.imgStar5).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.imgStar4).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.imgStar3).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.imgStar2).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.imgStar1).setOnClickListener(this)
        findViewById<ImageView>(R.id.btnRating).setOnClickListener(this)


    }

    fun setClick(iClickDialog: IClickDialog) {
        this.iClickDialog = iClickDialog
    }

    override fun onBackPressed() {
        // Because the dialog is not cancelable, the base call does not close it, so dismiss does.
        super.onBackPressed()
        dismiss()
    }
}
