package ai.brametra.android.ui

import ai.brametra.android.daemon.TranscriptItem
import ai.brametra.android.daemon.TranscriptRow
import ai.brametra.android.matches
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Find in a chat marks a query's matches in the leaves a reply draws; a ```qr fence draws as a QR code.
 * The drawn reply itself is ChatScreenTest's; the nested leaves, the marks and the QR code are tested only here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MarkdownFindTest {
    private fun compose(content: @androidx.compose.runtime.Composable () -> Unit): ComponentActivity {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent(content = content)
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun findMarksEveryMatchAndSinglesOutTheCurrentOneInItsLeaf() {
        var here: AnnotatedString? = null
        var elsewhere: AnnotatedString? = null
        var unfound: AnnotatedString? = null
        compose {
            CompositionLocalProvider(LocalFindMarks provides FindMarks("go", "b0", 1)) {
                here = findMarked("Go on, go.", "b0")
                elsewhere = findMarked("Go on, go.", "b1")
            }
            unfound = findMarked("Go on, go.", "b0")
        }
        // Both matches are marked; only the second one of leaf b0 is the current one.
        assertEquals(listOf(0 until 2, 7 until 9), here!!.spanStyles.map { it.start until it.end })
        assertEquals(listOf(false, true), here!!.spanStyles.map { it.item.background == FindColors.current })
        assertEquals(listOf(false, false), elsewhere!!.spanStyles.map { it.item.background == FindColors.current })
        // Without a find in progress the text comes back as it was.
        assertEquals(emptyList<Any>(), unfound!!.spanStyles)

        // Find names a list item's and a code block's leaves as the reply draws them (MarkdownKt's Block paths).
        val reply = "# Plan\n\n- run the tests\n- ship\n\n```bash\n$ make tests\n```"
        val rows = listOf<TranscriptRow>(TranscriptRow.Single(TranscriptItem.Agent("a1", reply)))
        assertEquals(listOf("b1.i0.b0", "b2"), matches("tests", rows, emptySet()).map { it.leaf })
    }

    @Test
    fun aQrFenceDrawsItsBodyAsACodeThatReadsBackWithItsLabel() {
        val activity = compose { QrBlock("wifi: café-5G", "Guest network") }
        assertEquals(listOf("Guest network"), texts(activity.window.decorView))

        // The code carries the body in UTF-8, so text beyond ASCII reads back whole.
        val bitmap = qrBitmap("wifi: café-5G")
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val read = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))), mapOf(DecodeHintType.PURE_BARCODE to true))
        assertEquals("wifi: café-5G", read.text)
    }

    private fun texts(view: View): List<String> {
        if (view is ViewRootForTest) return texts(view.semanticsOwner.unmergedRootSemanticsNode)
        if (view is ViewGroup) return (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        return emptyList()
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }
}
