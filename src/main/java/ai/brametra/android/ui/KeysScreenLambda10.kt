/*
 * Wraps a call to InstallOnServer as a composable Function2 so Compose can re-invoke it with a
 * Composer. Every classId takes the same call, passing the held model, key and list plus a fixed
 * changed-flag value run through updateChangedFlags.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.sync.ManagedKey
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class KeysScreenLambda10(
    val model: AppModel,
    val key: ManagedKey,
    val list: ArrayList<*>,
    flags: Int,
    val classId: Byte,
) : Function2<Composer?, Int, Unit> {
    override operator fun invoke(p1: Composer?, p2: Int) {
        when (this.classId) {
            0.toByte() -> InstallOnServer(
                model = model,
                key = key,
                list = list,
                composer = p1,
                flags = updateChangedFlags(
                    flags = 73,
                ),
            )

            else -> InstallOnServer(
                model = model,
                key = key,
                list = list,
                composer = p1,
                flags = updateChangedFlags(
                    flags = 73,
                ),
            )
        }
    }
}
