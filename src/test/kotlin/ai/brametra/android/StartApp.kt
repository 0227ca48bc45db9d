package ai.brametra.android

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The README's start command: runs the app as Android would (HewyApp, then MainActivity from the
 * launcher intent, or from the intent that -Dstart.intent gives as a URI), lets it settle, and writes
 * a screenshot of what shows to -Dstart.screenshot (default target/start.png).
 * Only the `start` profile runs it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        val given = System.getProperty("start.intent")
        val intent = if (given.isNullOrBlank()) {
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        } else {
            Intent.parseUri(given, Intent.URI_INTENT_SCHEME)
        }
        intent.setClassName(context, System.getProperty("start.activity", "ai.brametra.android.MainActivity"))
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<android.app.Activity>
        val controller = Robolectric.buildActivity(type, intent).setup()
        val settle = System.getProperty("start.settleMillis", "3000").toLong()
        val until = System.currentTimeMillis() + settle
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        val root: View = controller.get().window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File(System.getProperty("start.screenshot", "target/start.png"))
        out.absoluteFile.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("start: ${intent.component!!.className} shown; screenshot at ${out.absolutePath}")
    }
}
