package ai.brametra.android.sync;

/**
 * Whether passwords are enabled. On by default when the serialized form leaves it out.
 */
public final class PasswordsSetting {
    public static final PasswordsSetting$Companion Companion = new PasswordsSetting$Companion();
    public final boolean enabled;

    public PasswordsSetting(boolean enabled) {
        this.enabled = enabled;
    }

    // Used by the serializer: bit 0 of seen0 tells whether "enabled" was present.
    public PasswordsSetting(int seen0, boolean enabled) {
        // A missing field means on. PasswordsSetting(0, false) has enabled true, and the boolean
        // argument is used only when bit 0 is set.
        if ((seen0 & 1) == 0) {
            this.enabled = true;
        } else {
            this.enabled = enabled;
        }
    }

    public String toString() {
        return "PasswordsSetting(enabled=" + enabled + ")";
    }

    public int hashCode() {
        return Boolean.hashCode(enabled);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PasswordsSetting)) {
            return false;
        }
        PasswordsSetting passwordsSetting = (PasswordsSetting) other;
        if (enabled != passwordsSetting.enabled) {
            return false;
        }
        return true;
    }
}
