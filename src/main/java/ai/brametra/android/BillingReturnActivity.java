package ai.brametra.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Headless landing pad for a checkout return URL.
 *
 * It immediately forwards the received URI (query and all) to [MainActivity]
 * and finishes, so the return is handled by the one existing processing path.
 */
public final class BillingReturnActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent incoming = getIntent();
        Uri returnUri = incoming != null ? incoming.getData() : null;
        // CLEAR_TOP with SINGLE_TOP hands the URI to a running MainActivity through onNewIntent
        // instead of stacking a second copy. A null URI is forwarded as is.
        startActivity(new Intent(this, MainActivity.class)
                .setData(returnUri)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }
}
