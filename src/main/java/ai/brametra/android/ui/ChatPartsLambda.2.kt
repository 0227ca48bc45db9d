/*
 * Top-level composable lambdas, each drawing one fixed piece of chat UI (a menu or field label, an
 * icon, or an empty slot), so that callers can pass them as slot content without building a new
 * lambda each time. Only the mic icon keeps state: on first composition it builds its vector and
 * stores it in _mic, and every later composition reads it back from there. All the other lambdas
 * are stateless.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon._mic
import ai.brametra.android.ui.AppIcons.arrowBack
import ai.brametra.android.ui.AppIcons.moreVert
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

internal val CHAT_PART_FILE_MENU: @Composable () -> Unit = {
    Text("File\u2026")
}

// Builds the microphone vector once and caches it in _mic.
internal val CHAT_PART_MIC_ICON: @Composable () -> Unit = {
    var vector = _mic
    if (vector == null) {
        // The viewport matches the 24dp default size, so each path coordinate equals one dp when
        // the icon is drawn at its natural size.
        val builder = ImageVector.Builder(
            name = "Filled.Mic",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
            autoMirror = false
        )
        // The black fill is only a base colour, because the Icon below draws with its tint of
        // onSurfaceVariant.
        val color = SolidColor(Color.Black)
        // There are two subpaths. The first is a capsule from x 9 to 15 and y 2 to 14. The second
        // is a cup-shaped arc under it with a stem 2 wide (x 11 to 13) that runs down to y 21.
        val path = PathBuilder().apply {
            moveTo(12f, 14f)
            curveToRelative(1.66f, 0f, 2.99f, -1.34f, 2.99f, -3f)
            lineTo(15f, 5f)
            curveToRelative(0f, -1.66f, -1.34f, -3f, -3f, -3f)
            // reflectiveCurveTo mirrors the last control point, so the left half of the rounded
            // top bends to match the right half with no explicit control values.
            reflectiveCurveTo(9f, 3.34f, 9f, 5f)
            verticalLineToRelative(6f)
            curveToRelative(0f, 1.66f, 1.34f, 3f, 3f, 3f)
            close()
            moveTo(17.3f, 11f)
            curveToRelative(0f, 3f, -2.54f, 5.1f, -5.3f, 5.1f)
            reflectiveCurveTo(6.7f, 14f, 6.7f, 11f)
            lineTo(5f, 11f)
            curveToRelative(0f, 3.41f, 2.72f, 6.23f, 6f, 6.72f)
            lineTo(11f, 21f)
            horizontalLineToRelative(2f)
            verticalLineToRelative(-3.28f)
            curveToRelative(3.28f, -0.48f, 6f, -3.3f, 6f, -6.72f)
            horizontalLineToRelative(-1.7f)
            close()
        }
        // stroke is null, so only the NonZero fill is drawn, and the stroke width, cap, join and
        // miter values have no visible effect.
        builder.addPath(
            pathData = path.nodes,
            pathFillType = PathFillType.NonZero,
            name = "",
            fill = color,
            fillAlpha = 1f,
            stroke = null,
            strokeAlpha = 1f,
            strokeLineWidth = 1f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Bevel,
            strokeLineMiter = 1f
        )
        // Both the local and _mic are set, so this composition uses the fresh vector and later
        // ones skip the build.
        vector = builder.build()
        _mic = vector
    }
    Icon(
        imageVector = vector,
        contentDescription = "Dictate",
        tint = MaterialTheme.colorScheme.onSurfaceVariant
    )
}

/**
 * A 14dp square with 3dp corners stands in for a stop glyph in place of a vector.
 */
internal val CHAT_PART_STOP_ICON: @Composable () -> Unit = {
    Box(
        Modifier
            .size(14.dp)
            .background(MaterialTheme.colorScheme.onError, RoundedCornerShape(3.dp))
    )
}

/**
 * The 0.45 alpha matches CHAT_PART_ARROW_RIGHT, so this label and the arrow look equally muted.
 */
internal val CHAT_PART_MORE_PROVIDERS: @Composable () -> Unit = {
    Text(
        "More providers\u2026",
        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.45f)
    )
}

/**
 * The null contentDescription means accessibility services skip this arrow as decoration.
 */
internal val CHAT_PART_ARROW_RIGHT: @Composable () -> Unit = {
    Icon(
        imageVector = AppIcons.getKeyboardArrowRight(),
        contentDescription = null,
        tint = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.45f)
    )
}

/**
 * It renders nothing. It is a separate object from CHAT_PART_EMPTY_CONTENT even though the two
 * behave the same.
 */
internal val CHAT_PART_EMPTY: @Composable () -> Unit = {}

internal val CHAT_PART_DELETE_WARNING: @Composable () -> Unit = {
    Text("Its history goes for good; Archive keeps it instead.")
}

internal val CHAT_PART_SET_GOAL: @Composable () -> Unit = {
    Text("Set a Goal")
}

internal val CHAT_PART_GOAL_FIELD: @Composable () -> Unit = {
    Text("Goal")
}

internal val CHAT_PART_GOAL_TIME_FIELD: @Composable () -> Unit = {
    Text("At most (minutes)")
}

internal val CHAT_PART_MARK_AS_UNREAD: @Composable () -> Unit = {
    Text("Mark as Unread")
}

internal val CHAT_PART_NO_LIMIT: @Composable () -> Unit = {
    Text("No limit")
}

internal val CHAT_PART_EMPTY_CONTENT: @Composable () -> Unit = {}

internal val CHAT_PART_MOVE_TO_FOLDER: @Composable () -> Unit = {
    Text("Move to Folder")
}

internal val CHAT_PART_FOLDER_FIELD: @Composable () -> Unit = {
    Text("Folder")
}

internal val CHAT_PART_RENAME_CHAT: @Composable () -> Unit = {
    Text("Rename Chat")
}

internal val CHAT_PART_FORK: @Composable () -> Unit = {
    Text("Fork")
}

internal val CHAT_PART_RENAME_FIELD: @Composable () -> Unit = {
    Text("Name")
}

/**
 * The second positional argument is the contentDescription that screen readers announce.
 */
internal val CHAT_PART_BACK_ICON: @Composable () -> Unit = {
    Icon(arrowBack, "Back")
}

internal val CHAT_PART_LOADING_EARLIER: @Composable () -> Unit = {
    Box(Modifier.padding(horizontal = 14.dp, vertical = 6.dp)) {
        // Padding of 14dp horizontal and 6dp vertical spaces the indicator away from the message
        // list edges.
        AgentOps.Busy("Loading earlier messages\u2026")
    }
}

/**
 * The trailing ellipsis sets this menu label apart from CHAT_PART_SET_GOAL, which has the same
 * text without one.
 */
internal val CHAT_PART_SET_GOAL_MENU: @Composable () -> Unit = {
    Text("Set a Goal\u2026")
}

internal val CHAT_PART_ACTION_OVERFLOW: @Composable () -> Unit = {
    Icon(moreVert, "More")
}

internal val CHAT_PART_CHAT_KEYS: @Composable () -> Unit = {
    Text("API Keys for This Chat")
}

internal val CHAT_PART_COPY_AS_MARKDOWN: @Composable () -> Unit = {
    Text("Copy as Markdown")
}

internal val CHAT_PART_SELECT_ACTION: @Composable () -> Unit = {
    Text("Select Text\u2026")
}

/**
 * Same text as CHAT_PART_SELECT_ACTION but without the ellipsis, so the two are different slots.
 */
internal val CHAT_PART_SELECT_TEXT: @Composable () -> Unit = {
    Text("Select Text")
}

internal val CHAT_PART_REPEAT: @Composable () -> Unit = {
    Text("Repeat\u2026")
}

internal val CHAT_PART_CHAT_SETTINGS: @Composable () -> Unit = {
    Text("Chat Settings\u2026")
}

internal val CHAT_PART_FIND_IN_CHAT: @Composable () -> Unit = {
    Text("Find in Chat")
}

internal val CHAT_PART_NEW_BROWSER_TAB: @Composable () -> Unit = {
    Text("New Browser Tab")
}
