package ai.brametra.android.ui;

import ai.brametra.android.model.Vpn;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;

import uniffi.hewy_core.TunnelMode;

/** The VPN picker's choices and status words. */
public abstract class VpnChoice {

    /** The picker's options with their labels: null turns the VPN off. */
    public static final List<Pair<TunnelMode, String>> OPTIONS = List.of(
            new Pair<>(null, "Off"),
            new Pair<>(TunnelMode.EVERYTHING, "All"),
            new Pair<>(TunnelMode.NETWORK, "Network"));

    /** The picker row's status word for the current VPN phase. */
    public static String status(Vpn.Phase p) {
        // This matches on ordinal, so reordering Vpn.Phase changes the words, and any ordinal past
        // 3 throws.
        return switch (p.ordinal()) {
            case 0 -> "Off";
            case 1 -> "Connecting\u2026";
            case 2 -> "On";
            case 3 -> "Reconnecting\u2026";
            default -> throw new NoWhenBranchMatchedException();
        };
    }

    /** The steps of turning the VPN on. */
    public enum Step {
        OFF,
        NOTE,
        CONSENT,
        ON
    }
}
