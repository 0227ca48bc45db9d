/*
 * Renders a single line of text about a ManagedKey, chosen by the arity byte given at
 * construction. Arities 0, 1, 2 and 5 show an action label built from the key's name; 3 shows the
 * fingerprint and 4 the public line, both in monospace. Arity 4 also places a copy button after
 * the text, and any other value shows the bare name. Every branch casts to GapComposer and skips
 * its group when shouldExecute reports nothing to redo.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.sync.ManagedKey
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.text.font.FontFamily as SystemFontFamily

// arity selects which of the merged text lambdas for a key this instance runs
internal class OldKeysLambda3(
    private val p0: ManagedKey,
    private val arity: Byte
) : (Composer, Int) -> Unit {

    /**
     * Each branch reads the key's fields afresh on every execution, so the text follows the
     * current ManagedKey values.
     */
    override fun `invoke`(composer: Composer, changed: Int): Unit {
        when (arity.toInt()) {
            0 -> {
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk("Remove ${p0.name}", null, 0L, 0L, null, null, 0L, null, null, 0L, 0,
                            false, 0, 0, null, composer1, 0, 0, 262142)
                } else {
                    composer1.skipToGroupEnd()
                }
            }

            1 -> {
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk("Export ${p0.name}", null, 0L, 0L, null, null, 0L, null, null, 0L, 0,
                            false, 0, 0, null, composer1, 0, 0, 262142)
                } else {
                    composer1.skipToGroupEnd()
                }
            }

            2 -> {
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk("Delete ${p0.name}?", null, 0L, 0L, null, null, 0L, null, null, 0L, 0,
                            false, 0, 0, null, composer1, 0, 0, 262142)
                } else {
                    composer1.skipToGroupEnd()
                }
            }

            3 -> {
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // A monospace font keeps the characters of the fingerprint aligned and easy to
                    // compare.
                    TextKt.Text_Nvy7gAk(p0.fingerprint, null, 0L, 0L, null, SystemFontFamily.Monospace, 0L, null,
                            null, 0L, 0, false, 0, 0, null, composer1, 0, 0, 262014)
                } else {
                    composer1.skipToGroupEnd()
                }
            }

            4 -> {
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val publicLine = p0.publicLine
                    // The text style comes from LocalTypography, so it follows whatever typography
                    // the enclosing composition provides.
                    val bodySmall = (composer1.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                    TextKt.Text_Nvy7gAk(publicLine, null, 0L, 0L, null, SystemFontFamily.Monospace, 0L, null, null,
                            0L, 0, false, 0, 0, bodySmall, composer1, 0, 0, 130942)
                    // The copy button receives the same publicLine that is displayed beside it.
                    callComposable(composer1, 0) { CopyButton(p0.publicLine) }
                } else {
                    composer1.skipToGroupEnd()
                }
            }

            5 -> {
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk("Copy ${p0.name}", null, 0L, 0L, null, null, 0L, null, null, 0L, 0,
                            false, 0, 0, null, composer1, 0, 0, 262142)
                } else {
                    composer1.skipToGroupEnd()
                }
            }

            else -> {
                // This fallback covers every arity outside 0 to 5, including negative bytes.
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk(p0.name, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            null, composer1, 0, 0, 262142)
                } else {
                    composer1.skipToGroupEnd()
                }
            }
        }
    }
}
