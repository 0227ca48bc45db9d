@file:Suppress("INVISIBLE_REFERENCE")

/*
 * Supplies composable content for chat parts as a function object: each instance keeps one byte
 * id, and invoking it inside a composition draws the text or icon chosen for that id.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.add
import ai.brametra.android.daemon.keyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import ai.brametra.android.ui.AppIcons.arrowBack
import ai.brametra.android.ui.AppIcons.keyboardArrowDown
import ai.brametra.android.ui.AppIcons.moreVert

/**
 * The `@Composable () -> Unit` content lambdas that chat parts hand to Material calls (through
 * [composableContent]), one per [classId]; any id without its own entry shows "Photo Library".
 */
internal class ChatPartsLambda(private val classId: Byte) :
    (Composer, Int) -> Unit {

    /** A composable lambda compiles to a (Composer, Int) function, so the content runs from this plain invoke. */
    override fun invoke(composer: Composer, changed: Int) = callComposable(composer, changed) { Content() }

    /**
     * Must stay composable because it calls Text and Icon.
     */
    @Composable
    private fun Content() {
        // The byte widens with sign, so an id such as -1 stays -1, matches no branch and falls to
        // else, as does any id above 28.
        when (classId.toInt()) {
            0 -> Text("Take Photo")
            1 -> Text("Email")
            2 -> Text("you@example.com")
            3 -> Text("Add Server")
            // Icon-only entries pass their label as the content description, which accessibility
            // services read since no text is shown.
            4 -> Icon(arrowBack, "Cancel")
            5 -> Text("Reach through")
            6 -> Text("Directly")
            7 -> Text("They're kept in your account, end-to-end encrypted, and come to your other devices. Cancel signs this phone out again and leaves it as it was.")
            8 -> Text("API Keys")
            // Empty content.
            9 -> {}
            10 -> Icon(arrowBack, "Back")
            11 -> Text("Provider")
            // The color comes from the current composition, so it follows whatever color scheme is
            // provided above this call.
            12 -> Text("Add API Key\u2026", color = LocalColorScheme.current.primary)
            // A null content description gives this icon no accessibility label of its own.
            13 -> Icon(add, null, tint = LocalColorScheme.current.primary)
            14 -> Text("Make Default")
            15 -> Text("Quillet removes it on all your devices and from your servers. To stop it working anywhere else, revoke it with the provider.")
            16 -> Icon(moreVert, "More")
            17 -> Text("Provider\u2026")
            18 -> Text("Remove\u2026")
            19 -> Text("Add an API Key")
            20 -> Text("Key")
            21 -> Text("Name")
            22 -> Text("Work")
            // Empty content.
            23 -> {}
            24 -> Text("Find in Chat")
            25 -> Icon(keyboardArrowUp, "Previous")
            26 -> Icon(keyboardArrowDown, "Next")
            27 -> Text("Dictate with OpenAI")
            28 -> Text(
                "Dictation records on this phone. When you tap \u2713, the recording goes to OpenAI with your own OpenAI key to become text, never to quillet.example, and it's deleted once the text is back. The words wait in the message box for you to send.",
            )
            else -> Text("Photo Library")
        }
    }
}
