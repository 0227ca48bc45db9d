package uniffi.hewy_core;

import kotlin.coroutines.Continuation;

/**
 * check is a Kotlin suspend function, while checkCode and qrText return their strings at once.
 */
public interface PairingOfferInterface {
    Object check(String email, String masterPassword, String deviceName, byte[] root, HardwareSigner signer, Continuation completion);
    String checkCode();
    String qrText();
    Companion COMPANION = Companion.INSTANCE;

    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }
}
