/*
 * Draws one entry of a lazy key list: the caller passes the item scope, the index, the composer
 * and change flags, and the entry draws an ApiKeyRow for items[index]. Reading the defaults state
 * inside the group ties the row to later changes of that map.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.model.ApiKey
import ai.brametra.android.model.AppModel
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.State

/**
 * Item content of the key list: one row per key, marked when it is the default for [env].
 */
class ApiKeysScreenItems4(
    val items: List<ApiKey>,
    val app: AppModel,
    val env: String,
    val defaults: State<Map<String, String>>
) : (Any?, Any?, Any?, Any?) -> Unit {
  override fun invoke(scope: Any?, index: Any?, composer: Any?, changed: Any?) {
    val itemScope = scope as LazyItemScopeImpl
    val position = (index as Number).toInt()
    val gapComposer = composer as GapComposer
    val changedFlags = (changed as Number).toInt()
    // If bits 6 of the incoming flags are clear, the composer is asked whether the scope changed,
    // giving 4 or 2 merged with those flags; otherwise the caller's flags stand.
    var dirty = if ((changedFlags and 6) == 0) {
      (if (gapComposer.changed(itemScope)) 4 else 2) or changedFlags
    } else {
      changedFlags
    }
    if ((changedFlags and 0x30) == 0) {
      // For example, flags 0 with scope and index unchanged give dirty 2 or 16 = 18, and 18 and
      // 0x93 is 18, not 146.
      dirty = dirty or if (gapComposer.changed(position)) 32 else 16
    }
    if (gapComposer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
      // The index must lie inside items, or the lookup throws.
      val key = items[position]
      gapComposer.startReplaceGroup(402770140)
      // An env missing from the map yields null, so only a fingerprint equal to that env's entry
      // marks the row default.
      val isDefault = defaults.value[env] == key.fingerprint
      ApiKeyRow(app, key, isDefault, gapComposer, 8)
      gapComposer.endReplaceGroup()
    } else {
      gapComposer.skipToGroupEnd()
    }
  }
}
