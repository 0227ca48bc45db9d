/*
 * Declares the operations a chat screen can invoke on a session, from sending prompts and
 * attachments to choosing models, keys, permissions and approvals. The default methods do nothing,
 * so an implementation overrides only what it supports, while the abstract ones must always be
 * provided. Draft images and files are exposed as Compose snapshot lists that callers mutate in
 * place.
 */
package ai.brametra.android.daemon;

import ai.brametra.android.model.KeyOption;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Pair;
import kotlin.Unit;

public interface ChatActions {
    default void answer(TranscriptItem.Question question, boolean accepted) {
    }

    default void answerForm(TranscriptItem.Question question, Map<String, String> persistentMap) {
        // getClass() throws NullPointerException on a null argument, so even this empty default
        // rejects null before doing nothing; the same check guards every default below that takes
        // a callback or string.
        persistentMap.getClass();
    }

    default void archive() {
    }

    default void compact() {
    }

    /**
     * The callback receives the SessionModel that results, which lets the caller react to the new
     * session.
     */
    default void compactThenFork(Function1<SessionModel, Unit> action) {
        action.getClass();
    }

    default void delete(Function0<Unit> action) {
        action.getClass();
    }

    default void fork(Function1<SessionModel, Unit> action) {
        action.getClass();
    }

    default void loadEarlier() {
    }

    default void loadWhole(String sessionId) {
        sessionId.getClass();
    }

    default void markUnread() {
    }

    default void rename(String title) {
        title.getClass();
    }

    default void respond(TranscriptItem.Approval item, ApprovalOption option) {
    }

    default void sendNow(PendingMessage message) {
        message.getClass();
    }

    default void stop() {
    }

    boolean addProvider(String provider);

    void dismissError();

    void dismissModelLine();

    void edit(PendingMessage message);

    /**
     * The returned list is shared state, not a copy, so additions show up in whatever observes the
     * draft.
     */
    SnapshotStateList<Content.File> getDraftFiles();

    SnapshotStateList<Content.Image> getDraftImages();

    void goal(String sessionId, Integer compact);

    void moveTo(String sessionId);

    /**
     * Returns a String for a provider and model pair; its meaning is left to the implementation.
     */
    String needs(String provider, String model);

    void pickModel(ConfigOption configOption, String provider, String model);

    List<Pair<String, Boolean>> providerRows(String providerId, List<ConfigChoice> models);

    void resend(PendingMessage message);

    void send(String text);

    void sendAttached(String text, List<Content.Image> images, List<Content.File> files);

    void sendWithImages(String text, List<Content.Image> images);

    void setCompact(Integer compact);

    void setConfig(ConfigOption configOption, String value);

    void setKeys(LinkedHashMap<String, String> keys);

    void setPermissions(String mode);

    void tookHandedBack();

    void undoModel();

    void useKey(KeyOption key);
}
