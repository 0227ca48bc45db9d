/*
 * Turns any Throwable into a sentence for a person, choosing the wording by the exception's type.
 * hostLabel names the server in the text, with "The server" or "the server" standing in when it is
 * null. Core connection errors get fixed wording, several types pass their own detail through
 * unchanged, and untyped core errors are sorted by keywords found in their detail. Anything else
 * falls back to its own message when that is not blank, and then to its class's simple name.
 */
package ai.brametra.android.model;



import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;
import kotlin.UShort;
import kotlin.text.StringsKt;

import uniffi.hewy_core.CoreException;
import uniffi.hewy_core.SignerException;
import uniffi.hewy_core.UnreachableKind;

/** The error, said to a person. Connection failures get named for what they are. */
public final class PlainError {
    public static String message(String hostLabel, Throwable error) {
        // Calling getClass first makes a null error fail at once with a NullPointerException.
        error.getClass();
        String host = hostLabel != null ? hostLabel : "The server";
        // Lower-case fallback, for where the name comes mid-sentence.
        String inner = hostLabel != null ? hostLabel : "the server";
        if (error instanceof CoreException.HostKeyMismatch) {
            return host.concat("'s identity has changed, so Hewy stopped before sending anything. If the server was rebuilt, check its new identity and pin it again.");
        }
        if (error instanceof CoreException.AuthFailed) {
            return host.concat(" didn't accept the login.");
        }
        if (error instanceof CoreException.Daemon) {
            return ((CoreException.Daemon) error).getDetail();
        }
        if (error instanceof CoreException.Lockout) {
            return ((CoreException.Lockout) error).getDetail();
        }
        if (error instanceof CoreException.Disconnected) {
            return String.join("", "The connection to ", inner, " closed.");
        }
        if (error instanceof CoreException.PortInUse) {
            return String.join("", "Port ", PlainErrorPortKt.portText((CoreException.PortInUse) error), " is in use by another app.");
        }
        if (error instanceof CoreException.SignedOut) {
            return "This device was signed out of your account. Sign in again to sync.";
        }
        if (error instanceof CoreException.Locked) {
            return ((CoreException.Locked) error).getDetail();
        }
        if (error instanceof CoreException.Unreachable) {
            UnreachableKind kind = ((CoreException.Unreachable) error).getKind();
            switch (kind) {
                case REFUSED:
                    // With hostLabel "nas" this reads "Nothing at nas is accepting SSH
                    // connections..."; without a label it reads "Nothing is accepting SSH
                    // connections...".
                    String str3 = hostLabel == null ? "" : " at ".concat(hostLabel);
                    return String.join("", "Nothing", str3, " is accepting SSH connections. If it's a Mac, Remote Login is off.");
                case TIMED_OUT:
                    return host.concat(" didn't answer. Check the address, and that this device is on the same network or VPN.");
                case UNKNOWN_HOST:
                    return String.join("", "Couldn't find ", inner, " on the network. Check the name.");
                case NO_ROUTE:
                    return String.join("", "This device can't reach ", inner, "'s network.");
                case CLOSED_EARLY:
                    return host.concat(" is refusing connections from this network for now, usually after failed logins. It lifts by itself, in about 20 seconds at first and longer if it keeps happening.");
                default:
                    // Reached only for an UnreachableKind that has no branch here.
                    throw new NoWhenBranchMatchedException();
            }
        }
        if (error instanceof CoreException.Other) {
            String detail = ((CoreException.Other) error).getDetail();
            // Lower-casing with Locale.ROOT keeps the keyword checks independent of the device
            // language. "refused" is tested first, so a detail containing both "refused" and
            // "timeout" reads as refused.
            String detail2 = detail.toLowerCase(Locale.ROOT);
            detail2.getClass();
            if (StringsKt.contains(detail2, "refused", false)) {
                return host.concat(" refused the connection.");
            }
            if (StringsKt.contains(detail2, "timed out", false) || StringsKt.contains(detail2, "timeout", false)) {
                return host.concat(" didn't answer.");
            }
            // A detail with none of the keywords is returned as it came, in its original case;
            // "DNS lookup failed" instead becomes "Couldn't find the server on the network."
            if (!StringsKt.contains(detail2, "lookup", false) && !StringsKt.contains(detail2, "resolve", false)) {
                return detail;
            }
            return String.join("", "Couldn't find ", inner, " on the network.");
        }
        if (error instanceof SignerException.Failed) {
            return ((SignerException.Failed) error).getDetail();
        }
        String message = error.getMessage();
        if (message != null) {
            // A blank message such as "   " is dropped here, so the class name, for example
            // "IOException", is used instead.
            if (!(true ^ StringsKt.isBlank(message))) {
                message = null;
            }
            if (message != null) {
                return message;
            }
        }
        return error.getClass().getSimpleName();
    }
}
