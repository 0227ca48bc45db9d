package ai.brametra.android.ui

/** The app's web pages that screens link to by name. */
object HewyUrls {
    /** The legal pages the paywall's footer opens. */
    enum class Stored(val url: String) {
        TERMS_OF_USE("https://hewy.example/terms"),
        PRIVACY_POLICY("https://hewy.example/privacy"),
    }
}
