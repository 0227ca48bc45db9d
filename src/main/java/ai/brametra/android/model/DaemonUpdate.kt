package ai.brametra.android.model

/** The daemon's self-update status, as `update.get` reports it. */
data class DaemonUpdate(
    val auto: Boolean,
    val version: String?,
    val available: String?,
    val checkedAt: Long?,
    val last: Last?,
) {
    /** How the last update attempt ended. */
    data class Last(val reason: String?, val message: String?, val ok: Boolean)
}

/** The daemon-update row of a server. */
object DaemonUpdateRow {
    sealed interface State {
        /** Not asked yet. */
        data object Unknown : State
        data class Known(val update: DaemonUpdate) : State
        /** The daemon is too old to update itself. */
        data object TooOld : State
    }
}
