/*
 * A value object holding six counts of items offered to be added. It has field-by-field equality,
 * a hash that agrees with it and a debug string. count turns one count into a phrase for display.
 */
package ai.brametra.android.sync;

/**
 * Counts of each kind of item offered to be added.
 */
public final class AddOffer {
    public final int servers;
    public final int apiKeys;
    public final int passwords;
    public final int snippets;
    public final int forwards;
    public final int sshKeys;

    public AddOffer(int servers, int apiKeys, int passwords, int snippets, int forwards, int sshKeys) {
        this.servers = servers;
        this.apiKeys = apiKeys;
        this.passwords = passwords;
        this.snippets = snippets;
        this.forwards = forwards;
        this.sshKeys = sshKeys;
    }

    /**
     * Gives null for zero instead of "0 ..."; for example count(1, "server", "servers") is "1
     * server" and count(3, ...) is "3 servers". A negative n still takes the plural, as in "-2
     * servers".
     */
    public static String count(int n, String singular, String plural) {
        if (n == 0) return null;
        return n + " " + (n == 1 ? singular : plural);
    }

    @Override
    public final boolean equals(Object o) {
        // Two offers are equal only when all six counts match.
        if (this == o) return true;
        if (!(o instanceof AddOffer)) return false;
        AddOffer other = (AddOffer) o;
        if (servers != other.servers) return false;
        if (apiKeys != other.apiKeys) return false;
        if (passwords != other.passwords) return false;
        if (snippets != other.snippets) return false;
        if (forwards != other.forwards) return false;
        return sshKeys == other.sshKeys;
    }

    @Override
    public final int hashCode() {
        // Folds the six counts in field order with a multiplier of 31, so equal offers always hash
        // alike; int overflow simply wraps.
        int result = Integer.hashCode(servers) * 31;
        result = (Integer.hashCode(apiKeys) + result) * 31;
        result = (Integer.hashCode(passwords) + result) * 31;
        result = (Integer.hashCode(snippets) + result) * 31;
        result = (Integer.hashCode(forwards) + result) * 31;
        return Integer.hashCode(sshKeys) + result;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AddOffer(servers=").append(servers).append(", apiKeys=").append(apiKeys).append(", passwords=");
        sb.append(passwords).append(", snippets=").append(snippets).append(", forwards=");
        return sb.append(forwards).append(", sshKeys=").append(sshKeys).append(")").toString();
    }

}
