@file:Suppress("INVISIBLE_REFERENCE")

package androidx.compose.runtime

import androidx.compose.ui.node.ComposeUiNode

/**
 * The helpers that compiled-level code names as `Updater.set_impl`, `Updater.reconcile_impl` and
 * `Updater.updateChangedFlags` (R8 merged them into one holder). Files import this object as
 * `Updater`; each member calls the library's public form.
 */
object UpdaterCalls {
    /** Writes [value] into the current node with [block] when inserting or when it changed. */
    fun <T, V> set_impl(composer: Composer, value: V, block: T.(V) -> Unit) =
        Updater<T>(composer).set(value, block)

    fun <T, V> `set-impl`(composer: Composer, value: V, block: T.(V) -> Unit) =
        Updater<T>(composer).set(value, block)

    /** The layout node's reconcile step, between its properties and its modifier. */
    fun reconcile_impl(composer: Composer) =
        Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)

    fun `reconcile-impl`(composer: Composer) = reconcile_impl(composer)

    /** The changed flags a restart passes on. */
    fun updateChangedFlags(flags: Int): Int = androidx.compose.runtime.updateChangedFlags(flags)

    fun <T> `mutableStateOf$default`(value: T): MutableState<T> = mutableStateOf(value)
}

/** [Composer.shouldExecute] with the flags first, as the compiled-level code passes them. */
fun Composer.shouldExecute(flags: Int, parametersChanged: Boolean): Boolean =
    shouldExecute(parametersChanged, flags)

/** The companion that compiled code names by its class name. */
typealias `Composer$Companion` = Composer.Companion
