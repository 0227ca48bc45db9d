/*
 * Renders one of several small Compose UI pieces, chosen by a byte, each built from a Material 3
 * button or top app bar whose click handler is the onBack callback. An instance is itself a
 * composable body of type (Composer, Int) -> Unit. invoke first decides whether to skip, then
 * branches on variant. The app bar variants put another instance of this class, or a
 * MarkdownKtLambda34, into an extra slot as a remembered lambda and pass the same onBack down. As
 * a result, every button produced from one instance calls a single callback.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import androidx.compose.material3.AppBarKt
import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.Expect_jvmKt

/**
 * variant selects the branch in invoke and cannot change after construction. onBack is handed
 * unchanged to each button and to each nested instance.
 */
class ChatScreenKtLambda1(
    @JvmField val onBack: () -> Unit,
    @JvmField val variant: Byte,
) : (Composer, Int) -> Unit {

    // Each variant renders one button or app bar slot wired to the same click callback.
    override fun invoke(composer: Composer, changed: Int) {
        // The cast requires the composer to be a GapComposer; any other Composer implementation
        // throws ClassCastException here.
        val gapComposer = composer as GapComposer
        // When the changed flags allow skipping, the body is not run again, and skipToGroupEnd
        // closes the current group so the composer's group structure stays balanced. Otherwise the
        // chosen piece is emitted below.
        if (!gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            gapComposer.skipToGroupEnd()
            return
        }
        // variant.toInt() keeps the sign, so any value outside 0 to 28, including negative bytes,
        // falls to the last branch, which renders a TextButton.
        when (variant.toInt()) {
            // Within each button kind, the TextButton branches differ only in the content lambda
            // shown inside the button, and the same is true of the IconButton branches. The
            // trailing integers are passed as given and are the same for every call of one kind.
            0 -> CardKt.TextButton(onBack, null, false, null, null, null,
                ComposableSingletonsCommonKt.`lambda$48448303`, gapComposer, 805306368, 510)
            1 -> CardKt.IconButton(onBack, null, false, null, null,
                ComposableSingletonsCommonKt.`_lambda$_1671122328`, gapComposer, 1572864, 62)
            2 -> CardKt.TextButton(onBack, null, false, null, null, null,
                ComposableSingletonsCommonKt.`lambda$1288978321`, gapComposer, 805306368, 510)
            // For example, variant 3 draws a TopAppBar with its own title content. The slot built
            // here holds a remembered instance with variant 4, which is an IconButton, so tapping
            // that icon calls the same onBack as this instance. The integer passed to
            // rememberComposableLambda is the key Compose uses to keep that lambda across
            // recompositions, and each app bar call site here uses a different key.
            3 -> AppBarKt.TopAppBar_GHTll3U(ComposableSingletonsCommonKt.`lambda$1888597360`, null,
                Expect_jvmKt.rememberComposableLambda(-509390478, ChatScreenKtLambda1(onBack, 4), gapComposer),
                null, 0.0f, null, null, null, gapComposer, 390, 250)
            4 -> CardKt.IconButton(onBack, null, false, null, null,
                ComposableSingletonsCommonKt.`_lambda$_1675917808`, gapComposer, 1572864, 62)
            5 -> CardKt.IconButton(onBack, null, false, null, null,
                ComposableSingletonsCommonKt.`lambda$985159239`, gapComposer, 1572864, 62)
            6 -> AppBarKt.TopAppBar_GHTll3U(ComposableSingletonsCommonKt.`_lambda$_43096665`, null,
                Expect_jvmKt.rememberComposableLambda(46963625, ChatScreenKtLambda1(onBack, 5), gapComposer),
                null, 0.0f, null, null, null, gapComposer, 390, 250)
            7 -> CardKt.TextButton(onBack, null, false, null, null, null,
                ComposableSingletonsCommonKt.`_lambda$_449622392`, gapComposer, 805306368, 510)
            8 -> CardKt.TextButton(onBack, null, false, null, null, null,
                ComposableSingletonsCommonKt.`_lambda$_1034394042`, gapComposer, 805306368, 510)
            9 -> CardKt.IconButton(onBack, null, false, null, null,
                ComposableSingletonsCommonKt.`_lambda$_1303987570`, gapComposer, 1572864, 62)
            10 -> CardKt.TextButton(onBack, null, false, null, null, null,
                ComposableSingletonsCommonKt.`_lambda$_210813636`, gapComposer, 805306368, 510)
            11 -> AppBarKt.TopAppBar_GHTll3U(ComposableSingletonsCommonKt.`_lambda$_2034439698`, null,
                Expect_jvmKt.rememberComposableLambda(-137460240, ChatScreenKtLambda1(onBack, 9), gapComposer),
                null, 0.0f, null, null, null, gapComposer, 390, 250)
            12 -> CardKt.TextButton(onBack, null, false, null, null, null,
                ComposableSingletonsCommonKt.`lambda$1599695358`, gapComposer, 805306368, 510)
            13 -> CardKt.TextButton(onBack, null, false, null, null, null,
                ComposableSingletonsCommonKt.`_lambda$_372677146`, gapComposer, 805306368, 510)
            14 -> AppBarKt.TopAppBar_GHTll3U(ComposableSingletonsCommonKt.`lambda$964429704`, null,
                Expect_jvmKt.rememberComposableLambda(-1795140922, ChatScreenKtLambda1(onBack, 15), gapComposer),
                null, 0.0f, null, null, null, gapComposer, 390, 250)
            15 -> CardKt.IconButton(onBack, null, false, null, null,
                ComposableSingletonsCommonKt.`_lambda$_1868268824`, gapComposer, 1572864, 62)
            // Variant 16 is the only branch that emits two pieces in sequence: an OutlinedButton,
            // then a note saying that a key change restarts the agent between turns.
            16 -> {
                CardKt.OutlinedButton(onBack, null, false, null, null, null, null,
                    ComposableSingletonsCommonKt.`lambda$856645313`, gapComposer, 805306368, 510)
                callComposable(gapComposer, 0) { ChatSettingsKt.Note("Changing a key restarts the agent between turns; the conversation carries on.") }
            }
            17 -> CardKt.IconButton(onBack, null, false, null, null,
                ComposableSingletonsCommonKt.`lambda$1362338566`, gapComposer, 1572864, 62)
            18 -> CardKt.TextButton(onBack, null, false, null, null, null,
                ComposableSingletonsCommonKt.`lambda$1422009260`, gapComposer, 805306368, 510)
            19 -> CardKt.IconButton(onBack, null, false, null, null,
                ComposableSingletonsCommonKt.`lambda$1831349822`, gapComposer, 1572864, 62)
            20 -> CardKt.TextButton(onBack, null, false, null, null, null,
                ComposableSingletonsCommonKt.`_lambda$_967213724`, gapComposer, 805306368, 510)
            21 -> AppBarKt.TopAppBar_GHTll3U(ComposableSingletonsCommonKt.`_lambda$_1525635164`, null,
                Expect_jvmKt.rememberComposableLambda(-998241114, ChatScreenKtLambda1(onBack, 22), gapComposer),
                null, 0.0f, null, null, null, gapComposer, 390, 250)
            22 -> CardKt.IconButton(onBack, null, false, null, null,
                ComposableSingletonsCommonKt.`lambda$1420904516`, gapComposer, 1572864, 62)
            23 -> CardKt.TextButton(onBack, null, false, null, null, null,
                ComposableSingletonsCommonKt.`lambda$71677108`, gapComposer, 805306368, 510)
            24 -> CardKt.IconButton(onBack, null, false, null, null,
                ComposableSingletonsCommonKt.`_lambda$_1057683271`, gapComposer, 1572864, 62)
            25 -> CardKt.IconButton(onBack, null, false, null, null,
                ComposableSingletonsCommonKt.`_lambda$_2040715146`, gapComposer, 1572864, 62)
            26 -> AppBarKt.TopAppBar_GHTll3U(ComposableSingletonsCommonKt.`_lambda$_2116958250`, null,
                Expect_jvmKt.rememberComposableLambda(-1993676584, ChatScreenKtLambda1(onBack, 25), gapComposer),
                null, 0.0f, null, null, null, gapComposer, 390, 250)
            27 -> CardKt.TextButton(onBack, null, false, null, null, null,
                ComposableSingletonsCommonKt.`lambda$292181842`, gapComposer, 805306368, 510)
            // Variant 28 differs from the other app bar branches because its slot holds a
            // MarkdownKtLambda34 built from onBack and 1, rather than another instance of this
            // class.
            28 -> AppBarKt.TopAppBar_GHTll3U(ComposableSingletonsCommonKt.`lambda$1712900059`, null,
                Expect_jvmKt.rememberComposableLambda(1101631001, MarkdownKtLambda34(onBack, 1), gapComposer),
                null, 0.0f, null, null, null, gapComposer, 390, 250)
            else -> CardKt.TextButton(onBack, null, false, null, null, null,
                ComposableSingletonsCommonKt.`lambda$46726154`, gapComposer, 805306368, 510)
        }
    }
}
