package ai.brametra.android.model;

import kotlin.text.Regex;

/**
 * Matching stops at whitespace, angle brackets, quotes or backticks, so trailing punctuation stays
 * in the match.
 */
public abstract class ReplyUrls {
    /** Case-insensitive match for http(s) and www. links in a reply. */
    public static final Regex URL = new Regex("(?i)\\b(?:https?://|www\\.)[^\\s<>\"'`]+");
}
