/*
 * Serializes lists of KeyRequest as an int element count followed by each element, each encoded by
 * FfiConverterTypeKeyRequest.INSTANCE. write and read walk the elements in the same order, and
 * read trusts the leading count to know how many elements to consume. allocationSize gives the
 * byte total write will produce, element sizes plus the count. The untyped Object overrides cast
 * their argument to List or RustBuffer.ByValue and call the typed methods, which forward lift and
 * lower to the interface defaults.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;


public final class FfiConverterSequenceTypeKeyRequest implements FfiConverterRustBuffer {
    public static final int $stable = 0;
    /**
     * Shared singleton; the private constructor allows no other instance.
     */
    public static final FfiConverterSequenceTypeKeyRequest INSTANCE = new FfiConverterSequenceTypeKeyRequest();

    private FfiConverterSequenceTypeKeyRequest() {
        super();
    }

    /**
     * Example: three requests of 8 bytes each give 24 + 4 = 28.
     */
    public long allocationSize(List<KeyRequest> list) {
        long sizes = 0L;
        for (KeyRequest request : list) {
            long requestSize = FfiConverterTypeKeyRequest.INSTANCE.allocationSize(request);
            sizes += requestSize;
        }
        // 4 bytes for the element count written before the items
        return sizes + 4L;
    }

    @Override
    public Object lift(Object value) {
        return lift((RustBuffer.ByValue) value);
    }

    @Override
    public List<KeyRequest> liftFromRustBuffer(RustBuffer.ByValue value) {
        return (List) FfiConverterRustBuffer.super.liftFromRustBuffer(value);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(Object value) {
        return lowerIntoRustBuffer((List) value);
    }

    @Override
    public List<KeyRequest> read(ByteBuffer buffer) {
        // The count is read before any element, so each element read starts right after the 4-byte
        // header and advances the buffer for the next one.
        int count = buffer.getInt();
        ArrayList<KeyRequest> list = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            list.add(FfiConverterTypeKeyRequest.INSTANCE.read(buffer));
        }
        return list;
    }

    public void write(List<KeyRequest> list, ByteBuffer buffer) {
        // putInt throws BufferOverflowException if fewer than 4 bytes remain, so the buffer needs
        // at least allocationSize bytes free.
        buffer.putInt(list.size());
        for (KeyRequest request : list) {
            FfiConverterTypeKeyRequest.INSTANCE.write(request, buffer);
        }
    }

    @Override
    public RustBuffer.ByValue lower(Object value) {
        return lower((List) value);
    }

    public RustBuffer.ByValue lowerIntoRustBuffer(List<KeyRequest> list) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(list);
    }

    @Override
    public List<KeyRequest> lift(RustBuffer.ByValue value) {
        return (List) FfiConverterRustBuffer.super.lift(value);
    }

    public RustBuffer.ByValue lower(List<KeyRequest> list) {
        return FfiConverterRustBuffer.super.lower(list);
    }

    @Override
    public void write(Object value, ByteBuffer buffer) {
        write((List) value, buffer);
    }

    @Override
    public long allocationSize(Object value) {
        // An argument that is not a List fails here with ClassCastException.
        return allocationSize((List) value);
    }
}
