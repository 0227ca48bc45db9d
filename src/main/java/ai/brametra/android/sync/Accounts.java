package ai.brametra.android.sync;

/**
 * Declares no members, so implementing it requires no methods.
 */
public interface Accounts {}
