package ai.brametra.android.model

import ai.brametra.android.HewyApp
import ai.brametra.android.keys.SecretStore
import android.content.Context
import java.util.Collections
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import uniffi.hewy_core.apiKeyFingerprint

/**
 * Third-party model API keys. Each key's secret lives in [SecretStore] under `apikey:<fingerprint>`;
 * the metadata (which keys exist, and the default key per provider) is kept in plain shared
 * preferences.
 */
class ApiKeys(app: HewyApp, val secrets: SecretStore) {
  // Called after a key is added or replaced.
  var onChange: (fingerprint: String, key: ApiKey) -> Unit = { _, _ -> }

  // Called when adding a key changed the per-provider defaults.
  var onDefaults: () -> Unit = {}

  var onProviderChanged: (keyId: String, fromName: String, toName: String) -> Unit = { _, _, _ -> }

  var onRemoved: (ApiKey) -> Unit = {}

  // Called with the fingerprint once a key's secret is stored.
  var onAdded: (fingerprint: String) -> Unit = {}

  private val prefs = app.getSharedPreferences("api-keys", Context.MODE_PRIVATE)
  private val json = Json { ignoreUnknownKeys = true }

  // Key metadata, sorted by env name and then label.
  val _keys: MutableStateFlow<List<ApiKey>>

  /** provider kind → fingerprint. */
  private val _defaults: MutableStateFlow<Map<String, String>>

  init {
    // A missing or unreadable index starts empty.
    val index = prefs.getString("index", null)
      ?.let { runCatching { json.decodeFromString<Index>(it) }.getOrNull() }
      ?: Index(emptyList(), emptyMap())
    _keys = MutableStateFlow(index.keys)
    _defaults = MutableStateFlow(index.defaults)
  }

  val defaults: StateFlow<Map<String, String>> = _defaults

  /**
   * Stores [secret] under its fingerprint and records its metadata, replacing any key with the
   * same fingerprint.
   */
  fun add(secret: String, label: String, provider: String, makeDefault: Boolean) {
    // Trimming first means the same key pasted with stray whitespace gets the same fingerprint and
    // replaces the existing entry.
    val trimmed = secret.trim()
    val fp = apiKeyFingerprint(trimmed)
    // The secret is stored before the index is saved, so onAdded fires before the key appears in
    // the list.
    secrets.set("apikey:$fp", trimmed)
    onAdded(fp)
    val key = ApiKey(
      fingerprint = fp,
      label = label.trim(),
      envName = provider,
      last4 = trimmed.takeLast(4),
      addedAt = System.currentTimeMillis(),
    )
    val current: Map<String, String>
    val defaults: Map<String, String>
    synchronized(this) {
      current = _defaults.value
      // Promote when asked to or when the provider has no default yet.
      defaults = if (makeDefault || current[provider] == null) {
        // Building a new map leaves current untouched, so the change check below still compares
        // against the old defaults.
        if (current.isEmpty()) Collections.singletonMap(provider, fp) else current.toMutableMap().apply {
          put(
            provider,
            fp,
          )
        }
      } else {
        current
      }
      // Entries with the same fingerprint are dropped first, so re-adding a key replaces it instead
      // of listing it twice.
      save(_keys.value.filterNot { it.fingerprint == fp } + key, defaults)
    }
    onChange(fp, key)
    // Making the current default the default again gives an equal map, so onDefaults does not
    // fire.
    if (defaults != current) onDefaults()
  }

  /**
   * Each call writes the index and updates both flows under one lock.
   */
  @Synchronized
  internal fun save(keys: List<ApiKey>, defaults: Map<String, String>) {
    val sortedKeys = keys.sortedWith(compareBy({ it.envName }, { it.label.lowercase() }))
    // apply() writes to disk asynchronously, while the flows update at once.
    prefs.edit().putString("index", json.encodeToString(Index(sortedKeys, defaults))).apply()
    _keys.value = sortedKeys
    _defaults.value = defaults
  }

  /**
   * Removes a key's secret and metadata, and drops it from the per-provider defaults. Fires no
   * callbacks.
   */
  fun removeSynced(fingerprint: String) {
    secrets.remove("apikey:$fingerprint")
    // A provider whose default was this key is left with no default.
    save(
      _keys.value.filterNot { it.fingerprint == fingerprint },
      _defaults.value.filterValues { it != fingerprint },
    )
  }

  fun value(fingerprint: String): String? = secrets.get("apikey:$fingerprint")

  @Serializable
  private data class Index(
    val keys: List<ApiKey> = emptyList(),
    val defaults: Map<String, String> = emptyMap(),
  )
}

/** The title a provider's key goes by, by its environment variable. */
val KEY_TITLES: Map<String, String> = KeyProviders.PROVIDERS.associate { it.env to it.name }
