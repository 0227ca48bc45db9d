package ai.brametra.android.sync

/** The chat-look part of a sync. */
object ChatLookSync {
    /**
     * One reconcile of chat looks by tab id: [apply] is put to the account and stored here,
     * [looks] is what the account holds afterwards, [remove] is dropped here.
     */
    data class Plan<T>(
        val apply: Map<String, T>,
        val looks: Map<String, T>,
        val remove: Set<String>,
    )
}
