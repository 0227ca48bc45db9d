/*
 * Models the relay-off state, where every instance equals every other, so hashCode returns one
 * fixed constant and INSTANCE serves as the shared value.
 */
package ai.brametra.android.model;

/**
 * The relay is off.
 */
public final class RelayState$Off implements RelayState {
    public static final RelayState$Off INSTANCE = new RelayState$Off();

    public String toString() {
        return "Off";
    }

    public int hashCode() {
        return -965649106;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RelayState$Off)) {
            return false;
        }
        return true;
    }
}
