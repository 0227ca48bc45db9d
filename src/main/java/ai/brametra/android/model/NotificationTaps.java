/*
 * Strips session and request routing from an incoming notification intent unless the intent
 * carries this install's tap token. The token is a random UUID created on the first call to token
 * and stored in preferences, and every later call returns the stored value. keepOnlyOwn compares
 * the intent's token extra against it and keeps the EXTRAS names only on a match.
 */
package ai.brametra.android.model;


import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import kotlin.collections.CollectionsKt;

public abstract class NotificationTaps {

    public static final List EXTRAS = CollectionsKt.listOf(new String[]{"session_id", "key_request_id"});

    /** Drop the routing a notification carried unless this install stamped it. */
    public static void keepOnlyOwn(ContextWrapper context, Intent intent) {
        String token = intent.getStringExtra("ai.brametra.android.TAP_TOKEN");
        boolean own = token != null && token.equals(token(context));
        // The token extra is removed whether or not it matched, so it does not travel on with the
        // intent.
        intent.removeExtra("ai.brametra.android.TAP_TOKEN");
        if (!own) {
            Iterator it = EXTRAS.iterator();
            while (it.hasNext()) {
                intent.removeExtra((String) it.next());
            }
        }
    }

    public static String token(ContextWrapper context) {
        SharedPreferences prefs = context.getSharedPreferences("notification-taps", 0);
        String existing = prefs.getString("token", null);
        if (existing != null) {
            return existing;
        }
        // With nothing stored yet, a new random UUID becomes the token; commit writes it
        // synchronously before it is returned.
        String fresh = UUID.randomUUID().toString();
        prefs.edit().putString("token", fresh).commit();
        return fresh;
    }
}
