/*
 * A suspend body that passes added and value to the connection's setDefaultKey and completes
 * normally whatever that call does.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.ServerConnection

import kotlinx.coroutines.CoroutineScope

class SetDefaultKeyAction(
  private val connection: ServerConnection,
  private val added: String,
  private val value: String,
  private val variant: Byte,
) : suspend (CoroutineScope) -> Unit {
override suspend fun invoke(scope: CoroutineScope) {
  try {
    connection.setDefaultKey(added, value)
  } catch (e: Throwable) {
    // A failed update is ignored.
  }
}
}
