/*
 * Declares a class with an empty body: it holds no state and has no behaviour.
 */
package ai.brametra.android.ui

class ServersScreenKtServersScreenLambda190OnPauseOrDispose1
