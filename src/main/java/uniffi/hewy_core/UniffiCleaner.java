/*
 * Registers a clean-up task against an object and returns a Cleanable that can run that task.
 * UniffiJnaCleaner implements it on top of JNA's Cleaner, and the nested Companion only holds a
 * private singleton.
 */
package uniffi.hewy_core;

public interface UniffiCleaner {
  Companion Companion_2 = Companion.$$INSTANCE;

  Cleanable register(Object value, Runnable cleanUpTask);

  interface Cleanable {
    void clean();
  }

  final class Companion {
    static final Companion $$INSTANCE = new Companion();

    private Companion() {
    }
  }
}
