package ai.brametra.android.model

/**
 * Reports the current time in milliseconds since the Unix epoch.
 *
 * @return [System.currentTimeMillis].
 */
internal object BrowserAgentClock : () -> Long {
    /**
     * Wall-clock time, so values can jump if the device clock changes.
     */
    override fun invoke(): Long = System.currentTimeMillis()
}
