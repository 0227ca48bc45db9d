package ai.brametra.android.model;

import ai.brametra.android.HewyApp;
import ai.brametra.android.sync.SyncItemsKt;
import ai.brametra.android.ui.CommonKt$$ExternalSyntheticLambda5;

import android.content.SharedPreferences;

import java.util.Map;

import kotlin.Result$Failure;
import kotlin.collections.EmptyMap;
import kotlin.collections.MapsKt__MapsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.serialization.internal.LinkedHashMapSerializer;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Tombstones for keys this device removed, kept in preferences and exposed as a flow.
 */
public final class RemovedKeyStore {
    public final SharedPreferences prefs;
    public final LinkedHashMapSerializer serializer;
    public final StateFlowImpl _all;
    public final StateFlowImpl all;
    public Function2 onChange;
    public Function0 onNew;

    /**
     * Tombstones are read once at construction. If nothing is stored, or the stored text fails to
     * decode, the store starts as an empty map rather than failing.
     */
    public RemovedKeyStore(HewyApp app) {
        this.prefs = app.getSharedPreferences("removed-keys", 0);
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        this.serializer = CloseableKt.MapSerializer(KeyTombstone.Companion.serializer());
        Object result = null;
        String string = this.prefs.getString("tombstones", null);
        if (string != null) {
            Object decoded;
            try {
                decoded = (Map) SyncItemsKt.SyncJson.decodeFromString(string, this.serializer);
            } catch (Throwable th) {
                decoded = new Result$Failure(th);
            }
            // Unreadable stored data falls back to an empty map.
            if (!(decoded instanceof Result$Failure)) {
                result = decoded;
            }
        }
        Map map = (Map) result;
        StateFlowImpl MutableStateFlow = StateFlowKt.MutableStateFlow(map == null ? EmptyMap.INSTANCE : map);
        this._all = MutableStateFlow;
        // all and _all are the same flow instance, so every write through _all is visible to
        // readers of all.
        this.all = MutableStateFlow;
        this.onChange = new CommonKt$$ExternalSyntheticLambda5((byte) 6);
        this.onNew = new Push$$ExternalSyntheticLambda0((byte) 27);
    }

    /**
     * Writes only when the key is present, so removing an unknown key neither touches preferences
     * nor emits a new state.
     */
    public final void removeSynced(String str) {
        str.getClass();
        StateFlowImpl stateFlowImpl = this._all;
        if (((Map) stateFlowImpl.getValue()).containsKey(str)) {
            // minus builds a new map, so the old state value is never mutated.
            save(MapsKt__MapsKt.minus(str, (Map) stateFlowImpl.getValue()));
        }
    }

    /**
     * Synchronized so that concurrent saves put their preference write and their flow update in
     * the same order. apply() writes to disk in the background, while the flow updates at once.
     */
    public final synchronized void save(Map map) {
        this.prefs.edit().putString("tombstones", SyncItemsKt.SyncJson.encodeToString(this.serializer, map)).apply();
        StateFlowImpl stateFlowImpl = this._all;
        stateFlowImpl.getClass();
        stateFlowImpl.updateState(null, map);
    }
}
