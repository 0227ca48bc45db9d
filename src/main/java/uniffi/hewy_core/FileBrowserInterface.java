package uniffi.hewy_core;

import kotlin.UInt;
import kotlin.coroutines.Continuation;

/**
 * Each method takes a Continuation and returns Object, which is the Kotlin form of a suspend
 * function. The return value is either the result or the suspended marker, and in the second case
 * the result arrives later through the continuation.
 */
public interface FileBrowserInterface {
   FileBrowserInterface.Companion Companion_2 = FileBrowserInterface.Companion.$$INSTANCE;

   Object checkReadable(String path, Continuation continuation);

   Object downloadAsAdmin_pOcWQH4(String source, String destination, boolean overwrite, long size, UInt mode, boolean keepTimes, String credential, CopyProgress progress, Continuation continuation);

   Object exists(String path, Continuation continuation);

   Object home(Continuation continuation);

   Object list(String path, Continuation continuation);

   Object makeFolder(String path, Continuation continuation);

   Object remove(String path, Continuation continuation);

   Object rename(String from, String to, Continuation continuation);

   Object setGroup_OsBMiQA(String path, int group, Continuation continuation);

   Object setMode_OsBMiQA(String path, int mode, Continuation continuation);

   Object stat(String path, Continuation continuation);

   public static final class Companion {
      static final FileBrowserInterface.Companion $$INSTANCE = new FileBrowserInterface.Companion();

      private Companion() {
      }
   }
}
