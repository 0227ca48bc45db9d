package androidx.compose.ui

import androidx.compose.runtime.Composer

// The names under which the recovered code reaches compose-ui functions: facades that R8 merged,
// each standing for UiCalls, and the companions that compiled code names by their class names.
typealias ComposedModifierKt = UiCalls
typealias `Modifier$Companion` = Modifier.Companion
typealias `Alignment$Companion` = Alignment.Companion

/** Where R8 moved materializeModifier: the modifier as a layout node takes it. */
fun AbsoluteAlignment.materializeModifier(composer: Composer, modifier: Modifier): Modifier =
    UiCalls.materializeModifier(composer, modifier)
