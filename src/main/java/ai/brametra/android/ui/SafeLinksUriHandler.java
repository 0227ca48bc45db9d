/*
 * Decides what happens when a link in composed text is tapped. A trimmed link with a dev port
 * opens beside the chat, but only when a ChatOpener is present. Otherwise the lower-cased scheme
 * decides: schemes in LinkSafety.AT_ONCE go to the browser, and all other links are put into the
 * asking state so the user is asked first.
 */
package ai.brametra.android.ui;

import ai.brametra.android.model.WebAddress;

import android.content.Context;
import android.net.Uri;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.platform.UriHandler;

import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class SafeLinksUriHandler implements UriHandler {
    public final Context context;
    public final MutableState asking;
    public final ChatOpener opener;

    public SafeLinksUriHandler(ChatOpener opener, Context context, MutableState asking) {
        this.opener = opener;
        this.context = context;
        this.asking = asking;
    }

    @Override // androidx.compose.ui.platform.UriHandler
    public final void openUri(String uri) {
        uri.getClass();
        ChatOpener chatOpener = this.opener;
        LinkSafety$Where where;
        // The opener null check comes first, so without an opener even a dev-port link goes
        // through the scheme check.
        if (chatOpener != null && WebAddress.INSTANCE.devPort(StringsKt.trim(uri).toString()) != null) {
            where = LinkSafety$Where.BESIDE_THE_CHAT;
        } else {
            // A link without a scheme leaves lowerScheme null, and that null is what gets looked
            // up in AT_ONCE.
            String scheme = Uri.parse(StringsKt.trim(uri).toString()).getScheme();
            String lowerScheme;
            if (scheme != null) {
                lowerScheme = scheme.toLowerCase(Locale.ROOT);
                lowerScheme.getClass();
            } else {
                lowerScheme = null;
            }
            where = CollectionsKt.contains((Iterable) LinkSafety.AT_ONCE, lowerScheme) ? LinkSafety$Where.BROWSER : LinkSafety$Where.ASK;
        }
        // Ordinal 0 opens in the chat, 1 goes through LinkSafety.open, and 2 stores the link for a
        // prompt. Only the in-chat path receives the trimmed link; the other two get it as tapped.
        int ordinal = where.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal == 2) {
                    this.asking.setValue(uri);
                    return;
                }
                throw new NoWhenBranchMatchedException();
            }
            LinkSafety.open(this.context, uri);
            return;
        }
        chatOpener.getClass();
        chatOpener.openInHewy.invoke(StringsKt.trim(uri).toString());
    }
}
