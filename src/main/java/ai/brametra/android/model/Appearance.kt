package ai.brametra.android.model

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The app's look on this device: light, dark or the system's, and plain chat icons. */
class Appearance(context: Context) {
    enum class Mode { System, Light, Dark }

    val prefs = context.getSharedPreferences("appearance", Context.MODE_PRIVATE)
    // An unknown saved name reads as the system's mode.
    val _mode = MutableStateFlow(Mode.entries.firstOrNull { it.name == prefs.getString("mode", null) } ?: Mode.System)
    val mode: StateFlow<Mode> = _mode
    val _plainChatIcons = MutableStateFlow(prefs.getBoolean("plain_chat_icons", false))
    val plainChatIcons: StateFlow<Boolean> = _plainChatIcons

    /** Saves [mode]; the preference is written before the observable mode changes. */
    fun setMode(mode: Mode) {
        prefs.edit().putString("mode", mode.name).apply()
        _mode.value = mode
    }

    /** Saves whether chats show plain icons instead of wrens. */
    fun setPlainChatIcons(plainChatIcons: Boolean) {
        prefs.edit().putBoolean("plain_chat_icons", plainChatIcons).apply()
        _plainChatIcons.value = plainChatIcons
    }
}
