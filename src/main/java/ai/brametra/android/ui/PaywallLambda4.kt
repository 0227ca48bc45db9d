/*
 * Applies one of many fixed updates to two shared MutableState holders; the byte given at
 * construction picks the update, so each instance works as a no-argument callback for a menu item
 * or dialog button. Most kinds set profile to false and then put a marker into userCount: true,
 * null, a string tag or a pair. A few kinds read profile first, so they need it to hold a String
 * or a Boolean.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.MutableState

/**
 * State updates for menu and dialog actions, chosen by [ambientChip].
 */
class PaywallLambda4(
    val profile: MutableState<Any?>,
    val userCount: MutableState<Any?>,
    val ambientChip: Byte
) : () -> Unit {
    /**
     * Nothing checks types on write: userCount may receive a Boolean, a String, a Pair or null
     * depending on kind, so whatever reads it must handle each of these.
     */
    override fun invoke() {
        when (ambientChip.toInt()) {
            0 -> {
                profile.value = false
                userCount.value = null
            }
            1 -> {
                profile.value = false
                userCount.value = true
            }
            2 -> {
                profile.value = false
                userCount.value = true
            }
            3 -> {
                profile.value = false
                userCount.value = true
            }
            4 -> {
                // For kinds 4 to 8, the first state is passed to ChatScreenKt's helper with false
                // instead of being written directly; then userCount gets the action tag.
                ChatScreenKt.`ChatContent$lambda$10`(profile, false)
                userCount.value = "settings"
            }
            5 -> {
                ChatScreenKt.`ChatContent$lambda$10`(profile, false)
                userCount.value = "folder"
            }
            6 -> {
                ChatScreenKt.`ChatContent$lambda$10`(profile, false)
                userCount.value = "delete"
            }
            7 -> {
                ChatScreenKt.`ChatContent$lambda$10`(profile, false)
                userCount.value = true
            }
            8 -> {
                ChatScreenKt.`ChatContent$lambda$10`(profile, false)
                userCount.value = "goal"
            }
            9 -> {
                profile.value = false
                userCount.value = true
            }
            10 -> {
                profile.value = false
                userCount.value = true
            }
            11 -> {
                profile.value = false
                userCount.value = true
            }
            12 -> {
                profile.value = false
                // Kind 12 stores a Pair with a null second part rather than a plain string.
                userCount.value = Pair("folder", null)
            }
            13 -> {
                // Normalized path; an empty result means the root
                val dir = (profile.value as String).trim().trimEnd('/')
                userCount.value = if (dir.isEmpty()) "/" else dir
            }
            14 -> {
                profile.value = false
                userCount.value = "rename"
            }
            15 -> {
                profile.value = false
                userCount.value = "export"
            }
            16 -> {
                profile.value = false
                userCount.value = "delete"
            }
            17 -> {
                // profile becomes the negation of what QrCodes' helper returns for it, and
                // userCount is cleared to null.
                profile.value = !QrCodes.`AddKeyDialog$lambda$1`(profile)
                userCount.value = null
            }
            18 -> {
                profile.value = false
                userCount.value = true
            }
            // Kind 19 writes only when profile is false; when it is true nothing changes, and a
            // value that is not a Boolean makes the cast throw.
            19 -> if (!(profile.value as Boolean)) {
                userCount.value = false
            }
            20 -> {
                profile.value = false
                userCount.value = true
            }
            21 -> {
                // Kind 21 is the only branch that sets profile to true, and it puts an empty
                // string into userCount.
                profile.value = true
                userCount.value = ""
            }
            22 -> {
                profile.value = false
                userCount.value = true
            }
            23 -> {
                profile.value = false
                userCount.value = true
            }
            else -> {
                // Kind 24 and above, and negative bytes, land here and get the common
                // false-and-true update.
                profile.value = false
                userCount.value = true
            }
        }
    }
}
