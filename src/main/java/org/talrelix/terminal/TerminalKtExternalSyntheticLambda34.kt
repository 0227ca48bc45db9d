/*
 * Id 0 returns a new object built from impl and ignores the argument. Any other id sends the
 * argument, which must be a ByteArray, to impl as keyboard input.
 */
package org.talrelix.terminal

class TerminalKtExternalSyntheticLambda34(
    val impl: TerminalEmulatorImpl,
    val classId: Byte,
) : (Any?) -> Any? {

    override fun invoke(argument: Any?): Any? = when (classId.toInt()) {
        0 -> `TerminalKt$TerminalWithAccessibility__Ubu13E$lambda$91$0$$inlined$onDispose$1`(impl)

        else -> {
            val bytes = argument as ByteArray
            impl.onKeyboardInput(bytes)
            Unit
        }
    }
}
