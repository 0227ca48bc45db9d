/*
 * Maps each Access value, by its ordinal, to an accent color and an icon, so reordering the enum
 * changes both results. Fixed green and amber constants sit beside an orange getter that picks its
 * shade from the current theme.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.BrowserAgent.Access

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.filled.TouchApp
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** Shared per-access color + icon helpers. */
object AgentTints {
    /** Accent color for [access]; [dark] picks the dark-theme shade where one exists. */
    fun of(access: Access, dark: Boolean): Color = when (access.ordinal) {
        0 -> if (dark) Color(0xFF98989F) else Color(0xFF8A8A8E)
        1 -> if (dark) Color(0xFF0A84FF) else Color(0xFF007AFF)
        // Ordinals 2 and 3 get the same green regardless of dark, so only their icons tell them
        // apart.
        2, 3 -> HEWY_GREEN
        else -> throw NoWhenBranchMatchedException()
    }

    /** Icon for [access]. */
    fun icon(access: Access): ImageVector = when (access.ordinal) {
        0 -> Icons.Outlined.VisibilityOff
        1 -> Icons.Outlined.Visibility
        2 -> Icons.Filled.TouchApp
        3 -> Icons.Filled.Public
        else -> throw NoWhenBranchMatchedException()
    }

    /**
     * of() returns this for ordinals 2 and 3.
     */
    val HEWY_GREEN = Color(0xFF27A551)
    val AMBER = Color(0xFFF2A100)

    val orange: Color
        /**
         * Reads the theme, so it is usable only from composable code.
         */
        @Composable get() = if (isDarkTheme()) Color(0xFFFF9F0A) else Color(0xFFFF9500)
}
