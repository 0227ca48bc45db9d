package ai.brametra.android.ui;

/** The nudge to compact a chat whose context fills up. */
public final class ContextNudge {
    /** How strongly the context nudge shows, from not at all to most urgent. */
    public enum Level {
        /**
         * Declared from calmest to most urgent, so ordinal() and compareTo rank QUIET lowest and RED
         * highest.
         */
        QUIET,
        AMBER,
        RED;
    }
}
