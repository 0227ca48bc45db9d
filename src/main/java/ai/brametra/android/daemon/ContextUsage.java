package ai.brametra.android.daemon;

/**
 * Context-window usage: tokens in the window and the window's size. Both default to 0 when absent.
 */
public final class ContextUsage {

    /**
     * Entry point to the generated serializer, reached through
     * ContextUsage.Companion.serializer().
     */
    public static final ContextUsage$Companion Companion = new ContextUsage$Companion();

    public final long used;

    public final long size;

    public ContextUsage(long used, long size) {
        this.used = used;
        this.size = size;
    }

    /**
     * Equality covers both fields, matching hashCode.
     */
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ContextUsage)) return false;
        ContextUsage other = (ContextUsage) obj;
        if (this.used != other.used) return false;
        if (this.size != other.size) return false;
        return true;
    }

    public int hashCode() {
        int result = Long.hashCode(this.used);
        result = 31 * result + Long.hashCode(this.size);
        return result;
    }

    public String toString() {
        return "ContextUsage(used=" + this.used + ", size=" + this.size + ")";
    }

    /** Deserialization constructor: bit 0 of [seen] marks `used` present, bit 1 marks `size` present. */
    public ContextUsage(int seen, long used, long size) {
        // An absent field is 0 whatever value was passed. For example, seen=1, used=7, size=5
        // gives used 7 and size 0.
        if ((seen & 1) == 0) {
            this.used = 0L;
        } else {
            this.used = used;
        }
        if ((seen & 2) == 0) {
            this.size = 0L;
        } else {
            this.size = size;
        }
    }
}
