/*
 * Builds and shows small chat icons and labels: a check mark, a dialog title, an upward arrow, a
 * close icon and a bell that switches to a crossed-out form. Each vector icon is drawn in a 24 by
 * 24 viewport from path commands and kept in one of three file-level caches. The path work runs
 * only while a cache is still null, and later compositions reuse the built ImageVector. The caches
 * are not Compose state, so filling one triggers no recomposition. The Boolean parameters only
 * choose texts, descriptions and which cached bell to show.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.daemon.close
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.vector.PathBuilder as SourceSpans

/**
 * Holds the arrow built by MasterKeyHeading. It stays null until that composable first runs and is
 * then kept for the life of the process.
 */
private var arrowUpwardCache: ImageVector? = null

/**
 * Crossed-out bell used by MasterKeyEntry when its flag is true; filled on first use.
 */
private var notificationsOffCache: ImageVector? = null

/**
 * Plain bell used by MasterKeyEntry when its flag is false. It is filled independently of
 * notificationsOffCache, so each variant is built only when it is first needed.
 */
private var notificationsCache: ImageVector? = null

/** A check mark, drawn only when [shown] is true. */
@Composable
internal fun TranscriptionMark(shown: Boolean) {
    // With false nothing is emitted, so the slot takes no space.
    if (shown) {
        Text("✓")
    }
}

/** Title of the master key dialog: a password change or a fresh recovery code. */
@Composable
internal fun AgentGlyph(rotation: Boolean) {
    // The flag only picks the string; true gives the password-change title.
    Text(if (rotation) "Change Master Password" else "New Recovery Code")
}

/** The send button's upward arrow, built once and cached. */
@Composable
internal fun MasterKeyHeading(rotation: Boolean) {
    // Reads the cache into a local so the null check and the Icon call use the same instance.
    var vector = arrowUpwardCache
    if (vector == null) {
        // Default size is 24dp and the viewport is 24 by 24, so path coordinates map one unit to
        // one dp.
        val builder = ImageVector.Builder("Filled.ArrowUpward", 24.dp, 24.dp, 24f, 24f, autoMirror = false)
        // The black fill is only a base colour; Material3 Icon tints the vector with its tint
        // parameter, which here is left at its default.
        val color = SolidColor(Color.Black)
        val spans = SourceSpans()
        // Outline of the arrow: from the left wing at (4,12) it steps to (5.41,13.41) and runs in
        // to the shaft at (11,7.83). It goes down to y 20, across 2 units to x 13, back up to
        // 7.83, out to (18.58,13.42) and to (20,12). It then goes up to the tip at (12,4) and back
        // to (4,12).
        spans.moveTo(4f, 12f)
        spans.lineToRelative(1.41f, 1.41f)
        spans.lineTo(11f, 7.83f)
        spans.verticalLineTo(20f)
        spans.horizontalLineToRelative(2f)
        spans.verticalLineTo(7.83f)
        spans.lineToRelative(5.58f, 5.59f)
        spans.lineTo(20f, 12f)
        spans.lineToRelative(-8f, -8f)
        spans.lineToRelative(-8f, 8f)
        // Closing joins the last point to the start, so the fill is one closed shape.
        spans.close()
        builder.addPath(
            spans.nodes,
            fill = color,
            stroke = null,
            strokeLineWidth = 1f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Bevel,
            strokeLineMiter = 1f,
        )
        vector = builder.build()
        arrowUpwardCache = vector
    }
    // The flag changes only the accessibility text: "Queue" when true, "Send" otherwise; the arrow
    // drawn is the same.
    Icon(vector, contentDescription = if (rotation) "Queue" else "Send")
}

/** Close icon that stops a running transcription or discards the dictation. */
@Composable
internal fun DictationCloseIcon(rotation: Boolean) {
    // Unlike the other icons here, the tint is set explicitly to the colour scheme's
    // onSurfaceVariant.
    Icon(close, contentDescription = if (rotation) "Stop Transcribing" else "Discard Dictation", tint = LocalColorScheme.current.onSurfaceVariant)
}

/** Bell icon, crossed out while notifications are muted; both variants are built once and cached. */
@Composable
internal fun MasterKeyEntry(mPassword: Boolean) {
    var vector: ImageVector?
    if (mPassword) {
        // True selects the crossed-out bell. Each branch has its own cache and builder, so the two
        // variants never overwrite each other.
        vector = notificationsOffCache
        if (vector == null) {
            val builder = ImageVector.Builder("Outlined.NotificationsOff", 24.dp, 24.dp, 24f, 24f, autoMirror = false)
            val color = SolidColor(Color.Black)
            val spans = SourceSpans()
            // First subpath is the clapper below the bell, the same shape as in the plain variant.
            spans.moveTo(12f, 22f)
            spans.curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f)
            spans.horizontalLineToRelative(-4f)
            spans.curveToRelative(0f, 1.1f, 0.9f, 2f, 2f, 2f)
            spans.close()
            // Second subpath is the upper part of the bell body.
            spans.moveTo(12f, 6.5f)
            spans.curveToRelative(2.49f, 0f, 4f, 2.02f, 4f, 4.5f)
            spans.verticalLineToRelative(0.1f)
            spans.lineToRelative(2f, 2f)
            spans.lineTo(18f, 11f)
            spans.curveToRelative(0f, -3.07f, -1.63f, -5.64f, -4.5f, -6.32f)
            spans.lineTo(13.5f, 4f)
            spans.curveToRelative(0f, -0.83f, -0.67f, -1.5f, -1.5f, -1.5f)
            spans.reflectiveCurveToRelative(-1.5f, 0.67f, -1.5f, 1.5f)
            spans.verticalLineToRelative(0.68f)
            spans.curveToRelative(-0.24f, 0.06f, -0.47f, 0.15f, -0.69f, 0.23f)
            spans.lineToRelative(1.64f, 1.64f)
            spans.curveToRelative(0.18f, -0.02f, 0.36f, -0.05f, 0.55f, -0.05f)
            spans.close()
            // Third subpath combines the slash with the left side and base of the bell. The
            // slash's long edge runs from (21.39,19.33) back to the start at (5.41,3.35).
            spans.moveTo(5.41f, 3.35f)
            spans.lineTo(4f, 4.76f)
            spans.lineToRelative(2.81f, 2.81f)
            spans.curveTo(6.29f, 8.57f, 6f, 9.74f, 6f, 11f)
            spans.verticalLineToRelative(5f)
            spans.lineToRelative(-2f, 2f)
            spans.verticalLineToRelative(1f)
            spans.horizontalLineToRelative(14.24f)
            spans.lineToRelative(1.74f, 1.74f)
            spans.lineToRelative(1.41f, -1.41f)
            spans.lineTo(5.41f, 3.35f)
            spans.close()
            // Last subpath outlines the inner area of the lower bell.
            spans.moveTo(16f, 17f)
            spans.lineTo(8f, 17f)
            spans.verticalLineToRelative(-6f)
            spans.curveToRelative(0f, -0.68f, 0.12f, -1.32f, 0.34f, -1.9f)
            spans.lineTo(16f, 16.76f)
            spans.lineTo(16f, 17f)
            spans.close()
            builder.addPath(
                spans.nodes,
                fill = color,
                stroke = null,
                strokeLineWidth = 1f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Bevel,
                strokeLineMiter = 1f,
            )
            vector = builder.build()
            notificationsOffCache = vector
        }
    } else {
        vector = notificationsCache
        if (vector == null) {
            val builder = ImageVector.Builder("Outlined.Notifications", 24.dp, 24.dp, 24f, 24f, autoMirror = false)
            val color = SolidColor(Color.Black)
            val spans = SourceSpans()
            // Same clapper as the muted variant.
            spans.moveTo(12f, 22f)
            spans.curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f)
            spans.horizontalLineToRelative(-4f)
            spans.curveToRelative(0f, 1.1f, 0.9f, 2f, 2f, 2f)
            spans.close()
            // The outer bell runs up its right side, over the top and down the left. The inner
            // subpath from (16,17) runs the other way, so the default nonzero fill leaves the
            // inside empty.
            spans.moveTo(18f, 16f)
            spans.verticalLineToRelative(-5f)
            spans.curveToRelative(0f, -3.07f, -1.63f, -5.64f, -4.5f, -6.32f)
            spans.lineTo(13.5f, 4f)
            spans.curveToRelative(0f, -0.83f, -0.67f, -1.5f, -1.5f, -1.5f)
            spans.reflectiveCurveToRelative(-1.5f, 0.67f, -1.5f, 1.5f)
            spans.verticalLineToRelative(0.68f)
            spans.curveTo(7.64f, 5.36f, 6f, 7.92f, 6f, 11f)
            spans.verticalLineToRelative(5f)
            spans.lineToRelative(-2f, 2f)
            spans.verticalLineToRelative(1f)
            spans.horizontalLineToRelative(16f)
            spans.verticalLineToRelative(-1f)
            spans.lineToRelative(-2f, -2f)
            spans.close()
            spans.moveTo(16f, 17f)
            spans.lineTo(8f, 17f)
            spans.verticalLineToRelative(-6f)
            spans.curveToRelative(0f, -2.48f, 1.51f, -4.5f, 4f, -4.5f)
            spans.reflectiveCurveToRelative(4f, 2.02f, 4f, 4.5f)
            spans.verticalLineToRelative(6f)
            spans.close()
            builder.addPath(
                spans.nodes,
                fill = color,
                stroke = null,
                strokeLineWidth = 1f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Bevel,
                strokeLineMiter = 1f,
            )
            vector = builder.build()
            notificationsCache = vector
        }
    }
    // When muted, the description states the current state; otherwise it names the action.
    Icon(
        vector,
        contentDescription = if (mPassword) "Notifications muted" else "Mute notifications",
    )
}
