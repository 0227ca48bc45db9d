/*
 * Plugs Cost's generated serializer into LenientSerializer for reading cost values.
 */
package ai.brametra.android.daemon

object LenientCost : LenientSerializer<Cost>(Cost.serializer())
