/*
 * Collects unrelated top-level helpers: Compose list wrappers, lazily built icon vectors, text
 * cleanup and percent decoding, Keystore key generation, a binary download, model-key selection,
 * usage-cost attribution, notification posting and P-256 coordinate padding. The only shared state
 * is the nullable fields below and lastConstrainer. Each icon getter fills one field on
 * first use and returns it afterwards. `from` reads and writes `lastConstrainer`. Most
 * other functions are pure or talk straight to a platform API, so they can be called in any order.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.daemon

import ai.brametra.android.MainActivity
import ai.brametra.android.R
import ai.brametra.android.model.AccessGate
import ai.brametra.android.model.ApiKey
import ai.brametra.android.model.KeyOption
import ai.brametra.android.model.ModelNeed
import ai.brametra.android.model.ModelPick
import ai.brametra.android.model.NotificationTaps
import ai.brametra.android.model.PriceList
import ai.brametra.android.model.ServerAddresses
import ai.brametra.android.model.UsageReport
import ai.brametra.android.model.UsageRow
import android.Manifest
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.appcompat.widget.ResourceManagerInternal
import androidx.compose.foundation.OverscrollEffect
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyList
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberOverscrollEffect
import androidx.compose.foundation.text.modifiers.MinLinesConstrainer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.changedToDown
import androidx.compose.ui.input.pointer.isSecondaryPressed
import androidx.compose.ui.spatial.RectList
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.resolveDefaults
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.emoji2.text.MetadataRepo
import kotlinx.coroutines.delay
import uniffi.hewy_core.CoreException
import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.net.HttpURLConnection
import java.net.URL
import java.security.KeyPairGenerator
import java.security.spec.ECGenParameterSpec
import java.util.concurrent.CancellationException

/**
 * Backing caches for the icon getters further down: null until a getter first builds its vector,
 * then returned on every later read.
 */
@JvmField var _add: ImageVector? = null
@JvmField var _arrowForward: ImageVector? = null
@JvmField var _cancel: ImageVector? = null
@JvmField var _close: ImageVector? = null
@JvmField var _driveFileMove: ImageVector? = null
@JvmField var _filterList: ImageVector? = null
@JvmField var _hourglassTop: ImageVector? = null
@JvmField var _keyboardArrowUp: ImageVector? = null
@JvmField var _mic: ImageVector? = null
@JvmField var _openInNew: ImageVector? = null
@JvmField var _panTool: ImageVector? = null
@JvmField var _radioButtonUnchecked: ImageVector? = null
@JvmField var appContext: Context? = null
@JvmField var cachedFlag: Boolean? = null
/** The constrainer `from` built last (the library keeps its own `last` private). */
internal var lastConstrainer: MinLinesConstrainer? = null

/**
 * Vertical list entry point that forwards its arguments to LazyList. horizontalAlignment and
 * verticalArrangement go into the vertical slots, and the two horizontal-only slots are passed as
 * null.
 */
@Composable
fun LazyColumn(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    userScrollEnabled: Boolean = true,
    overscrollEffect: OverscrollEffect? = rememberOverscrollEffect(),
    content: LazyListScope.() -> Unit,
) {
    // reverseLayout = false, isVertical = true, no items kept beyond the bounds
    LazyList(
        modifier,
        state,
        contentPadding,
        false,
        true,
        flingBehavior,
        userScrollEnabled,
        overscrollEffect,
        0,
        horizontalAlignment,
        verticalArrangement,
        null,
        null,
        content,
    )
}

/**
 * Horizontal counterpart of LazyColumn. state, contentPadding and horizontalArrangement have no
 * defaults here, so every caller must supply them. verticalAlignment and horizontalArrangement
 * fill the slots LazyColumn leaves null.
 */
@Composable
fun LazyRow(
    modifier: Modifier = Modifier,
    state: LazyListState,
    contentPadding: PaddingValues,
    horizontalArrangement: Arrangement.Horizontal,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    userScrollEnabled: Boolean = true,
    overscrollEffect: OverscrollEffect? = rememberOverscrollEffect(),
    content: LazyListScope.() -> Unit,
) {
    // reverseLayout = false, isVertical = false, no items kept beyond the bounds
    LazyList(
        modifier,
        state,
        contentPadding,
        false,
        false,
        flingBehavior,
        userScrollEnabled,
        overscrollEffect,
        0,
        null,
        null,
        verticalAlignment,
        horizontalArrangement,
        content,
    )
}

/** Strips control and format characters (keeping newline and tab) and trailing newlines and spaces. */
fun clean(s: String): String {
    // Line endings are folded to LF first, because CR is a control character and would otherwise
    // be dropped, losing the line break.
    val normalized = s.replace("\r\n", "\n").replace('\r', '\n')
    val out = StringBuilder()
    var i = 0
    while (i < normalized.length) {
        // Walks by code point rather than by char, so a surrogate pair is classified and copied as
        // one character.
        val cp = normalized.codePointAt(i)
        val type = Character.getType(cp)
        if (type != Character.CONTROL.toInt() && type != Character.FORMAT.toInt() || cp == '\n'.code || cp == '\t'.code) {
            out.appendCodePoint(cp)
        }
        i += Character.charCount(cp)
    }
    return out.toString().trimEnd('\n', ' ')
}

/**
 * Returns a MinLinesConstrainer for the given inputs, reusing one when possible. It prefers the
 * caller's instance, then `lastConstrainer`, and builds a new one only when neither matches.
 */
internal fun from(
    constrainer: MinLinesConstrainer?,
    layoutDirection: LayoutDirection,
    style: TextStyle,
    density: Density,
    fontFamilyResolver: FontFamily.Resolver,
): MinLinesConstrainer {
    // A match needs the same direction, the same style after resolveDefaults, an equal density
    // value and the identical resolver instance. fontScale is not compared here.
    if (constrainer != null &&
        layoutDirection == constrainer.layoutDirection &&
        resolveDefaults(style, layoutDirection) == constrainer.inputTextStyle &&
        density.density == constrainer.density.density &&
        fontFamilyResolver === constrainer.fontFamilyResolver
    ) {
        return constrainer
    }
    val last = lastConstrainer
    if (last != null &&
        layoutDirection == last.layoutDirection &&
        resolveDefaults(style, layoutDirection) == last.inputTextStyle &&
        density.density == last.density.density &&
        fontFamilyResolver === last.fontFamilyResolver
    ) {
        return last
    }
    // The new instance keeps its own Density copy and becomes `last`, so the next call with
    // matching inputs reuses it even if the caller passes null.
    return MinLinesConstrainer(
        layoutDirection,
        resolveDefaults(style, layoutDirection),
        Density(density.density, density.fontScale),
        fontFamilyResolver,
    ).also { lastConstrainer = it }
}

/**
 * Plus sign: two crossing bars 2 units thick spanning 5 to 19 on each axis of the 24 x 24
 * viewport. Built once, then served from `_add`.
 */
val add: ImageVector
    get() {
        _add?.let { return it }
        val builder = ImageVector.Builder("Filled.Add", 24.dp, 24.dp, 24f, 24f, autoMirror = false)
        val path = PathBuilder().apply {
            moveTo(19f, 13f)
            horizontalLineToRelative(-6f)
            verticalLineToRelative(6f)
            horizontalLineToRelative(-2f)
            verticalLineToRelative(-6f)
            horizontalLineTo(5f)
            verticalLineToRelative(-2f)
            horizontalLineToRelative(6f)
            verticalLineTo(5f)
            horizontalLineToRelative(2f)
            verticalLineToRelative(6f)
            horizontalLineToRelative(6f)
            verticalLineToRelative(2f)
            close()
        }
        builder.addPath(
            path.nodes,
            fill = SolidColor(Color.Black),
            stroke = null,
            strokeAlpha = 1f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Bevel,
            strokeLineMiter = 1f,
        )
        return builder.build().also { _add = it }
    }

val arrowForward: ImageVector
    get() {
        _arrowForward?.let { return it }
        // autoMirror = true flips this arrow horizontally in right-to-left layouts, unlike the
        // other icons here.
        val builder = ImageVector.Builder("AutoMirrored.Filled.ArrowForward", 24.dp, 24.dp, 24f, 24f, autoMirror = true)
        val path = PathBuilder().apply {
            moveTo(12f, 4f)
            lineToRelative(-1.41f, 1.41f)
            lineTo(16.17f, 11f)
            horizontalLineTo(4f)
            verticalLineToRelative(2f)
            horizontalLineToRelative(12.17f)
            lineToRelative(-5.58f, 5.59f)
            lineTo(12f, 20f)
            lineToRelative(8f, -8f)
            close()
        }
        builder.addPath(
            path.nodes,
            fill = SolidColor(Color.Black),
            stroke = null,
            strokeAlpha = 1f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Bevel,
            strokeLineMiter = 1f,
        )
        return builder.build().also { _arrowForward = it }
    }

val cancel: ImageVector
    get() {
        _cancel?.let { return it }
        // Two subpaths: a circle of radius 10 centred at (12, 12), followed by an X-shaped outline
        // made of straight segments.
        val builder = ImageVector.Builder("Filled.Cancel", 24.dp, 24.dp, 24f, 24f, autoMirror = false)
        val path = PathBuilder().apply {
            moveTo(12f, 2f)
            curveTo(6.47f, 2f, 2f, 6.47f, 2f, 12f)
            reflectiveCurveToRelative(4.47f, 10f, 10f, 10f)
            reflectiveCurveToRelative(10f, -4.47f, 10f, -10f)
            reflectiveCurveTo(17.53f, 2f, 12f, 2f)
            close()
            moveTo(17f, 15.59f)
            lineTo(15.59f, 17f)
            lineTo(12f, 13.41f)
            lineTo(8.41f, 17f)
            lineTo(7f, 15.59f)
            lineTo(10.59f, 12f)
            lineTo(7f, 8.41f)
            lineTo(8.41f, 7f)
            lineTo(12f, 10.59f)
            lineTo(15.59f, 7f)
            lineTo(17f, 8.41f)
            lineTo(13.41f, 12f)
            lineTo(17f, 15.59f)
            close()
        }
        builder.addPath(
            path.nodes,
            fill = SolidColor(Color.Black),
            stroke = null,
            strokeAlpha = 1f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Bevel,
            strokeLineMiter = 1f,
        )
        return builder.build().also { _cancel = it }
    }

val close: ImageVector
    get() {
        _close?.let { return it }
        val builder = ImageVector.Builder("Filled.Close", 24.dp, 24.dp, 24f, 24f, autoMirror = false)
        val path = PathBuilder().apply {
            moveTo(19f, 6.41f)
            lineTo(17.59f, 5f)
            lineTo(12f, 10.59f)
            lineTo(6.41f, 5f)
            lineTo(5f, 6.41f)
            lineTo(10.59f, 12f)
            lineTo(5f, 17.59f)
            lineTo(6.41f, 19f)
            lineTo(12f, 13.41f)
            lineTo(17.59f, 19f)
            lineTo(19f, 17.59f)
            lineTo(13.41f, 12f)
            close()
        }
        builder.addPath(
            path.nodes,
            fill = SolidColor(Color.Black),
            stroke = null,
            strokeAlpha = 1f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Bevel,
            strokeLineMiter = 1f,
        )
        return builder.build().also { _close = it }
    }

/**
 * A nonzero itemsSize from `info` is returned unchanged. Only zero falls through to the
 * crypto-dependent value below.
 */
internal fun getConsolidatedAuthenticators(info: RectList, crypto: MetadataRepo?): Int {
    val allowed = info.itemsSize
    if (allowed != 0) {
        return allowed
    }
    // Strong biometrics when a crypto object is involved, weak otherwise.
    return if (crypto != null) 15 else 255
}

/**
 * Delegates to the shared ResourceManagerInternal instance.
 */
fun getDrawable(context: Context, resId: Int): Drawable? =
    ResourceManagerInternal.get().getDrawable(context, resId)

val keyboardArrowUp: ImageVector
    get() {
        _keyboardArrowUp?.let { return it }
        val builder = ImageVector.Builder("Filled.KeyboardArrowUp", 24.dp, 24.dp, 24f, 24f, autoMirror = false)
        // Builds the path from raw nodes instead of a PathBuilder. The relative steps go from (12,
        // 10.83) to (16.59, 15.41), then (18, 14), then (12, 8), then (6, 14), and close back to
        // (7.41, 15.41).
        val nodes = listOf(
            PathNode.MoveTo(7.41f, 15.41f),
            PathNode.LineTo(12f, 10.83f),
            PathNode.RelativeLineTo(4.59f, 4.58f),
            PathNode.LineTo(18f, 14f),
            PathNode.RelativeLineTo(-6f, -6f),
            PathNode.RelativeLineTo(-6f, 6f),
            PathNode.Close,
        )
        builder.addPath(
            nodes,
            fill = SolidColor(Color.Black),
            stroke = null,
            strokeAlpha = 1f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Bevel,
            strokeLineMiter = 1f,
        )
        return builder.build().also { _keyboardArrowUp = it }
    }

// Device credential bit of the authenticator flags.
fun isDeviceCredentialAllowed(authenticators: Int): Boolean = (authenticators and 0x8000) != 0

/**
 * Suspends until an event in the Main pass has the secondary button held and every change just
 * went down, then returns the first change. Nothing is consumed, so other handlers still see the
 * event.
 */
suspend fun AwaitPointerEventScope.awaitFirstRightClickDown(): PointerInputChange {
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Main)
        if (event.buttons.isSecondaryPressed) {
            if (event.changes.all { it.changedToDown() }) {
                return event.changes[0]
            }
        }
    }
}

/** Posts a chat notification, plus a per-server group summary. */
internal fun show(
    context: ContextWrapper,
    title: String,
    body: String,
    sessionID: String?,
    groupKey: String?,
    threadID: String?,
    silent: Boolean,
) {
    // Silent notifications go to a separate channel, so their importance is set by the channel
    // rather than per post.
    val channelId = if (silent) "chats_muted" else "chats"
    if (ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.POST_NOTIFICATIONS
        ) != PackageManager.PERMISSION_GRANTED
    ) {
        // Without the notification permission the call returns quietly and posts nothing.
        return
    }
    val launch = Intent(context, MainActivity::class.java).apply {
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward instead of stacking a
        // new one. NEW_TASK is required because the intent may start from a non-activity context.
        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP or
                Intent.FLAG_ACTIVITY_NEW_TASK
        sessionID?.let { putExtra("session_id", it) }
        // Token the activity checks on a tapped notification.
        putExtra(
            "ai.brametra.android.TAP_TOKEN",
            NotificationTaps.token(context)
        )
    }
    // The request code is a hash of the same key used as the notification tag, so each
    // conversation keeps a distinct PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras when
    // that key is reused.
    val pi = android.app.PendingIntent.getActivity(
        context,
        (groupKey ?: sessionID ?: title).hashCode(),
        launch,
        android.app.PendingIntent.FLAG_UPDATE_CURRENT or
                android.app.PendingIntent.FLAG_IMMUTABLE,
    )
    // VISIBILITY_PRIVATE together with the public version means a locked screen shows only a
    // generic title and text, not the message.
    val builder = NotificationCompat.Builder(context, channelId)
        .setSilent(silent)
        .setSmallIcon(R.drawable.ic_notification)
        .setColor(0xFF27A551.toInt())
        .setContentTitle(title)
        .setContentText(body)
        .setStyle(NotificationCompat.BigTextStyle().bigText(body))
        .setAutoCancel(true)
        .setContentIntent(pi)
        .setSubText(threadID)
        .setGroup(threadID?.let { "server:$it" })
        .setWhen(System.currentTimeMillis())
        .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
        .setPublicVersion(
            NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(0xFF27A551.toInt())
                .setContentTitle("Quill")
                .setContentText("New activity")
                .build()
        )
    // The tag uses groupKey, then sessionID, then title, with id 0, so a new post for the same key
    // replaces the previous notification.
    NotificationManagerCompat.from(context).notify(groupKey ?: sessionID ?: title, 0, builder.build()
    )
    // Notifications sharing a threadID join group "server:<threadID>" under one summary, tagged
    // "summary:<threadID>". Reposting it replaces the old summary.
    threadID?.let {
        val summary = NotificationCompat.Builder(context, channelId)
            .setSilent(silent)
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(0xFF27A551.toInt())
            .setSubText(it)
            .setGroup("server:$it")
            .setGroupSummary(true)
            .setAutoCancel(true)
            .build()
        NotificationManagerCompat.from(context).notify("summary:$it", 0, summary)
    }
}
