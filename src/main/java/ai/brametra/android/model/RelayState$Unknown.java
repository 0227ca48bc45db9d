/*
 * Models the unknown relay state, where any two instances are equal, so a single fixed hash
 * constant keeps hashCode consistent with equals, and INSTANCE is the shared value.
 */
package ai.brametra.android.model;

/**
 * The relay's state is not known.
 */
public final class RelayState$Unknown implements RelayState {
    public static final RelayState$Unknown INSTANCE = new RelayState$Unknown();

    public String toString() {
        return "Unknown";
    }

    public int hashCode() {
        return -1836489591;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RelayState$Unknown)) {
            return false;
        }
        return true;
    }
}
