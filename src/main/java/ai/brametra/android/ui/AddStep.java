package ai.brametra.android.ui;

/**
 * The steps of the add flow, in order.
 */
public enum AddStep {
    /**
     * Declaration order is the flow order; reordering changes ordinal() and values().
     */
    DETAILS,
    IDENTITY,
    LOGIN,
    USE;
}
