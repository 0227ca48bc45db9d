/*
 * Models the relayed state, where any two instances are equal, so a single fixed hash constant
 * keeps hashCode consistent with equals, and INSTANCE is the shared value.
 */
package ai.brametra.android.model;

/**
 * Connections go through the relay.
 */
public final class RelayState$Relayed implements RelayState {
    public static final RelayState$Relayed INSTANCE = new RelayState$Relayed();

    public String toString() {
        return "Relayed";
    }

    public int hashCode() {
        return -461150417;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RelayState$Relayed)) {
            return false;
        }
        return true;
    }
}
