/*
 * Holds the captured arguments for recomposing Section or Step. Kind 0 means Section and kind 1
 * means Step, fixed by which constructor is used.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl

/** Recomposes [Section] or [Step] with the captured arguments. */
internal class `CommonKtLambda7` private constructor(
    private val kind: Byte,
    private val stepOrFlags: Byte,
    private val title: String,
    private val content: ComposableLambdaImpl
) : Function2<Any?, Any?, Unit> {

    /**
     * The step number is narrowed to a Byte and read back with toInt, so only values from -128 to
     * 127 survive intact; step 200 reaches Step as -56.
     */
    constructor(step: Int, title: String, content: ComposableLambdaImpl, changed: Int) :
        this(1.toByte(), step.toByte(), title, content)

    /**
     * Here the changed flags are stored in the same byte. invoke then ORs in bit 0, so changed 0
     * becomes 1 and changed 6 becomes 7.
     */
    constructor(title: String, content: ComposableLambdaImpl, changed: Int) :
        this(0.toByte(), changed.toByte(), title, content)

    override fun invoke(p1: Any?, p2: Any?) {
        when (kind.toInt()) {
            0 -> {
                val p1 = p1 as Composer
                // The captured content is cast to a ColumnScope receiver lambda, so it must have
                // been built for column scope or the call fails.
                callComposable(p1, Updater.updateChangedFlags(stepOrFlags.toInt() or 1)) { Section(title, content as @Composable ColumnScope.() -> Unit) }
                return Unit
            }
            else -> {
                val p1 = p1 as Composer
                callComposable(p1, Updater.updateChangedFlags(439)) { Step(stepOrFlags.toInt(), title, content as @Composable ColumnScope.() -> Unit) }
                return Unit
            }
        }
    }
}
