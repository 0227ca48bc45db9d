/*
 * Binds a String callback to a key provider, so a click with no arguments passes the provider's
 * env value.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.KeyProviders

internal class ApiKeysScreenLambda42(
    private val function: (String) -> Unit,
    private val provider: KeyProviders.Provider,
    private val classId: Byte,
) : () -> Unit {
    /**
     * Both branches make the same call.
     */
    override fun invoke() = when (classId.toInt()) {
        0 -> Unit.run {
            function(provider.env)
        }
        else -> Unit.run {
            function(provider.env)
        }
    }
}
