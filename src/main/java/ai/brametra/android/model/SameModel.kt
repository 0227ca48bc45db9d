/*
 * Holds one value type pairing a ConfigChoice with a sameName flag.
 */
package ai.brametra.android.model

import ai.brametra.android.daemon.ConfigChoice

object SameModel {
    data class Moved(val choice: ConfigChoice, val sameName: Boolean)
}
