package androidx.compose.ui.semantics

import androidx.compose.ui.UiCalls

// The name under which the recovered code reaches semantics(): a facade R8 merged.
typealias SemanticsModifierKt = UiCalls
