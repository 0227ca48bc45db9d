package ai.brametra.android.model

/** What the daemons are told about this device's use of the app. */
object DeviceActivity {
    /** [fg]: the app is in front. */
    data class Traits(val fg: Boolean)
}
