package ai.brametra.android.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;

/**
 * Opens links from the app in an outside browsable activity.
 */
public abstract class LinkSafety {

    public static final Set AT_ONCE = ArraysKt.toSet(new String[]{"http", "https", "mailto"});

    /**
     * Opens the trimmed address in a browsable app as a new task; any failure is ignored.
     */
    public static void open(Context context, String url) {
        // These null checks sit outside the try, so a null context or url still throws.
        context.getClass();
        url.getClass();

        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(StringsKt.trim(url).toString())).addCategory("android.intent.category.BROWSABLE");
            intent.getClass();
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed when the context is not an activity. Any
            // failure, such as no matching activity, is dropped.
            context.startActivity(intent.addFlags(268435456));
        } catch (Throwable e) {
        }
    }
}
