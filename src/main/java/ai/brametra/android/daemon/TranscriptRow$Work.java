package ai.brametra.android.daemon;

import ai.brametra.android.MainActivity$$ExternalSyntheticOutline1;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class TranscriptRow$Work implements TranscriptRow {
    public final ArrayList items;

    public TranscriptRow$Work(ArrayList items) {
        this.items = items;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof TranscriptRow$Work) && this.items.equals(((TranscriptRow$Work) obj).items);
    }

    @Override // ai.brametra.android.daemon.TranscriptRow
    public final String getKey() {
        // The key comes from the first item's id, so it stays stable while later items are
        // appended. items must not be empty: first() throws NoSuchElementException on an empty
        // list.
        return MainActivity$$ExternalSyntheticOutline1.m("work:", ((TranscriptItem) CollectionsKt.first(this.items)).getId());
    }

    public final int hashCode() {
        return this.items.hashCode();
    }

    public final String toString() {
        return "Work(items=" + this.items + ")";
    }
}
