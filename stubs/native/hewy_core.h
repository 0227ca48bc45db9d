/* Stand-in for the native core hewy_core (not the real library): the C types of uniffi's
 * scaffolding ABI and the calls the generated exports make into hewy_core.c. */
#ifndef HEWY_CORE_STANDIN_H
#define HEWY_CORE_STANDIN_H
#include <stddef.h>
#include <stdint.h>

typedef struct { uint64_t capacity; uint64_t len; uint8_t *data; } RustBuffer;
typedef struct { int32_t len; const uint8_t *data; } ForeignBytes;
typedef struct { int8_t code; RustBuffer error_buf; } RustCallStatus;
typedef void (*ContinuationCallback)(uint64_t data, int8_t poll_result);

/* The lowered arguments of one call, packed for the JVM side: 'L' + 8 bytes (every integer),
 * 'D' + 8 bytes (float and double bits), 'B' + 4-byte length + bytes (a buffer). Big-endian. */
typedef struct { uint8_t *data; size_t len, cap; } Args;
void args_long(Args *a, int64_t v);
void args_double(Args *a, double v);
void args_buffer(Args *a, RustBuffer b); /* takes the buffer: a call consumes its buffers */
void args_foreign(Args *a, ForeignBytes b);

/* A synchronous call: the JVM side answers at once, the status carries an error. */
RustBuffer hc_call_buffer(const char *name, Args *a, RustCallStatus *status);
int64_t hc_call_long(const char *name, Args *a, RustCallStatus *status);
double hc_call_double(const char *name, Args *a, RustCallStatus *status);
void hc_call_void(const char *name, Args *a, RustCallStatus *status);
/* An async call: returns a future handle that the JVM side completes later. */
uint64_t hc_call_async(const char *name, Args *a);
#endif
