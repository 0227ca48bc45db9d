package ai.brametra.android.model

import android.content.Context

/** Which key last opened each server, by server id, so it is offered first next time. */
class LoginKeys(context: Context) {
    val store = context.getSharedPreferences("login-keys", Context.MODE_PRIVATE)
}
