/*
 * Plugs ContextUsage's generated serializer into LenientSerializer for reading context usage.
 */
package ai.brametra.android.daemon

import kotlinx.serialization.KSerializer

@Suppress("UNCHECKED_CAST")
object LenientContext : LenientSerializer<ContextUsage>(ContextUsage.Companion.serializer() as KSerializer<ContextUsage>)
