/*
 * Three destination choices for a link; declaration order fixes each ordinal.
 */
package ai.brametra.android.ui;

public enum LinkSafety$Where {
    BESIDE_THE_CHAT,
    BROWSER,
    ASK
}
