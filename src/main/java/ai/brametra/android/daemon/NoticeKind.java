/*
 * Four notice kinds; declaration order fixes each constant's ordinal value.
 */
package ai.brametra.android.daemon;

public enum NoticeKind {
    INFO,
    ERROR,
    WARNING,
    DIVIDER;

    private NoticeKind() {
    }
}
