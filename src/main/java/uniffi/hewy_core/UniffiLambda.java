/*
 * Implements a no-argument function whose body is chosen by the byte given to the constructor: 0
 * builds the cleaner through UniffiLib, 1 returns the JSON array serializer's descriptor, 2 just
 * returns Unit, and any other value reads a TerminalKt field first and then returns Unit.
 */
package uniffi.hewy_core;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.serialization.json.JsonArraySerializer;

import org.talrelix.terminal.TerminalKt;

// Shared lambda; classId selects which body runs.
public final class UniffiLambda implements Function0 {
   public final byte classId;

   public UniffiLambda(byte classId) {
      this.classId = classId;
   }

   @Override
   public final Object invoke() {
      byte id = classId;
      Unit unit = Unit.INSTANCE;
      // UniffiLib builds its cleaner delegate with id 0, so the delegate's first read ends in case
      // 0.
      switch (id) {
         case 0:
            return UniffiLib.cleanerFactory();
         case 1:
            return JsonArraySerializer.INSTANCE.getDescriptor();
         case 2:
            break;
         case 3:
            {
               // Reading the field makes sure TerminalKt is initialized.
               ThreadLocal curlyUnderlinePath = TerminalKt.CURLY_UNDERLINE_PATH;
               break;
            }
         default:
            {
               ThreadLocal curlyUnderlinePath = TerminalKt.CURLY_UNDERLINE_PATH;
               return unit;
            }
      }
      return unit;
   }
}
