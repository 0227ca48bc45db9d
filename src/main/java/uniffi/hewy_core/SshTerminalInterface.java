package uniffi.hewy_core;

import kotlin.coroutines.Continuation;

/**
 * Terminal channel. Every operation suspends and reports its result through the continuation.
 */
public interface SshTerminalInterface {
  Companion Companion_2 = Companion.$$INSTANCE;

  Object read(Continuation $completion);

  Object write(byte[] data, Continuation $completion);

  Object resize_t3GQkyU(int cols, int rows, Continuation $completion);

  Object disconnect(Continuation $completion);

  final class Companion {
    static final Companion $$INSTANCE = new Companion();

    private Companion() {
    }
  }
}
