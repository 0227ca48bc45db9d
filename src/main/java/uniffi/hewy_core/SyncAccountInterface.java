package uniffi.hewy_core;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Methods taking a Continuation are Kotlin suspend functions. email, pairingProblem and
 * secretsJson return at once and can be called outside a coroutine.
 */
public interface SyncAccountInterface {
    Object addDevice(String message, Continuation completion);
    Object billingCheckout(String name, String plan, Continuation completion);
    Object billingPortal(String email, Continuation completion);
    Object changePassword(String recoveryKey, String newPassword, Continuation completion);
    Object declineKeyRequest(String endpoint, Continuation completion);
    Object delete(String id, String password, Continuation completion);
    Object deleteAccount(String endpoint, Continuation completion);
    Object devices(Continuation completion);
    Object devicesLastSeen(Continuation completion);
    String email();
    Object emailStatus(Continuation completion);
    Object items(String id, Continuation completion);
    Object keyRequests(Continuation completion);
    Object makeRecoveryCode(String password, Continuation completion);
    Object notifyKeyRequest__W1zjd8(String id, List<String> kind, Continuation completion);
    /**
     * Returns its String for the given code directly, with no continuation and no suspension.
     */
    String pairingProblem(String code);
    Object publishPushTarget(String token, String deviceId, String email, String deviceName, Continuation completion);
    Object put(String email, String id, String index, Continuation completion);
    Object receiveKey(String id, Continuation completion);
    Object removeDevice(String index, String id, Continuation completion);
    Object requestEmailConfirmation(Continuation completion);
    Object requestKey(String passphrase, Continuation completion);
    String secretsJson();
    Object sendKey(String requestId, String code, Continuation completion);
    Object signOut(Continuation completion);
    Object subscription(Continuation completion);
    Object sync_I7RO_PI(Continuation completion);
    Object unlock(String diskKeyWrap, Continuation completion);
    Object waitForChanges_qim9Vi0(int secondsTaken, Continuation completion);
    Object withdrawKeyRequest(String id, Continuation completion);
    Companion COMPANION = Companion.INSTANCE;

    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }
}
