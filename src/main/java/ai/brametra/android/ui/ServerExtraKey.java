/*
 * A value key for a server's extra key entry, made of four strings. Equality is field by field
 * over all of them, and the hash and text form are built from the same fields in the same order.
 */
package ai.brametra.android.ui;

import ai.brametra.android.MainActivityOutline1;

public final class ServerExtraKey {
    public final String env;
    public final String fingerprint;
    public final String title;
    public final String name;

    public ServerExtraKey(String env, String fingerprint, String title, String name) {
        this.env = env;
        this.fingerprint = fingerprint;
        this.title = title;
        this.name = name;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            // Every field is compared with equals on this side, so a key whose field is null
            // throws rather than comparing unequal.
            return (other instanceof ServerExtraKey) && this.env.equals(((ServerExtraKey) other).env) && this.fingerprint.equals(((ServerExtraKey) other).fingerprint) && this.title.equals(((ServerExtraKey) other).title) && this.name.equals(((ServerExtraKey) other).name);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds env, fingerprint, title and then name with the multiplier 31. It uses the same
        // four fields as equals, so keys that are equal produce the same hash.
        int partial = MainActivityOutline1.hashStepString(MainActivityOutline1.hashStepString(this.env.hashCode() * 31, 31, this.fingerprint), 31, this.title);
        return this.name.hashCode() + partial;
    }

    @Override
    public final String toString() {
        // Produces text of the form "ServerExtraKey(env=…, fingerprint=…, title=…, name=…)".
        return MainActivityOutline1.appendFour(MainActivityOutline1.builderOfFive("ServerExtraKey(env=", this.env, ", fingerprint=", this.fingerprint, ", title="), this.title, ", name=", this.name, ")");
    }
}
