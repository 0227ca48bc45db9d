/*
 * Models transcript rows as two value types behind getKey(): Single reuses its one item's id,
 * while Work groups a list of items and prefixes its first item's id with "work:", so a group's
 * key never equals the key of a Single holding that same item. Both types compare and hash purely
 * by what they hold.
 */
package ai.brametra.android.daemon;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

/**
 * A renderable row of the chat transcript, identified by a stable key.
 */
public interface TranscriptRow {

    public abstract String getKey();

    /**
     * A transcript row holding a single item, keyed by that item's id.
     */
    final class Single implements TranscriptRow {

        public final TranscriptItem item;

        public Single(TranscriptItem item) {
            this.item = item;
        }

        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof Single)) return false;
            Single other = (Single) obj;
            if (!this.item.equals(other.item)) return false;
            return true;
        }

        public int hashCode() {
            return this.item.hashCode();
        }

        public String toString() {
            return "Single(item=" + this.item + ")";
        }

        @Override
        public String getKey() {
            return this.item.getId();
        }
    }

    /**
     * Groups several items into one row; the list is kept by reference, so changing it later also
     * changes this row's equality and hash.
     */
    final class Work implements TranscriptRow {
        public final ArrayList<TranscriptItem> items;

        public Work(ArrayList<TranscriptItem> items) {
            this.items = items;
        }

        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return (obj instanceof Work) && this.items.equals(((Work) obj).items);
        }

        @Override // ai.brametra.android.daemon.TranscriptRow
        public final String getKey() {
            // Throws on an empty list; an item whose id is "t7" gives the key "work:t7".
            return "work:" + CollectionsKt.first(this.items).getId();
        }

        public final int hashCode() {
            return this.items.hashCode();
        }

        public final String toString() {
            return "Work(items=" + this.items + ")";
        }
    }
}
