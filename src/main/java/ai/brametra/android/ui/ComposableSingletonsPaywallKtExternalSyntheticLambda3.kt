@file:Suppress("INVISIBLE_REFERENCE")

/*
 * Renders one fixed piece of Compose content chosen by a byte: calling the object with a Composer
 * and an Int of change flags draws a label, an icon, a busy indicator or a sharing row, or nothing
 * at all. The byte is set once in the constructor, so an instance always draws the same content
 * and can be passed wherever a two-argument content lambda typed as Function2 is expected. Every
 * branch follows the same three steps. It casts the arguments, asks the composer whether the group
 * must run using the two lowest flag bits, and then either emits its content or skips to the group
 * end. The result is always Unit.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.ui.AppIcons as MainActivityKt
import ai.brametra.android.daemon.arrowForward
import ai.brametra.android.daemon.cancel
import ai.brametra.android.daemon.close
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import ai.brametra.android.ui.AppIcons as DnsKt
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ai.brametra.android.ui.AppIcons as MathKt

/**
 * classId is the only state, and every invoke reads it, so one instance renders the same branch
 * for its whole life. Values 0 to 28 each have their own branch. Every other Byte value, including
 * negative ones, falls to the else branch.
 */
public class `ComposableSingletons$PaywallKt$$ExternalSyntheticLambda3`(
    val classId: Byte,
) : Function2<Any?, Any?, Any?> {
    /**
     * p1 must be a Composer and p2 a non-null Int. A p1 of the wrong type makes the cast throw
     * ClassCastException, and a null or non-Int p2 makes the Int cast throw before anything is
     * drawn.
     */
    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        // Each case draws its content only when the group has to run; otherwise it skips to the group end.
        return when (classId.toInt()) {
            // This branch emits nothing whether or not the group runs. Branches 9 and 23 have the
            // same empty shape, so these ids only open and close a group.
            0 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // Only the low two bits of changed matter here. For changed = 2 the first argument
                // is 0 and the second is false. For 3 it is 1 and true. For 0 it is 0 and true,
                // because 0 and 3 is 0, not 2. Precedence makes the second argument (changed and
                // 3) != 2.
                if (!composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    // skipToGroupEnd lets the composer keep what it recorded for this group
                    // instead of running the block again.
                    composer.skipToGroupEnd()
                }
                // Every branch ends in Unit so that invoke has a value to return for Function2's
                // Any? result.
                Unit
            }

            1 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    callComposable(composer, 0) {
                        // No style is passed, so the text uses the surrounding default style and wraps
                        // within whatever width the caller's slot allows.
                        Text(text = "It won't ask before posting, buying, deleting or going to a new site, on any site it can drive in this chat. Everything it does is still listed in Agent Activity.")
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            2 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    callComposable(composer, 0) {
                        // Plain label, likely the content of a button or menu item supplied by the
                        // caller.
                        Text(text = "Move to Server")
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            3 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    callComposable(composer, 0) {
                        // The same back arrow with the same description appears in branches 10, 16 and
                        // 27. Edit all four if they must stay alike.
                        Icon(MathKt.getArrowBack(), contentDescription = "Back")
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            4 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    callComposable(composer, 0) {
                        // LocalColorScheme.current is read during composition, so the tint follows the
                        // active theme's primary color. Branch 6 is identical.
                        Icon(
                            MainActivityKt.getRefresh(),
                            contentDescription = "Reload",
                            tint = LocalColorScheme.current.primary,
                        )
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            5 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    callComposable(composer, 0) {
                        // Branch 11 draws the same forward arrow with the same description.
                        Icon(arrowForward, contentDescription = "Forward")
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            6 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    callComposable(composer, 0) {
                        Icon(
                            MainActivityKt.getRefresh(),
                            contentDescription = "Reload",
                            tint = LocalColorScheme.current.primary,
                        )
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            7 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    callComposable(composer, 0) {
                        // A null contentDescription gives the icon no spoken label for accessibility
                        // services. It is the only icon in this class without one.
                        Icon(DnsKt.getMoveUp(), contentDescription = null)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            8 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    callComposable(composer, 0) {
                        // The description says Close Page, so screen readers announce that rather than
                        // a generic close.
                        Icon(close, contentDescription = "Close Page")
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            9 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // Same empty body as branch 0: nothing is emitted when the group runs.
                if (!composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            10 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    callComposable(composer, 0) {
                        Icon(MathKt.getArrowBack(), contentDescription = "Back")
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            11 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    callComposable(composer, 0) {
                        // Duplicate of branch 5.
                        Icon(arrowForward, contentDescription = "Forward")
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            12 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    callComposable(composer, 0) {
                        // Sized to 20.dp, smaller than Icon's usual 24.dp, and tinted with
                        // onSurfaceVariant. Branch 13 repeats it exactly.
                        Icon(
                            cancel,
                            contentDescription = "Clear Address",
                            modifier = androidx.compose.ui.Modifier.size(20.dp),
                            tint = LocalColorScheme.current.onSurfaceVariant,
                        )
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            13 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    callComposable(composer, 0) {
                        // Same clear icon as branch 12. Both read the color scheme at composition
                        // time, so a theme change recolors them.
                        Icon(
                            cancel,
                            contentDescription = "Clear Address",
                            modifier = androidx.compose.ui.Modifier.size(20.dp),
                            tint = LocalColorScheme.current.onSurfaceVariant,
                        )
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            14 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    callComposable(composer, 0) {
                        // With the bare Modifier, the Box takes its size from the Busy content and
                        // from any minimum size the caller imposes. Alignment.Center places that
                        // content in the middle of the area.
                        Box(modifier = Modifier, contentAlignment = Alignment.Center) {
                            // The message is a fixed string passed straight to AgentOps.Busy. Its
                            // trailing ellipsis is a single character, not three dots.
                            AgentOps.Busy("Turning on the forward…")
                        }
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            15 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    callComposable(composer, 0) {
                        // Title-style label with no icon.
                        Text(text = "Passwords")
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            16 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    callComposable(composer, 0) {
                        // Another copy of the back arrow from branch 3.
                        Icon(MathKt.getArrowBack(), contentDescription = "Back")
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            17 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    callComposable(composer, 0) {
                        // A confirmation sentence shown as plain text, with no emphasis or color
                        // applied here.
                        Text(text = "It's forgotten on all your devices.")
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            18 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    callComposable(composer, 0) {
                        // Menu-style label. Branches 18 to 21 are four such labels in a row.
                        Text(text = "Copy Text")
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            19 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    callComposable(composer, 0) {
                        Text(text = "Save Image")
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            20 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    callComposable(composer, 0) {
                        // The ellipsis is the single-character form, matching branch 14's busy
                        // message.
                        Text(text = "Share…")
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            21 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    callComposable(composer, 0) {
                        Text(text = "Open Link")
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            22 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    callComposable(composer, 0) {
                        // Button-style label for enabling remote login, rendered with the default text
                        // style.
                        Text(text = "Turn On Remote Login")
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            23 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // Third empty branch, with the same behavior as 0 and 9.
                if (!composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            24 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    callComposable(composer, 0) {
                        // Shows the sharing row for Remote Login with its second argument fixed to
                        // true for every render of this branch.
                        QrCodes.SharingRow("Remote Login", true)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            25 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    callComposable(composer, 0) {
                        // A question used as a dialog-style prompt. Any buttons around it come from
                        // elsewhere.
                        Text(text = "Open this link?")
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            26 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    callComposable(composer, 0) {
                        // Plain title text.
                        Text(text = "Schedules")
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            27 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    callComposable(composer, 0) {
                        // Fourth copy of the back arrow, with description Back.
                        Icon(MathKt.getArrowBack(), contentDescription = "Back")
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            28 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    callComposable(composer, 0) {
                        // Label text only. What the surrounding control does on tap is not decided
                        // here.
                        Text(text = "Repeat This Chat")
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            else -> {
                // Reached for classId 29 and for any value outside 0 to 28, so an unexpected id
                // still renders this label instead of failing.
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    callComposable(composer, 0) {
                        // The label ends without punctuation, which suggests the caller places other
                        // content right after it.
                        Text(text = "Each time, send")
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
