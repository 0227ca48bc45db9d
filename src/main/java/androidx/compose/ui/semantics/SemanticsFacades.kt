package androidx.compose.ui.semantics

import androidx.compose.ui.UiCalls

// The names under which the recovered code reaches semantics() and its properties: facades R8 merged.
typealias SemanticsModifierKt = UiCalls
typealias SemanticsPropertiesKt = UiCalls
