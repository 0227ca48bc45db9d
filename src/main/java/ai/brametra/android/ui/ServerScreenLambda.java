/*
 * Runs one of several composable bodies, chosen by the kind byte, each given the app model and the
 * string value; invoke receives the composer and the changed flags that Compose passes to a
 * two-argument composable lambda. Kind 0 shows a server's display name as text, and kinds 1 and 2
 * both show the email confirmation screen. Any other kind shows the signed-in screen.
 */
package ai.brametra.android.ui;

import androidx.compose.material3.Material3Calls;
import ai.brametra.android.model.AppModel;
import ai.brametra.android.model.Server;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ServerScreenLambda implements Function2 {
    /** Which of the composable bodies this instance runs. */
    public final byte kind;
    public final AppModel model;
    public final String value;

    public ServerScreenLambda(AppModel model, String value) {
        this.kind = 0;
        this.model = model;
        this.value = value;
    }

    /**
     * Kind alone picks the body that invoke runs, so kind 3 or any value above 2 shows the
     * signed-in screen.
     */
    public ServerScreenLambda(AppModel model, String value, int flags, byte kind) {
        this.kind = kind;
        this.model = model;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        String str = this.value;
        AppModel appModel = this.model;
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                GapComposer gapComposer = (GapComposer) composer;
                // The body runs unless the low two bits of the changed flags equal 2 and the
                // composer allows skipping; otherwise the whole group is skipped.
                if (gapComposer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    Server serverData = appModel.store.server(str);
                    String displayName = serverData != null ? serverData.getDisplayName() : null;
                    // Falls back when the store has no server for this value or the server has no
                    // display name.
                    if (displayName == null) {
                        displayName = "A removed server";
                    }
                    Material3Calls.Text_Nvy7gAk(displayName, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262142);
                } else {
                    gapComposer.skipToGroupEnd();
                }
                break;
            }
            case 1:
                Composer composer1 = (Composer) obj;
                ((Integer) obj2).getClass();
                AgentOps.EmailConfirmation(appModel, str, composer1, Updater.updateChangedFlags(9));
                break;
            case 2:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                AgentOps.EmailConfirmation(appModel, str, composer2, Updater.updateChangedFlags(9));
                break;
            default:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                AgentOps.SignedIn(appModel, str, composer3, Updater.updateChangedFlags(9));
                break;
        }
        return unit;
    }
}
