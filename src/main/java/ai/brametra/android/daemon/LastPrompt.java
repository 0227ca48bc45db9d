/*
 * Stores the text of a prompt together with its image and file lists, with equality, hashing and
 * toString covering all three. The lists are kept as given rather than copied, so changing them
 * later changes how this object compares.
 */
package ai.brametra.android.daemon;

import java.util.ArrayList;

public final class LastPrompt {
    public final ArrayList files;
    public final ArrayList images;
    public final String text;

    public LastPrompt(String text, ArrayList images, ArrayList files) {
        this.text = text;
        this.images = images;
        this.files = files;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LastPrompt)) {
            return false;
        }
        LastPrompt lastPrompt = (LastPrompt) obj;
        return this.text.equals(lastPrompt.text) && this.images.equals(lastPrompt.images) && this.files.equals(lastPrompt.files);
    }

    public final int hashCode() {
        // Combines text, images and files with the multiplier 31, matching the fields that equals
        // compares.
        return this.files.hashCode() + ((this.images.hashCode() + (this.text.hashCode() * 31)) * 31);
    }

    public final String toString() {
        return "LastPrompt(text=" + this.text + ", images=" + this.images + ", files=" + this.files + ")";
    }
}
