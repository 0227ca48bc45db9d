package ai.brametra.android.ui

/** The look of a drawing: the parts it wears and the value set for each. */
data class WrenLook(val parts: Map<String, String> = emptyMap())
