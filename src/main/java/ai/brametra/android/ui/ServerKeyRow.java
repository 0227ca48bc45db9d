/*
 * Describes one row in a server's key list: the environment, a title, the value in use, the
 * available options, and whether and under what title the row can be removed. Equality, hash and
 * text form all use these six fields in declaration order.
 */
package ai.brametra.android.ui;

import ai.brametra.android.MainActivityOutline1;

import java.util.ArrayList;

public final class ServerKeyRow {
    public final String env;
    public final String title;
    public final String inUse;
    public final ArrayList options;
    public final boolean removable;
    public final String removeTitle;

    public ServerKeyRow(String env, String title, String inUse, ArrayList options, boolean removable, String removeTitle) {
        this.env = env;
        this.title = title;
        this.inUse = inUse;
        this.options = options;
        this.removable = removable;
        this.removeTitle = removeTitle;
    }

    /**
     * These methods override Object's without the annotation, so hash-based collections and
     * equality checks use them.
     */
    public final boolean equals(Object other) {
        if (this != other) {
            // options is compared with ArrayList.equals, so two rows match only when their option
            // lists hold equal elements in the same order.
            return (other instanceof ServerKeyRow) && this.env.equals(((ServerKeyRow) other).env) && this.title.equals(((ServerKeyRow) other).title) && this.inUse.equals(((ServerKeyRow) other).inUse) && this.options.equals(((ServerKeyRow) other).options) && this.removable == ((ServerKeyRow) other).removable && this.removeTitle.equals(((ServerKeyRow) other).removeTitle);
        }
        return true;
    }

    public final int hashCode() {
        // The string fields are folded with the multiplier 31, then the options list's hash is
        // added and removable is folded in. removeTitle is added last, so all six fields that
        // equals compares feed the hash.
        int head = MainActivityOutline1.hashStepString(MainActivityOutline1.hashStepString(this.env.hashCode() * 31, 31, this.title), 31, this.inUse);
        int withFlag = MainActivityOutline1.hashStepBoolean((this.options.hashCode() + head) * 31, 31, this.removable);
        return this.removeTitle.hashCode() + withFlag;
    }

    public final String toString() {
        // Prints every field in declaration order, with options shown through the list's own
        // toString.
        return MainActivityOutline1.builderOfFive("ServerKeyRow(env=", this.env, ", title=", this.title, ", inUse=")
                .append(this.inUse).append(", options=").append(this.options).append(", removable=").append(this.removable)
                .append(", removeTitle=").append(this.removeTitle).append(")").toString();
    }
}
