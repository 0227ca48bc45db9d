/*
 * Holds the server list of the needs-update relay state, where equality and hash both come from
 * the list, so two states with equal lists are equal.
 */
package ai.brametra.android.model;

import java.util.List;

/**
 * The relay needs an update for these servers.
 */
public final class RelayState$NeedsUpdate implements RelayState {
    public final List servers;

    /**
     * The list reference is stored as given and not checked for null, yet hashCode and equals
     * dereference it, so it must be non-null.
     */
    public RelayState$NeedsUpdate(List servers) {
        this.servers = servers;
    }

    public String toString() {
        return "NeedsUpdate(servers=" + servers + ")";
    }

    public int hashCode() {
        return servers.hashCode();
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RelayState$NeedsUpdate)) {
            return false;
        }
        RelayState$NeedsUpdate relayState$NeedsUpdate = (RelayState$NeedsUpdate) other;
        if (!servers.equals(relayState$NeedsUpdate.servers)) {
            return false;
        }
        return true;
    }
}
