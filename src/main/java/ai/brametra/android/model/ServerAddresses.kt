package ai.brametra.android.model

/**
 * The addresses of the outside servers the app reaches by URL: the update manifest and its
 * downloads, the app-status notice, the signed looks, the push gateway, OpenAI's
 * transcription, the daemon's release downloads and the relay written into chat links. Each is a
 * setting, read when used from a JVM system property
 * (`-Dhewy.updates=http://127.0.0.1:8080`, ...), so a run can point it at a server on this
 * machine; unset, the published address stands.
 */
object ServerAddresses {
    val updates: String get() = setting("hewy.updates", "https://updates.example")
    val status: String get() = setting("hewy.status", "https://status.example")
    val gateway: String get() = setting("hewy.gateway", "https://gateway.example")
    val openAI: String get() = setting("hewy.openai", "https://api.openai.com")
    val releases: String get() = setting("hewy.releases", "https://releases.example")
    val relay: String get() = setting("hewy.relay", "https://relay.example")

    private fun setting(name: String, published: String): String =
        System.getProperty(name)?.takeIf { it.isNotBlank() }?.trimEnd('/') ?: published
}
