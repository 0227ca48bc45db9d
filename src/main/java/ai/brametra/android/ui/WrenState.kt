package ai.brametra.android.ui

/** What the wren of a chat shows it is doing; [KeyHolders.of] reads it from the session. */
enum class WrenState { IDLE, WORKING, NEEDS_YOU, ASLEEP }
