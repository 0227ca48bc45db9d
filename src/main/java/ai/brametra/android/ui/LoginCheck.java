package ai.brametra.android.ui;

/**
 * What checking a login turned up: still checking, done, or failed.
 */
public interface LoginCheck {}
