/*
 * Constant lookup data: two sets of lower-case shell names and shell-session names, compared as
 * exact strings, and a regex for a prompt character at the start of the text.
 */
package ai.brametra.android.model;

import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.text.Regex;

public abstract class RunInTerminal {
    public static final Set COMMANDS = ArraysKt.toSet(new String[]{"bash", "sh", "zsh", "shell", "fish", "ksh"});
    public static final Set SESSIONS = ArraysKt.toSet(new String[]{"console", "shell-session", "shellsession"});
    /** A leading shell prompt ($, # or %) followed by a space. */
    public static final Regex PROMPT = new Regex("^[ \t]*[$#%] ");
}
