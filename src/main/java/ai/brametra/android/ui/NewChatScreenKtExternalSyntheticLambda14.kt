/*
 * Passes an edited value for one config option to the model: the argument is cast to String and
 * handed with the captured ConfigOption to model.set, and a non-String argument throws
 * ClassCastException before either branch runs.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.ConfigOption

class `NewChatScreenKt$$ExternalSyntheticLambda14`(
    newChatViewModel: NewChatViewModel,
    configOption: ConfigOption,
    b: Byte,
) : Function1<Any?, Any?> {
    @JvmField val `$r8$classId`: Byte = b
    @JvmField val model: NewChatViewModel = newChatViewModel
    @JvmField val option: ConfigOption = configOption

    override fun invoke(obj: Any?): Any? {
        val unit = Unit
        val it = obj as String
        when (`$r8$classId`.toInt()) {
            0 -> {
                model.set(option, it)
                return unit
            }
            else -> {
                model.set(option, it)
                return unit
            }
        }
    }
}
