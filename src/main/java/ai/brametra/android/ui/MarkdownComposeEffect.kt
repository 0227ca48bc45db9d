/*
 * When invoked with a composer, composes either a code block or a lifecycle effect from two held
 * values, and returns Unit. Id 0 passes both values as Strings to CodeBlock. Any other id treats
 * first as the LifecycleOwner and second as the body of a resume effect keyed on Unit.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope

class MarkdownComposeEffect(
    private val first: Any?,
    private val second: Any?,
    changed: Int,
    classId: Byte,
) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, flags: Any?): Any? { when (classId.toInt()) {
    // The flags argument of invoke is not read here. The stored changed value, ORed with 1, is
    // used instead.
    0 -> callComposable(composer as Composer, updateChangedFlags(changed.toInt() or 1)) { CodeBlock(first as String, second as String) }
    else -> {
        @Suppress("UNCHECKED_CAST")
        val effects = second as LifecycleResumePauseEffectScope.() -> LifecyclePauseOrDisposeEffectResult
        callComposable(composer as Composer, updateChangedFlags(changed.toInt() or 1)) { LifecycleResumeEffect(Unit, first as LifecycleOwner, effects) }
    }
}
    return Unit }
    private val classId: Byte = classId
    private val changed: Short = changed.toShort()
}
