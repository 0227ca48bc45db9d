/*
 * Holds one transfer's progress as a value: the item moving, plus how much of its total is done.
 */
package ai.brametra.android.ui;

/**
 * A transfer's progress: what is moving, and how much of its total is done.
 */
public final class Transfer {
    public final String what;
    public final long done, total;

    public Transfer(long done, long total, String what) { this.what = what; this.done = done; this.total = total; }

    /**
     * Equality and hashing both use what, done and total, and both call methods on what, so what
     * must not be null.
     */
    @Override
    public final boolean equals(Object o) { return this == o || o instanceof Transfer t && what.equals(t.what) &&
            done == t.done && total == t.total; }

    @Override
    public final int hashCode() { return (what.hashCode() * 31 + Long.hashCode(done)) * 31 + Long.hashCode(total); }

    @Override
    public final String toString() {
        return "Transfer(what=" + what + ", done=" + done + ", total=" + total + ")";
    }
}
