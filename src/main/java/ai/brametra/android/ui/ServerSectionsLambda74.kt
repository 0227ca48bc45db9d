package ai.brametra.android.ui

/**
 * Scales a percentage (0-100) to a fraction clamped to 0-1.
 */
internal class ServerSectionsLambda74(private val contextUsed: Double) : () -> Float {
    /**
     * For example, 42.0 gives 0.42f, 150.0 gives 1f and -5.0 gives 0f.
     */
    override fun invoke(): Float = ((contextUsed / 100.0).toFloat()).coerceIn(0f, 1f)
}
