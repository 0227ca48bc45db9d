package ai.brametra.android.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Runs source-level composable content from compiled-level code that holds an explicit composer:
 * the content is a composable lambda, so it can be invoked as the (Composer, Int) function it
 * compiles to. changed goes to the lambda as its own flags (bit 0 forces it to run); what the
 * content returns is handed back, so it also serves composables that answer a value.
 */
@Suppress("UNCHECKED_CAST")
fun <T> callComposable(composer: Composer, changed: Int, content: @Composable () -> T): T =
    (content as (Composer, Int) -> T)(composer, changed)

/**
 * A composable lambda made at compiled level ([androidx.compose.runtime.internal.ComposableLambda])
 * is every FunctionN at once, so Kotlin's checked cast to a function type, which goes by the first
 * arity it finds (2), refuses it as a receiver or parameter lambda; a content slot takes it
 * unchecked instead.
 */
@Suppress("UNCHECKED_CAST")
fun <T> composableContent(lambda: Any): T = lambda as T
