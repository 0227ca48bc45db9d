/*
 * Maps one argument to a value through one of many small branches chosen by classId: semantics
 * setters, hex formatting, key and sort selectors over model types, a JSON configuration block and
 * a few constants. Branches that only mutate their receiver return Unit, while some branches
 * ignore the argument and yield null, an empty set or a fixed string.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.PendingMessage
import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.model.ApiKey
import ai.brametra.android.model.Server
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonNamingStrategy
import uniffi.hewy_core.FileEntry
import uniffi.hewy_core.SyncDevice
import uniffi.hewy_core.SyncItem

class CommonLambda2(private val classId: Byte) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? = when (classId.toInt()) {
    0 -> { val p1 = p1 as SemanticsPropertyReceiver;
      p1.contentDescription = "Working"
      Unit }
    1 -> { val p1 = p1 as Byte;
      "%02x".format(p1) }
    2 -> { val p1 = p1 as Byte;
      "%02x".format(p1) }
    3 -> { val p1 = p1 as Server;
      p1.addedAt }
    4 -> { val p1 = p1 as Server;
      p1.id }
    5 -> { val p1 = p1 as JsonBuilder;
      p1.ignoreUnknownKeys = true
      p1.explicitNulls = false
      p1.encodeDefaults = true
      // Unknown input keys are dropped, null properties are left out when encoding, defaults are
      // written, and names map to snake case, e.g. clientId to client_id.
      p1.namingStrategy = JsonNamingStrategy.SnakeCase
      Unit }
    6 -> { emptySet<String>() }
    7 -> { val p1 = p1 as SyncItem;
      p1.id }
    8 -> { val p1 = p1 as SyncDevice;
      // false orders before true, so as a comparable key the current device comes first.
      p1.current.not() }
    9 -> { val p1 = p1 as SyncDevice;
      p1.name.lowercase() }
    10 -> { }
    11 -> { val p1 = p1 as AddServerState;
      p1.copy(error = null) }
    12 -> { val p1 = p1 as ApiKey;
      p1.fingerprint }
    13 -> { val p1 = p1 as Pair<*, *>;
      "${p1.first} ${p1.second}" }
    14 -> { }
    15 -> { val p1 = p1 as String;
      markdownPlainText(p1) }
    16 -> { null }
    17 -> { val p1 = p1 as PendingMessage;
      "pending:${p1.clientId}" }
    18 -> { "pending" }
    19 -> { val p1 = p1 as PendingMessage;
      "waiting:${p1.clientId}" }
    20 -> { "pending" }
    21 -> { }
    22 -> { val p1 = p1 as SessionInfo;
      p1.id }
    23 -> { val p1 = p1 as SemanticsPropertyReceiver;
      p1.selected = true
      Unit }
    24 -> { val p1 = p1 as SemanticsPropertyReceiver;
      p1.selected = true
      Unit }
    25 -> { val p1 = p1 as SemanticsPropertyReceiver;
      p1[SemanticsProperties.Heading] = Unit
      Unit }
    26 -> { val p1 = p1 as FileEntry;
      p1.path }
    27 -> { val p1 = p1 as FileEntry;
      p1.opensAsFolder.not() }
    28 -> { val p1 = p1 as FileEntry;
      p1.name.lowercase() }
    else -> { val p1 = p1 as FileEntry;
      p1.path }
  }
}
