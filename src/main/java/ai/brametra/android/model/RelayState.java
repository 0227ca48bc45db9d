package ai.brametra.android.model;

/**
 * The state of the relay: off, unknown, relayed, or needing an update for some servers.
 */
public interface RelayState {}
