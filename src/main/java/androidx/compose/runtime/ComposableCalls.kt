package androidx.compose.runtime

/**
 * Runs the source-level composable [content] from compiled-level code that holds the [Composer]
 * and the changed flags itself: a `@Composable () -> T` is, once compiled, a function of the
 * composer and the flags.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Composer.callComposable(changed: Int, content: @Composable () -> T): T =
    (content as (Composer, Int) -> T)(this, changed)
