@file:JvmName("ChatOpenerKt")

package ai.brametra.android.ui

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The chat's openers ([ChatOpener], this version's callbacks) for what its replies draw; null
 * outside a chat. `ChatOpener.kt` declares it beside another version's opener and stays out.
 */
val LocalChatOpener = staticCompositionLocalOf<ChatOpener?> { null }
