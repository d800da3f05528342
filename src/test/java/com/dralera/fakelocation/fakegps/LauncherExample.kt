/*
 * Shows what a user would see at launch. It starts MainActivity with a launcher intent on a
 * 360x640 dp xhdpi screen, prints every visible text and the class of the first screen asked for,
 * and writes a PNG of the window. Native graphics mode makes draw produce real pixels. It asserts
 * nothing and fails only if the launch or the file write throws.
 */
package com.dralera.fakelocation.fakegps

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start, as a launcher starts it: run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LauncherExample {
    @Test
    fun start() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName("com.dralera.fakelocation.fakegps", MainActivity::class.java.name)
        val activity = launchMain(launch)
        val root = activity.window.decorView
        println("Screen texts:")
        texts(root).forEach { println("  $it") }
        // Takes the first started activity off the queue; prints "null" when nothing was asked
        // for.
        println("Asked next for: " + shadowOf(activity).nextStartedActivity?.component?.className)
        // Sized from the laid-out decor view; at xhdpi one dp is two pixels.
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(picture))
        // The path is relative to the working directory, and the target directory must already
        // exist or the stream fails to open.
        File("target/launcher.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture of the window: target/launcher.png")
    }

    private fun texts(view: View): List<String> = when {
        // An invisible or gone view hides its whole subtree.
        view.visibility != View.VISIBLE -> emptyList()
        // An empty text falls back to the hint; when both are empty, the view adds nothing.
        view is TextView -> listOf(view.text.ifEmpty { view.hint ?: "" }.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
