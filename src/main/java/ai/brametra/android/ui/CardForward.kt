package ai.brametra.android.ui

/**
 * A forward shown as a row in a card: its [id], display [name], [route] and whether it is [on].
 */
internal data class CardForward(val id: String, val name: String, val route: String, val on: Boolean)
