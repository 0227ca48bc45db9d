package ai.brametra.android.ui

/** The mark a chat's wren wears beside it; [KeyHolders.of] chooses it, the bang first. */
enum class WrenMark { BANG, FAILED, UNREAD, ASLEEP }
