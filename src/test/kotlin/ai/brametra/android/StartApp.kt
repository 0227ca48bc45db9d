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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.android.PdfRendererStandIn
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The README's start command: runs the app as Android would (HewyApp, then MainActivity from the
 * launcher intent, or from the intent that -Dstart.intent gives as a URI), lets it settle, and writes
 * a screenshot of what shows to -Dstart.screenshot (default target/start.png).
 * Only the `start` profile runs it. A PDF page draws through the renderer's stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [PdfRendererStandIn::class, PdfRendererStandIn.Page::class])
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
        // The activity is the one the intent resolves to in the manifest, as Android picks it.
        val resolved = context.packageManager.resolveActivity(Intent(intent).setPackage(context.packageName), 0)?.activityInfo?.name
        intent.setClassName(context, System.getProperty("start.activity", resolved ?: "ai.brametra.android.MainActivity"))
        @Suppress("UNCHECKED_CAST")
        var controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<android.app.Activity>, intent).setup()
        // An activity that finishes at once and starts another (the checkout return) hands on to it.
        val next = shadowOf(controller.get()).nextStartedActivity
        if (controller.get().isFinishing && next?.component != null) {
            println("start: ${intent.component!!.className} handed on to ${next.component!!.className} with ${next.dataString}")
            @Suppress("UNCHECKED_CAST")
            controller = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<android.app.Activity>, next).setup()
        }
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
        println("start: ${controller.get().javaClass.name} shown; screenshot at ${out.absolutePath}")
    }
}
