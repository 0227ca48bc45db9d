package ai.brametra.android.model;

/**
 * A failure around the relay, described by its message.
 */
public final class RelayProblem extends Exception {
    /**
     * Carries only a message; no cause is attached.
     */
    public RelayProblem(String message) { super(message); }
}
