package ai.brametra.android.daemon;

/**
 * A transcript row holding a single item, keyed by that item's id.
 */
public final class TranscriptRow$Single implements TranscriptRow {

    public final TranscriptItem item;

    public TranscriptRow$Single(TranscriptItem item) {
        this.item = item;
    }

    /**
     * Equality and hash both delegate to the item.
     */
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof TranscriptRow$Single)) return false;
        TranscriptRow$Single other = (TranscriptRow$Single) obj;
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
        // The key is the item's id, so the row keeps its key as long as the id is unchanged.
        return this.item.getId();
    }
}
