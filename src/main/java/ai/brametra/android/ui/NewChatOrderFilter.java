/*
 * Filters servers by connection state, looking up each server's status by id in a shared map. It
 * answers true for any server that is not currently connected. Both classId values run the same
 * test, so the kind changes nothing.
 */
package ai.brametra.android.ui;

import ai.brametra.android.model.ConnectionState;
import ai.brametra.android.model.ConnectionStatus;
import ai.brametra.android.model.Server;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function1;

public final class NewChatOrderFilter implements Function1 {
    public final LinkedHashMap statuses;
    public final byte classId;

    public NewChatOrderFilter(LinkedHashMap statuses, byte classId) {
        this.classId = classId;
        this.statuses = statuses;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        // A server missing from the map gives a null status, so its state compares as null, which
        // is not CONNECTED and yields true. Only an entry whose state is CONNECTED yields false.
        switch (this.classId) {
            case 0: {
                value.getClass();
                Server server = (Server) value;
                ConnectionStatus connectionStatus = (ConnectionStatus) this.statuses.get(server.getId());
                return Boolean.valueOf((connectionStatus != null ? connectionStatus.getState() : null) != ConnectionState.CONNECTED);
            }
            default: {
                value.getClass();
                Server server = (Server) value;
                ConnectionStatus connectionStatus = (ConnectionStatus) this.statuses.get(server.getId());
                return Boolean.valueOf((connectionStatus != null ? connectionStatus.getState() : null) != ConnectionState.CONNECTED);
            }
        }
    }
}
