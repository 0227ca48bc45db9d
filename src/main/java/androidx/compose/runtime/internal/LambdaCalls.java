package androidx.compose.runtime.internal;

import androidx.compose.runtime.Composer;

/**
 * rememberComposableLambda as the recovered compiled-level code calls it through Expect_jvmKt and
 * ComposableLambdaKt (LambdaFacades.kt): key, block and composer; the lambda is tracked, as the
 * compiler makes it for a composable lambda.
 */
public final class LambdaCalls {
    private LambdaCalls() {}

    public static ComposableLambda rememberComposableLambda(int key, Object block, Composer composer) {
        return ComposableLambdaKt.rememberComposableLambda(key, true, block, composer, 54);
    }
}
