/*
 * Renders one of two unrelated pieces of Compose content behind a single two-argument function,
 * chosen by `classId`. Case 0 draws a peer message header (a `MessageWren` or a direction arrow, a
 * "From"/"To" label and an optional coloured status) above the message text. Any other id draws a
 * slider thumb through `SliderDefaults.Thumb`. The two secondary constructors fix the id and
 * decide which argument lands in each shared slot, and `invoke` reads the slots back under that
 * same layout. The single `Long` slot carries either a packed tint colour or a packed thumb size.
 */
package ai.brametra.android.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.CallMade
import androidx.compose.material.icons.automirrored.filled.CallReceived
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SliderColors
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

/**
 * The primary constructor is private, so only the two secondary constructors below can pick a
 * `classId` and slot layout, and `invoke` can rely on the casts that match it.
 */
internal class ChatScreenLambda116 private constructor(
    private val classId: Byte,
    private val textOrDefaults: Any?,
    private val wrenOrColors: Any?,
    private val flag: Boolean,
    private val packedValue: Long,
    private val labelOrSource: Any?,
    private val statusOrModifier: Any?,
) : Function2<Any?, Any?, Any?> {
    /**
     * Sets id 1 and stores `defaults` in `textOrDefaults`, `colors` in `wrenOrColors`, `enabled`
     * in `flag`, `thumbSize` in `packedValue`, `interactionSource` in `labelOrSource` and
     * `modifier` in `statusOrModifier`.
     */
    constructor(
        defaults: SliderDefaults,
        interactionSource: MutableInteractionSource,
        modifier: Modifier,
        colors: SliderColors,
        enabled: Boolean,
        thumbSize: Long,
        changed: Int,
    ) : this(classId = 1, defaults, colors, enabled, thumbSize, interactionSource, modifier) {
    }

    /**
     * Sets id 0; `tint` holds a colour's raw bits, which `invoke` turns back into a `Color`.
     */
    constructor(
        text: String,
        wren: PeerCardWren?,
        incoming: Boolean,
        tint: Long,
        label: String,
        status: String?,
    ) : this(classId = 0, text, wren, incoming, tint, label, status) {
    }

    /**
     * `p1` must be the `Composer` and `p2` the change flags, otherwise the casts below throw
     * `ClassCastException`.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Only 0 selects the header; every other id, not just 1, falls to the slider branch.
        when (classId.toInt()) {
            0 -> {
                val text = textOrDefaults as String
                val wren = wrenOrColors as PeerCardWren?
                val incoming = flag
                val tint = Color(packedValue.toULong())
                val label = labelOrSource as String
                val status = statusOrModifier as String?
                val content: @Composable () -> Unit = {
                    Column(
                        modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // With no wren, the header shows an arrow instead: `CallReceived` when
                            // incoming, `CallMade` when outgoing, tinted like the label.
                            if (wren != null) {
                                MessageWren(wren.drawing, wren.palette, wren.look, modifier = Modifier.testTag("peer-wren"))
                            } else {
                                Icon(
                                    imageVector = if (incoming) {
                                        Icons.AutoMirrored.Filled.CallReceived
                                    } else {
                                        Icons.AutoMirrored.Filled.CallMade
                                    },
                                    contentDescription = null,
                                    modifier = Modifier.size(16.dp).testTag("peer-arrow"),
                                    tint = tint,
                                )
                            }
                            Spacer(Modifier.width(8.dp))
                            // For example, incoming with label "relay" gives "From relay";
                            // `weight(1f)` lets the label take the leftover width and cut off with
                            // an ellipsis, so the status stays visible at the row's end.
                            Text(
                                text = (if (incoming) "From " else "To ") + label,
                                modifier = Modifier.weight(1f),
                                color = tint,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MaterialTheme.typography.labelLarge,
                            )
                            if (status != null) {
                                Spacer(Modifier.width(8.dp))
                                val statusStyle = MaterialTheme.typography.labelLarge
                                // The match is exact and case-sensitive: "delivered" uses the
                                // primary colour, "denied" or "refused" the error colour, and
                                // anything else, including "Delivered", falls back to the tint.
                                val statusColor = when (status) {
                                    "delivered" -> MaterialTheme.colorScheme.primary
                                    "denied", "refused" -> MaterialTheme.colorScheme.error
                                    else -> tint
                                }
                                // Only the first character is uppercased, so "refused" shows as
                                // "Refused"; an empty status shows as empty text.
                                Text(
                                    text = status.replaceFirstChar { it.uppercase() },
                                    color = statusColor,
                                    style = statusStyle,
                                )
                            }
                        }
                        // The message body sits under the header row with no line limit.
                        Text(text = text, style = MaterialTheme.typography.bodyLarge)
                    }
                }
                // A composable lambda compiles to a function of the composer and the change flags.
                @Suppress("UNCHECKED_CAST")
                (content as (Composer, Int) -> Unit).invoke(p1 as Composer, p2 as Int)
            }
            else -> {
                val composer = p1 as Composer
                // The caller's flags are only type-checked here; the thumb is invoked with a fixed
                // value instead.
                p2 as Int
                val defaults = textOrDefaults as SliderDefaults
                val interactionSource = labelOrSource as MutableInteractionSource
                val modifier = statusOrModifier as Modifier
                val colors = wrenOrColors as SliderColors
                // The thumb size arrives packed: width in the high 32 bits, height in the low 32 bits.
                val thumbSize = DpSize(
                    Dp(Float.fromBits((packedValue shr 32).toInt())),
                    Dp(Float.fromBits(packedValue.toInt())),
                )
                // `flag` is read inside the lambda, so the stored `enabled` value decides whether
                // the thumb is drawn as enabled.
                val thumb: @Composable () -> Unit = {
                    defaults.Thumb(
                        interactionSource = interactionSource,
                        modifier = modifier,
                        colors = colors,
                        enabled = flag,
                        thumbSize = thumbSize,
                    )
                }
                @Suppress("UNCHECKED_CAST")
                (thumb as (Composer, Int) -> Unit).invoke(composer, 1)
            }
        }
        // Both branches return `Unit`.
        return Unit
    }
}
