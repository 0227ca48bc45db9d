package ai.brametra.android.daemon;

/**
 * A renderable row of the chat transcript, identified by a stable key.
 */
public interface TranscriptRow {

    /**
     * Single returns the item id and Work adds a "work:" prefix, keeping the two kinds' keys
     * apart.
     */
    public abstract String getKey();
}
