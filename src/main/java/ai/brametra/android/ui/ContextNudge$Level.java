package ai.brametra.android.ui;

/** How strongly the context nudge shows, from not at all to most urgent. */
public enum ContextNudge$Level {
    /**
     * Declared from calmest to most urgent, so ordinal() and compareTo rank QUIET lowest and RED
     * highest.
     */
    QUIET,
    AMBER,
    RED;
}
