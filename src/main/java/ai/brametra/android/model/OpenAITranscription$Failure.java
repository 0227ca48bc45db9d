/*
 * An exception for a transcription request that failed, built from an HTTP status, the response
 * detail and a timeout flag. getReason turns the status into a short phrase, and getMessage wraps
 * that phrase in a full sentence. The detail is appended except for status 401, which points to
 * API Keys instead, and status 0, where no response exists.
 */
package ai.brametra.android.model;

/**
 * When OpenAI refuses the recording, the reply says why, and we show what
 * it says.
 */
public final class OpenAITranscription$Failure extends Exception {
    public final int status;      /* HTTP status, or 0 when the request never landed */
    public final String detail;   /* detail from the response */
    public final boolean timedOut;

    public OpenAITranscription$Failure(int status, String detail, boolean timedOut) {
        this.status = status;
        this.detail = detail;
        this.timedOut = timedOut;
    }

    /**
     * Status 0 splits on timedOut, 400, 413 and 415 all mean the recording itself, and any other
     * 5xx status is a server problem; for example 418 gives "OpenAI answered with an error (418)".
     */
    public final String getReason() {
        int i = this.status;
        if (i == 0) {
            return this.timedOut ? "OpenAI's transcription took too long" : "OpenAI couldn't be reached";
        }
        if (i == 401) {
            return "your OpenAI key was refused";
        }
        if (i == 403) {
            return "your OpenAI key isn't allowed to transcribe audio";
        }
        if (i == 429) {
            return "your OpenAI key is over its rate limit or out of credit";
        }
        if (i != 400 && i != 413 && i != 415) {
            return (500 <= i && i < 600) ? "OpenAI had a problem" : "OpenAI answered with an error (" + i + ")";
        }
        return "OpenAI couldn't use the recording";
    }

    @Override
    public final String getMessage() {
        StringBuilder sb = new StringBuilder("Couldn't turn your recording into text: ");
        sb.append(getReason());
        sb.append('.');
        String base = sb.toString();
        if (this.status == 401) {
            return base.concat(" Check it in API Keys.");
        }
        String str = this.detail;
        // For example status 429 with detail "quota" gives "Couldn't turn your recording into
        // text: your OpenAI key is over its rate limit or out of credit. quota"; an empty detail
        // adds nothing.
        return base.concat(str.length() == 0 || this.status == 0 ? "" : " " + str);
    }
}
