/*
 * An image view whose performClick plays a brief shrink-and-return scale around its centre, then
 * runs the normal click at once rather than waiting for the animation.
 */
package com.dralera.fakelocation.fakegps.view

import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

/**
 * An image button that shrinks briefly when clicked.
 */
class ImageClickAnimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    override fun performClick(): Boolean {
        val press = ScaleAnimation(1f, 0.85f, 1f, 0.85f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        press.duration = 100
        // A repeat count of 1 with REVERSE gives 100 ms down to 85% and 100 ms back, 200 ms in
        // all.
        press.repeatCount = 1
        press.repeatMode = Animation.REVERSE
        startAnimation(press)
        return super.performClick()
    }
}
