/*
 * Routes taps and menu actions on the file links in one reply to a single fetch callback, together
 * with the reply and a FileAction. open reads the user's open-in setting each time it is called.
 * When showsInFiles is set, open decides the action from the link's file name and detected
 * document format, and otherwise it always uses OPEN. perform skips those checks.
 */
package ai.brametra.android.ui;

import ai.brametra.android.model.DocumentFormat;
import ai.brametra.android.model.FileAction;
import ai.brametra.android.model.ReplyFileOpening;

import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;
import kotlin.text.StringsKt;

/**
 * One reply's file links, carrying the things every handler on it needs so
 * they are not passed again one by one.
 *
 * - [opening] is an open-in setting read *when the tap happens*, not bound
 *   when the chat list paints.
 */
public final class ReplyFiles {
    /**
     * Kept, and required non-null by the constructor, but not read by open or perform.
     */
    public final String cwd;
    public final ReplyFilesHomeOf homeOf;
    public final String reply;
    public final boolean showsInFiles;
    public final ReplyFilesOpeningReader opening;
    public final ReplyFilesFetch fetch;

    public ReplyFiles(String cwd, ReplyFilesHomeOf homeOf, String reply, boolean showsInFiles, ReplyFilesOpeningReader opening, ReplyFilesFetch fetch) {
        cwd.getClass();
        this.cwd = cwd;
        this.homeOf = homeOf;
        this.reply = reply;
        this.showsInFiles = showsInFiles;
        this.opening = opening;
        this.fetch = fetch;
    }

    public final void open(String path) {
        path.getClass();
        // Read at tap time, so a changed setting applies to the next tap without rebuilding this
        // object.
        ReplyFileOpening setting = (ReplyFileOpening) this.opening.invoke();
        setting.getClass();
        FileAction fileAction = FileAction.OPEN;
        if (this.showsInFiles) {
            ReplyFileOpening.Companion.getClass();
            // Trailing slashes are dropped before the last segment is taken: "/srv/app/notes.md/"
            // gives "notes.md", and a path with no slash, such as "README", is its own name.
            String trimmed = StringsKt.trimEnd(path, '/');
            String name = StringsKt.substringAfterLast(trimmed, '/', trimmed);
            String replace = ReplyFileOpening.PLACE.replace(name, "");
            // If nothing remains after PLACE is removed from the name, the action stays OPEN and
            // the setting is not consulted.
            if (replace.length() != 0) {
                String lowerCase = replace.toLowerCase(Locale.ROOT);
                lowerCase.getClass();
                // The extension test uses the text after the last dot, or an empty string when
                // there is no dot. Names found in NAMES or PLAIN skip the format check and go
                // straight to the setting.
                if (!ReplyFileOpening.NAMES.contains(lowerCase) && !ReplyFileOpening.PLAIN.contains(StringsKt.substringAfterLast(lowerCase, '.', ""))) {
                    DocumentFormat of = DocumentFormat.Companion.of(replace);
                    if (!of.equals(DocumentFormat.Markdown.INSTANCE) && !of.equals(DocumentFormat.Image.INSTANCE) && !of.equals(DocumentFormat.Pdf.INSTANCE)) {
                        if (!(of instanceof DocumentFormat.Text)) {
                            throw new NoWhenBranchMatchedException();
                        }
                        // Plain text with no detected language always uses OPEN, whatever the
                        // setting. Text with a language, Markdown, images and PDFs fall through to
                        // the setting. Any other format subtype throws.
                        if (((DocumentFormat.Text) of).getLanguage() == null) {
                            this.fetch.invoke(path, this.reply, fileAction);
                            return;
                        }
                    }
                }
                // Setting ordinal 0 maps to OPEN_IN_HEWY, 1 leaves OPEN, and 2 maps to
                // SHOW_IN_FILES. Any further value throws NoWhenBranchMatchedException.
                int ordinal = setting.ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            throw new NoWhenBranchMatchedException();
                        }
                        fileAction = FileAction.SHOW_IN_FILES;
                    }
                } else {
                    fileAction = FileAction.OPEN_IN_HEWY;
                }
            }
        }
        this.fetch.invoke(path, this.reply, fileAction);
    }

    /** Runs [action] on a path of this reply, as the file menu of a held link asks. */
    public final void perform(FileAction action, String path) {
        // Ignores showsInFiles, the setting and the format, and passes the given action through
        // unchanged.
        this.fetch.invoke(path, this.reply, action);
    }
}
