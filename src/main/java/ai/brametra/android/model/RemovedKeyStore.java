/*
 * Keeps the tombstones of removed keys, a map from key id to KeyTombstone, as one JSON string in
 * the "removed-keys" preferences. The map is decoded once at construction and then held in a state
 * flow, and save writes the preferences and the flow together. remove deletes an entry and reports
 * the deletion through onChange, while removeSynced deletes the entry without reporting it. Both
 * callbacks start as no-ops until they are assigned.
 */
package ai.brametra.android.model;

import ai.brametra.android.HewyApp;
import ai.brametra.android.sync.SyncItemsKt;

import android.content.SharedPreferences;

import java.util.Map;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Tombstones for keys this device removed, kept in preferences and exposed as a flow.
 */
public final class RemovedKeyStore {
    public final SharedPreferences prefs;
    public final KSerializer<Map<String, KeyTombstone>> serializer;
    public final MutableStateFlow<Map<String, KeyTombstone>> _all;
    /**
     * The same flow object as _all, not a separate read-only view.
     */
    public final MutableStateFlow<Map<String, KeyTombstone>> all;
    /**
     * Called with the id and null after remove clears a tombstone.
     */
    public Function2 onChange;
    public Function0 onNew;

    public RemovedKeyStore(HewyApp app) {
        this.prefs = app.getSharedPreferences("removed-keys", 0);
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        this.serializer = BuiltinSerializersKt.MapSerializer(stringSerializer, KeyTombstone.Companion.serializer());
        Map<String, KeyTombstone> result = null;
        String string = this.prefs.getString("tombstones", null);
        if (string != null) {
            try {
                result = SyncItemsKt.SyncJson.decodeFromString(this.serializer, string);
            } catch (Throwable th) {
                // Unreadable stored data falls back to an empty map.
            }
        }
        Map<String, KeyTombstone> map = result;
        // Missing or undecodable stored data starts the flow at an empty map.
        MutableStateFlow<Map<String, KeyTombstone>> MutableStateFlow = StateFlowKt.MutableStateFlow(map == null ? MapsKt.<String, KeyTombstone>emptyMap() : map);
        this._all = MutableStateFlow;
        this.all = MutableStateFlow;
        this.onChange = (id, tombstone) -> Unit.INSTANCE;
        this.onNew = () -> Unit.INSTANCE;
    }

    /**
     * Clears the tombstone of a key added again, and hands the clearing on; an unknown key does
     * nothing.
     */
    public final void remove(String id) {
        if (this._all.getValue().containsKey(id)) {
            save(MapsKt.minus(this._all.getValue(), id));
            this.onChange.invoke(id, null);
        }
    }

    /**
     * Same as remove but never calls onChange; an unknown id changes nothing. getClass rejects a
     * null id with a NullPointerException.
     */
    public final void removeSynced(String str) {
        str.getClass();
        MutableStateFlow<Map<String, KeyTombstone>> stateFlowImpl = this._all;
        if (stateFlowImpl.getValue().containsKey(str)) {
            save(MapsKt.minus(stateFlowImpl.getValue(), str));
        }
    }

    /**
     * Synchronized so that concurrent saves on this store do not interleave; apply queues the
     * preference write, while the flow is updated at once.
     */
    public final synchronized void save(Map<String, KeyTombstone> map) {
        this.prefs.edit().putString("tombstones", SyncItemsKt.SyncJson.encodeToString(this.serializer, map)).apply();
        MutableStateFlow<Map<String, KeyTombstone>> stateFlowImpl = this._all;
        stateFlowImpl.getClass();
        stateFlowImpl.setValue(map);
    }
}
