/*
 * An immutable pair of a key and its text.
 */
package ai.brametra.android.ui;

public final class ReplyLeaves$Leaf {
    public final String key;
    public final String text;

    public ReplyLeaves$Leaf(String key, String text) {
        this.key = key;
        this.text = text;
    }
}
