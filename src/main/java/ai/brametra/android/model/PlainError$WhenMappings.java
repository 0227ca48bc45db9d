/*
 * Builds, once at class load, a table indexed by UnreachableKind ordinal that gives the five
 * listed kinds the numbers 1 to 5, leaving any other kind at 0.
 */
package ai.brametra.android.model;

import uniffi.hewy_core.UnreachableKind;

public abstract class PlainError$WhenMappings {
  public static final /* synthetic */ int[] $EnumSwitchMapping$0;

  static {
    int[] mapping = new int[UnreachableKind.values().length];
    // A kind absent from the enum at run time raises NoSuchFieldError, which is caught so only
    // that entry stays 0.
    try {
      mapping[UnreachableKind.REFUSED.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[UnreachableKind.TIMED_OUT.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[UnreachableKind.UNKNOWN_HOST.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[UnreachableKind.NO_ROUTE.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[UnreachableKind.CLOSED_EARLY.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    $EnumSwitchMapping$0 = mapping;
  }
}
