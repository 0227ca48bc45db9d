package ai.brametra.android.model

/** The server refused every login offered; [tried] says what happened to each. */
class LoginRefused(val tried: LoginTried) : Exception("The server refused the login.")
