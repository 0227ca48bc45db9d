package uniffi.hewy_core;

import kotlin.coroutines.Continuation;

public interface PortForwardInterface {
  Companion Companion_2 = Companion.$$INSTANCE;

  ForwardStatus status();

  /**
   * Suspends with a sequence number as its argument. The result comes back through the
   * continuation.
   */
  Object changed_4PLdz1A(long seq, Continuation $completion);

  Object stop(Continuation $completion);

  final class Companion {
    static final Companion $$INSTANCE = new Companion();

    private Companion() {
    }
  }
}
