package androidx.compose.runtime.internal

// The names under which the recovered code reaches rememberComposableLambda. Each stands for
// LambdaCalls.
typealias Expect_jvmKt = LambdaCalls
typealias ComposableLambdaKt = LambdaCalls

/** rememberComposableLambda as compiled-level code imports and calls it: key, block and composer. */
fun rememberComposableLambda(key: Int, block: Any, composer: androidx.compose.runtime.Composer): ComposableLambda =
    LambdaCalls.rememberComposableLambda(key, block, composer)
