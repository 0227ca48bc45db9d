/*
 * Small top-level helpers that join strings with numbers or class names, build and freeze maps,
 * feed values to a Compose composer and release closeable resources. No state is kept at file
 * level, so the functions do not depend on one another or on call order.
 */
package uniffi.hewy_core

import android.content.res.TypedArray
import androidx.compose.foundation.layout.`Arrangement$$ExternalSyntheticLambda0`
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.internal.throwIllegalStateExceptionForNullCheck
import androidx.compose.ui.text.`SaversKt$$ExternalSyntheticLambda0`
import androidx.compose.ui.text.TextStyle
import androidx.startup.StartupException
import com.google.firebase.encoders.proto.AtProtobuf
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

/**
 * Joins in the order s, i, s1, i1; for example formatPair(3, 7, "a=", ", b=") gives "a=3, b=7".
 */
fun formatPair(i: Int, i1: Int, s: String, s1: String): String {
    return s + i + s1 + i1
}

/**
 * Appends to the caller's builder, which keeps the added text, and the returned string includes
 * whatever the builder already held.
 */
fun appendAndBuild(builder: StringBuilder, i: Int, s: String): String {
    builder.append(i)
    builder.append(s)
    return builder.toString()
}

/**
 * Uses the runtime class's simple name, so a subclass instance reports the subclass name.
 */
fun describeSession(session: SshSession, s: String): String {
    return session.javaClass.simpleName + s
}

fun describeAccount(account: SyncAccount, s: String): String {
    return account.javaClass.simpleName + s
}

fun singleEntryMap(c: Class<*>, impl: AtProtobuf.ProtobufImpl): HashMap<Class<*>, AtProtobuf.ProtobufImpl> {
    val hashMap: HashMap<Class<*>, AtProtobuf.ProtobufImpl> = HashMap()
    hashMap.put(c, impl)
    return hashMap
}

fun unmodifiableCopy(map: HashMap<Any?, Any?>): Map<Any?, Any?> {
    // The HashMap copy is taken first, so later changes to the passed map do not show through the
    // returned read-only view.
    return Collections.unmodifiableMap(HashMap(map))
}

fun applyKeys(i: Int, i1: Int, i2: Int, i3: Int, i4: Int) {
    Key(i)
    Key(i1)
    Key(i2)
    Key(i3)
    Key(i4)
}

fun updateAndApply(i: Int, composer: GapComposer, i1: Int, lambda: `SaversKt$$ExternalSyntheticLambda0`) {
    composer.updateRememberedValue(i)
    composer.apply(i1, lambda)
}

fun appendColor(l: Long, builder: StringBuilder, s: String) {
    // Reinterprets the Long bits as unsigned to build the Color, then appends its string form
    // followed by s.
    builder.append(Color(l.toULong()).toString())
    builder.append(s)
}

fun hashStyle(style: TextStyle, i: Int, i1: Int): Int {
    // Example: a style hashing to 10 with i=1 and i1=31 gives (10+1)*31 = 341; Int overflow wraps
    // silently.
    return (style.hashCode() + i) * i1
}

fun runIfNotNull(obj: Any?) {
    if (obj != null) {
        `Arrangement$$ExternalSyntheticLambda0`.m()
    }
}

@Throws(Exception::class)
fun closeResource(closeable: AutoCloseable) {
    if (closeable is AutoCloseable) {
        closeable.close()
        return
    }
    if (closeable is ExecutorService) {
        val executorService = closeable as ExecutorService
        // The shared common pool is left running; any other executor is shut down and waited on in
        // one-day slices.
        if (executorService != ForkJoinPool.commonPool()) {
            var terminated = executorService.isTerminated()
            if (!terminated) {
                executorService.shutdown()
                var interrupted = false
                // Keep waiting until terminated; the first interrupt forces shutdownNow()
                while (!terminated) {
                    try {
                        terminated = executorService.awaitTermination(1L, TimeUnit.DAYS)
                    } catch (e: InterruptedException) {
                        if (!interrupted) {
                            executorService.shutdownNow()
                            interrupted = true
                        }
                    }
                }
                // Restores the interrupt flag that was consumed while waiting, so callers still
                // see it.
                if (interrupted) {
                    Thread.currentThread().interrupt()
                }
            }
        }
        return
    }
    // Any other value raises IllegalArgumentException; a TypedArray is recycled.
    if (closeable !is TypedArray) {
        throw IllegalArgumentException()
    }
    closeable.recycle()
}

fun createStartupException(s: String): StartupException {
    // Always throws IllegalStateException with the given message
    throwIllegalStateExceptionForNullCheck(s)
    return StartupException()
}
