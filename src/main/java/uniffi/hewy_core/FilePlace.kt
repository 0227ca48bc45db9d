package uniffi.hewy_core

/**
 * A location to browse files in: this device, or the connected server.
 */
sealed class FilePlace : Disposable {
    
    /**
     * The local device's own filesystem.
     */
    object ThisDevice: FilePlace()
    
    /**
     * The connected server, reached through its [FileBrowser].
     */
    data class Server(
        val `browser`: FileBrowser
        ) : FilePlace() {
        companion object
    }
    
    /**
     * ThisDevice holds nothing to release. Server passes destroy on to its browser, so destroying
     * a Server also destroys the browser it wraps.
     */
    override fun destroy() {
        when(this) {
            is ThisDevice -> {
                 }
            is Server -> 
                Disposable.destroy(
                    this.`browser`,
                )
        }
    }
    
    companion object
}
