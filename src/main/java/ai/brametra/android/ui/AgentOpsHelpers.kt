@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.keys.SecretStore

import android.content.res.TypedArray

import androidx.compose.foundation.internal.throwIllegalArgumentExceptionForNullCheck
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.runtime.`Updater$$ExternalSyntheticLambda0`
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.internal.throwIllegalStateExceptionForNullCheck
import androidx.compose.ui.platform.`ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`
import androidx.compose.ui.text.TextStyle
import androidx.startup.StartupException

import com.google.android.datatransport.runtime.`TransportImpl$$ExternalSyntheticLambda0`
import com.google.firebase.encoders.proto.AtProtobuf.ProtobufImpl

import java.util.Collections
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

import androidx.compose.ui.graphics.vector.PathBuilder as SourceSpans

/** Closes the resource: AutoCloseable, ExecutorService (shut down and wait for termination), or TypedArray (recycle). */
fun closeResource(resource: AutoCloseable?) {
    // The common pool is shared across the process, so it is never shut down here.
    when (resource) {
        is AutoCloseable -> resource.close()
        is ExecutorService -> if (resource !== ForkJoinPool.commonPool()) {
            var terminated = resource.isTerminated
            if (!terminated) {
                // shutdown() lets queued tasks finish but takes no new ones; the loop below then
                // blocks until they have.
                resource.shutdown()
                var interrupted = false
                while (!terminated) {
                    try {
                        // A one-day wait that times out just repeats, so this blocks until the
                        // executor terminates.
                        terminated = resource.awaitTermination(1, TimeUnit.DAYS)
                    } catch (e: InterruptedException) {
                        // The first interrupt escalates to shutdownNow() once; later interrupts
                        // are ignored and the wait goes on.
                        if (!interrupted) {
                            resource.shutdownNow()
                            interrupted = true
                        }
                    }
                }
                if (interrupted) {
                    // Interrupts were swallowed while waiting, so the flag is set again for the
                    // caller to see.
                    Thread.currentThread().interrupt()
                }
            }
        }
        is TypedArray -> resource.recycle()
        else -> `TransportImpl$$ExternalSyntheticLambda0`.`m$1`()
    }
}

/** Starts a new polyline at (startX, startY) and appends a horizontal/vertical run to (deltaX, deltaY). */
fun SourceSpans.moveAndLineRelative(
    startX: Float,
    startY: Float,
    deltaX: Float,
    deltaY: Float,
) {
    moveTo(startX, startY)
    // Horizontal then vertical, both relative: start (2, 3) with delta (4, 5) passes (6, 3) and
    // ends at (6, 8).
    horizontalLineToRelative(deltaX)
    verticalLineToRelative(deltaY)
}

/** Lines to (x, y), appends a horizontal/vertical run of (deltaX, deltaY) and closes the subpath. */
fun SourceSpans.lineAndCloseRelative(
    x: Float,
    y: Float,
    deltaX: Float,
    deltaY: Float,
) {
    lineTo(x, y)
    horizontalLineToRelative(deltaX)
    verticalLineToRelative(deltaY)
    // close() draws back to the start of the current subpath.
    close()
}

/** Lines to (x1, y1), then to (x2, y2), and closes the subpath. */
fun SourceSpans.lineToTwiceAndClose(
    x1: Float,
    y1: Float,
    x2: Float,
    y2: Float,
) {
    lineTo(x1, y1)
    lineTo(x2, y2)
    close()
}

/** Throws the null-check IllegalStateException carrying [message]. */
fun newNullCheckStateException(message: String): StartupException {
    throwIllegalStateExceptionForNullCheck(message)
    return StartupException()
}

/** Throws the null-check IllegalArgumentException carrying [message]. */
fun newNullArgumentException(message: String): StartupException {
    throwIllegalArgumentExceptionForNullCheck(message)
    return StartupException()
}

/** A new ClassCastException for a failed cast of [value]. */
fun newClassCastException(value: Any): ClassCastException =
    ClassCastException()

/** StringBuilder(prefix).append(value) */
fun concatToString(prefix: String, value: Any?): String =
    StringBuilder(prefix).append(value).toString()

/** A new HashMap holding the single entry key to value. */
fun singletonMap(key: Class<*>, value: ProtobufImpl): HashMap<Class<*>, ProtobufImpl> {
    val map = HashMap<Class<*>, ProtobufImpl>()
    map[key] = value
    return map
}

/** An unmodifiable view of a copy of [map]. */
fun <K, V> unmodifiableCopy(map: HashMap<K, V>): Map<K, V> =
    Collections.unmodifiableMap(HashMap(map))

/** A new path starting with moveTo(x, y). */
fun startPath(x: Float, y: Float) = SourceSpans().apply { moveTo(x, y) }

/** A new path starting with moveTo(x1, y1) and lineTo(x2, y2). */
fun startLinePath(x1: Float, y1: Float, x2: Float, y2: Float) = SourceSpans().apply {
    moveTo(x1, y1)
    lineTo(x2, y2)
}

/** Resolves five native key codes to Compose keys; the results are discarded. */
fun useKeys(keyCode1: Int, keyCode2: Int, keyCode3: Int, keyCode4: Int, keyCode5: Int) {
    Key(keyCode1); Key(keyCode2); Key(keyCode3); Key(keyCode4); Key(keyCode5)
}

/** Stores [key] as the remembered value, then applies [value] with [block]. */
fun rememberAndApply(
    key: Int,
    composer: GapComposer,
    value: Int,
    block: `Updater$$ExternalSyntheticLambda0`,
) {
    composer.updateRememberedValue(key)
    composer.apply(value, block)
}

/** Sets [value] through the updater on [composer], then reconciles [reconcileComposer]. */
fun setAndReconcile(
    value: Int,
    composer: GapComposer,
    block: `Updater$$ExternalSyntheticLambda0`,
    reconcileComposer: GapComposer,
) {
    Updater.set_impl(composer, value, block)
    Updater.reconcile_impl(reconcileComposer)
}

/** Invokes [content] with [changed] and ends the current group. */
fun invokeAndEnd(changed: Int, content: ComposableLambdaImpl, composer: GapComposer, isNode: Boolean) {
    // The caller must have opened the group that end() closes; content runs first so what it emits
    // lands inside that group.
    content.invoke(composer, changed)
    composer.end(isNode)
}

/** Invokes [function] with [changed] and ends the current group. */
fun invokeFunctionAndEnd(changed: Int, function: Function2<GapComposer, Int, Any?>, composer: GapComposer, isNode: Boolean) {
    // Same group pairing as invokeAndEnd: the group must already be open.
    function.invoke(composer, changed)
    composer.end(isNode)
}

/** Appends [color] and then [suffix] to [builder]. */
fun appendColor(color: Color, builder: StringBuilder, suffix: String) {
    builder.append(color.toString())
    builder.append(suffix)
}

/** Restores the canvas of [store] and sets its size. */
fun restoreAndResize(store: SecretStore, size: Size) {
    store.canvas.restore()
    store.size = size
}

/** One hash step: (style hash + [value]) * [multiplier]. */
fun hashWithStyle(style: TextStyle, value: Int, multiplier: Int): Int =
    (style.hashCode() + value) * multiplier

/** Does nothing for null; otherwise hands off to the library's synthetic handler. */
fun onNonNull(value: Any?) {
    if (value == null) {
        return
    }
    `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`.`m$1`()
}

/** Closes the current subpath, then moves to (x1, y1) and lines to (x2, y2). */
fun SourceSpans.closeAndStartLine(
    x1: Float,
    y1: Float,
    x2: Float,
    y2: Float,
) {
    // Closing first finishes the earlier subpath; the moveTo then starts a separate subpath
    // instead of extending it.
    close()
    moveTo(x1, y1)
    lineTo(x2, y2)
}
