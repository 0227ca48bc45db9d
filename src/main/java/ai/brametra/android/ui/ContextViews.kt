/*
 * Compose UI for conversation context size: a settings slider that picks the percent at which
 * compaction happens automatically, a small ring showing how full the context is, and a dialog
 * opened from the ring. The ring and the sheet each compute the same clamped used/size fraction
 * and the same 0.5/0.8 colour bands, and contextColor maps a band to its colour. The ring owns the
 * sheet's visibility and hides the sheet before forwarding a compact or reset to its caller.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.ContextUsage
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * Fill and text colours for the AMBER and RED bands, returned by contextColor.
 */
val amber = Color(0xFFFF9500)
val red = Color(0xFFFF3B30)

/**
 * The value is a committed percent, or null for off; the slider spans 50 to 96, with 96 standing
 * for off. When nothing has been chosen yet, the draft starts at 60.
 */
@Composable
fun AutoCompactSetting(
    value: Int?,
    onChange: (Int?) -> Unit,
) = Section("Context") {
    // Drive the slider off a draft so dragging stays smooth; only commit
    // on release. The special "off" slot is the last tick (past 95).
    val draft = remember { androidx.compose.runtime.mutableFloatStateOf((value ?: 60).toFloat()) }
    // A committed percent moves the draft; null (off, or never chosen) leaves it where it is.
    androidx.compose.runtime.LaunchedEffect(value) { value?.let { draft.floatValue = it.toFloat() } }
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(
            "Compact automatically",
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurface,
        )
        Text(
            "High triggers rarely cost more; low keeps each step leaner. New conversations.",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // The slider has no steps, so it reports fractional values and the release rounds them:
        // 72.4 commits 72, and 95.6 rounds to 96, which commits null (off).
        Slider(
            value = draft.floatValue,
            onValueChange = { draft.floatValue = it },
            onValueChangeFinished = {
                val v = draft.floatValue.roundToInt()
                onChange(if (v >= 96) null else v)
            },
            valueRange = 50f..96f,
        )
        // The label shows the committed value when there is one, so with value 70 it reads "At 70%
        // context" wherever the thumb is; only when value is null does it follow the draft,
        // reading "Off" once the draft rounds to 96.
        val pct = if ((value ?: draft.floatValue.roundToInt()) >= 96) "Off"
            else "${value ?: draft.floatValue.roundToInt()}%"
        Text(
            "At $pct context",
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

// MARK: - Cost sheet

/// A context ring: a determinate arc drawn onto a Canvas.
/// Tapping it opens the cost sheet. The fill is amber/red past the
/// thresholds.
@Composable
fun ContextRing(
    usage: ContextUsage,
    canCompact: Boolean,
    isCompacting: Boolean,
    onCompact: () -> Unit,
    onReset: () -> Unit,
) {
    // The ring draws nothing when size is zero or negative, so the fraction below never divides by
    // zero.
    if (usage.size <= 0) return
    var showSheet by remember { mutableStateOf(false) }
    // The fraction is clamped to 0..1, so overfull usage still reads 100 percent; for example,
    // 150000 of 200000 gives 0.75, AMBER, 75 percent.
    val fraction = if (usage.size <= 0) 0.0 else (usage.used.toDouble() / usage.size).coerceIn(0.0, 1.0)
    // The bands are checked from the top: 0.8 and above is RED, 0.5 up to 0.8 is AMBER, and
    // anything lower is QUIET.
    val level = when {
        fraction >= 0.8 -> ContextNudge.Level.RED
        fraction >= 0.5 -> ContextNudge.Level.AMBER
        else -> ContextNudge.Level.QUIET
    }
    val percent = (fraction * 100).roundToInt()
    val color = level.contextColor()
    val trackColor = MaterialTheme.colorScheme.outlineVariant
    // Accessibility label with the percentage.
    IconButton(
        onClick = { showSheet = true },
        modifier = Modifier.size(40.dp).semantics { contentDescription = "Conversation size: $percent percent" },
    ) {
        // A 15dp drawing sits inside the 40dp touch target. Each arc is inset by half the stroke
        // width so the stroke stays inside the canvas.
        Canvas(modifier = Modifier.size(15.dp)) {
            val stroke = 2.dp.toPx()
            val inset = stroke / 2f
            val arcSize = Size(size.width - stroke, size.height - stroke)
            // The full circle is the track, drawn first so the coloured arc paints over it.
            drawArc(
                color = trackColor,
                startAngle = 0f, sweepAngle = 360f, useCenter = false,
                topLeft = Offset(inset, inset), size = arcSize,
                style = Stroke(width = stroke),
            )
            val fill = if (usage.size <= 0) 0.0 else (usage.used.toDouble() / usage.size).coerceIn(0.0, 1.0)
            // The fill starts at twelve o'clock and sweeps clockwise. The sweep is at least 3
            // percent, so a nearly empty context still shows a mark: a fill of 0.01 draws 10.8
            // degrees, not 3.6.
            drawArc(
                color = color,
                startAngle = -90f,
                sweepAngle = 360f * fill.toFloat().coerceAtLeast(0.03f),
                useCenter = false,
                topLeft = Offset(inset, inset), size = arcSize,
                style = Stroke(width = stroke, cap = StrokeCap.Round),
            )
        }
    }
    // The sheet's actions close it before calling the caller's handler, while Done and an outside
    // tap only close it.
    if (showSheet) {
        ContextSheet(
            usage = usage,
            canCompact = canCompact,
            isCompacting = isCompacting,
            onDismiss = { showSheet = false },
            onCompact = {
                showSheet = false
                onCompact()
            },
            onReset = {
                showSheet = false
                onReset()
            },
        )
    }
}

/// Nudge colour: amber or red past the thresholds; otherwise the quiet theme ink.
@Composable
fun ContextNudge.Level.contextColor(): Color = when (this) {
    // QUIET uses the theme's muted ink, so it follows the colour scheme; AMBER and RED are fixed
    // colours.
    ContextNudge.Level.QUIET -> MaterialTheme.colorScheme.onSurfaceVariant
    ContextNudge.Level.AMBER -> amber
    ContextNudge.Level.RED -> red
}

/**
 * A dialog with the percent in its title and used/size token counts. The cost nudge appears only
 * in the AMBER or RED band. The compact and reset actions appear only when canCompact is set.
 */
@Composable
fun ContextSheet(
    usage: ContextUsage,
    canCompact: Boolean,
    isCompacting: Boolean,
    onDismiss: () -> Unit,
    onCompact: () -> Unit,
    onReset: () -> Unit,
) {
    // This uses the same formula and thresholds as ContextRing, so the sheet's percent and colour
    // match the ring that opened it; size 0 here gives 0 percent.
    val fraction = if (usage.size <= 0) 0.0 else (usage.used.toDouble() / usage.size).coerceIn(0.0, 1.0)
    val percent = (fraction * 100).roundToInt()
    val level = when {
        fraction >= 0.8 -> ContextNudge.Level.RED
        fraction >= 0.5 -> ContextNudge.Level.AMBER
        else -> ContextNudge.Level.QUIET
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("Done") } },
        title = { Text("Conversation size: $percent%") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text(
                    "${tokens(usage.used)} of ${tokens(usage.size)} tokens.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // The nudge text mirrors the ring's colour band.
                if (level != ContextNudge.Level.QUIET) {
                    Text(
                        "Each step re-reads the whole conversation; compacting makes " +
                            "the rest of this chat cheaper.",
                        color = level.contextColor(),
                    )
                }
                // Both buttons are disabled together while a compaction is running, so neither
                // action can start during one.
                if (canCompact) {
                    val available = !isCompacting
                    Button(
                        onClick = onCompact, modifier = Modifier.fillMaxWidth(), enabled = available,
                    ) { Text("Compact") }
                    OutlinedButton(
                        onClick = onReset, modifier = Modifier.fillMaxWidth(), enabled = available,
                    ) { Text("Reset session") }
                    Text(
                        "Compacting has the agent summarise the conversation so far, " +
                            "to make room.",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        },
    )
}
