package uniffi.hewy_core;

import java.nio.ByteBuffer;

/**
 * Layout is users and groups as sequences of ServerAccount, then me as an optional unsigned int,
 * then myGroups as a sequence of unsigned ints.
 */
public final class FfiConverterTypeServerAccounts implements FfiConverterRustBuffer<ServerAccounts> {
   public static final int $stable = 0;
   public static final FfiConverterTypeServerAccounts INSTANCE = new FfiConverterTypeServerAccounts();

   private FfiConverterTypeServerAccounts() {
   }

   public long allocationSize_I7RO_PI(ServerAccounts value) {
      FfiConverterSequenceTypeServerAccount accountSequence = FfiConverterSequenceTypeServerAccount.INSTANCE;
      long size = accountSequence.allocationSize_I7RO_PI(value.getUsers());
      size = accountSequence.allocationSize_I7RO_PI(value.getGroups()) + size;
      size = FfiConverterOptionalUInt.INSTANCE.allocationSize_I7RO_PI(value.getMe_0hXNFcg()) + size;
      return FfiConverterSequenceUInt.INSTANCE.allocationSize_I7RO_PI(value.getMyGroups()) + size;
   }

   public ServerAccounts liftFromRustBuffer(RustBuffer.ByValue rbuf) {
      return FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
   }

   public ServerAccounts read(ByteBuffer buf) {
      FfiConverterSequenceTypeServerAccount accountSequence = FfiConverterSequenceTypeServerAccount.INSTANCE;
      // The two account-sequence reads fill users and then groups through left-to-right argument
      // evaluation. Both use the same encoding, so changing the write order would swap the lists
      // without any error.
      return new ServerAccounts(accountSequence.read(buf), accountSequence.read(buf),
            FfiConverterOptionalUInt.INSTANCE.read(buf), FfiConverterSequenceUInt.INSTANCE.read(buf), null);
   }

   public void write(ServerAccounts value, ByteBuffer buf) {
      FfiConverterSequenceTypeServerAccount accountSequence = FfiConverterSequenceTypeServerAccount.INSTANCE;
      accountSequence.write(value.getUsers(), buf);
      accountSequence.write(value.getGroups(), buf);
      FfiConverterOptionalUInt.INSTANCE.write(value.getMe_0hXNFcg(), buf);
      FfiConverterSequenceUInt.INSTANCE.write(value.getMyGroups(), buf);
   }

   public RustBuffer.ByValue lowerIntoRustBuffer(ServerAccounts value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }

   public ServerAccounts lift(RustBuffer.ByValue rbuf) {
      return FfiConverterRustBuffer.super.lift(rbuf);
   }

   public RustBuffer.ByValue lower(ServerAccounts value) {
      return FfiConverterRustBuffer.super.lower(value);
   }
}
