@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package androidx.compose.ui.node

// The companion that compiled code names by its class name.
typealias `ComposeUiNode$Companion` = ComposeUiNode.Companion
