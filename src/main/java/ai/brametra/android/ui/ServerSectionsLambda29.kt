/*
 * Turns a percentage into a clamped 0..1 fraction: 42.0 gives 0.42, 150.0 gives 1.0.
 */
package ai.brametra.android.ui

internal class ServerSectionsLambda29(
  private val pct: Double
) : Function0<Float> {
  public override fun invoke(): Float = (pct / 100.0).toFloat().coerceIn(0.0f, 1.0f)
}
