package ai.brametra.android.ui

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalDensity

// The app's theme: Material 3 colour schemes, and the grouped-list colours screens draw on.

/** The light colour scheme. */
val Light: ColorScheme = lightColorScheme()

/** The dark colour scheme. */
private val Dark: ColorScheme = darkColorScheme()

/** Puts the app's light or dark scheme around content. */
@Composable
fun HewyTheme(dark: Boolean, content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = if (dark) Dark else Light, content = content)
}

/** Whether the theme in force is dark: its background is darker than mid-grey. */
@Composable
fun isDarkTheme(): Boolean = MaterialTheme.colorScheme.background.luminance() < 0.5f

/** The background behind grouped cards: a light grey, black when dark. */
@Composable
fun groupedBackground(): Color = if (isDarkTheme()) Color(0xFF000000) else Color(0xFFF2F2F7)

/** The colour of a card on the grouped background. */
@Composable
fun groupedCard(): Color = if (isDarkTheme()) Color(0xFF1C1C1E) else Color(0xFFFFFFFF)

/** How many lines a list row's text may take: one, two once the font is enlarged. */
@Composable
fun rowLines(): Int = if (LocalDensity.current.fontScale > 1.3f) 2 else 1
