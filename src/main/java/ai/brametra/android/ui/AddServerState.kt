/*
 * Holds the add-server form as one immutable value, whose derived getters trim the typed text and
 * check the port so that callers read cleaned values.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.Server
import uniffi.hewy_core.HostIdentity

data class AddServerState(
  val step: AddStep,
  val name: String,
  val host: String,
  val port: String,
  val user: String,
  val group: String,
  val viaID: String?,
  val identity: HostIdentity?,
  val loginCheck: LoginCheck,
  val password: String,
  val savePassword: Boolean,
  val keyLine: String?,
  val busy: String?,
  val progress: List<String>,
  val error: String?,
  val refused: Boolean,
  val saved: Server?,
  val finishing: Boolean = false,
) {

  val displayName: String
    get() {
      val n = name.trim()
      return if (n.isEmpty()) trimmedHost else n
    }

  val portNumber: Int?
    get() {
      val p = port.trim().toIntOrNull() ?: return null
      // The text is trimmed before parsing: " 22" gives 22, while "0", "70000" or "abc" give null.
      return if (p in 1..65535) p else null
    }

  val trimmedHost: String
    get() = host.trim()

  val trimmedUser: String
    get() = user.trim()
}
