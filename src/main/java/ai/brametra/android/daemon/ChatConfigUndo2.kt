package ai.brametra.android.daemon

import ai.brametra.android.model.SwitchOffer

/** The keys carried by a configure undo. */
internal fun undoKeys(undo: ConfigureUndo) = undo.keys
// Hand the given map back unchanged.
internal fun passThroughMap(map: Map<*, *>): Map<*, *> = map
/**
 * Returns the same instance with its LinkedHashMap type intact, so callers keep insertion order.
 */
internal fun passThroughLinkedMap(map: LinkedHashMap<*, *>): LinkedHashMap<*, *> = map
// The keys carried by a switch offer.
internal fun switchOfferKeys(offer: SwitchOffer) = offer.keys
