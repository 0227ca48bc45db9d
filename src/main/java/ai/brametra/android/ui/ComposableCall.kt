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
