@file:Suppress("INVISIBLE_REFERENCE")

/*
 * Runs one of two suspend bodies as a restartable state machine, with label recording where to
 * resume. Body 0 asks the AppModel for the device key and writes its fingerprint and named line
 * into two states. When connected, it goes on into AgentOps.AccessSectionLoad, which fills the
 * problem and key states. Body 1 reads the picked items on Dispatchers.IO, launches a separate job
 * for photo sources, then gathers the other files on Dispatchers.IO and appends them to the
 * attachments list. create copies the captured fields into a fresh instance, and invoke runs that
 * copy from label 0.
 */
package ai.brametra.android.ui

import ai.brametra.android.keys.DeviceKey
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.FileAttachments
import ai.brametra.android.model.FileAttachments.Source
import ai.brametra.android.model.`OpeningsSync$closed$1`
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.model.`Updates$install$2`
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch
import java.util.Locale

// Two suspend lambdas share this class; classId 0 loads the device key and access list,
// classId 1 reads picked attachments and splits photos from other files.
class AccessSectionCoroutine : SuspendLambda,
    Function2<CoroutineScope, Continuation<Unit>, Any?> {
    private val classId: Byte
    private var connected: Boolean = false
    /**
     * Resume point: 0 before the first suspension, 1 after the first awaited call, 2 after the
     * last one. Any other value throws.
     */
    private var label = 0
    /**
     * Body 0 writes the key fingerprint here. Body 1 receives its state parameter in this same
     * field, passes it to the photo job and writes the optional gathered message to it.
     */
    private val deviceFingerprint: MutableState<String>
    private var app: AppModel? = null
    private var deviceLine: MutableState<String>? = null
    private var connection: ServerConnection? = null
    private var server: Server? = null
    private var problem: MutableState<String>? = null
    private var keys: MutableState<*>? = null

    /**
     * Fields from here down are set only by the second constructor.
     */
    private var attachments: SnapshotStateList<Any?>? = null
    private var picked: List<*>? = null
    private var context: Context? = null
    private var scope: CoroutineScope? = null
    private var photos: SnapshotStateList<Any?>? = null
    private var text: String? = null

    constructor(
        app: AppModel,
        connected: Boolean,
        deviceFingerprint: MutableState<String>,
        state: MutableState<String>,
        connection: ServerConnection,
        server: Server,
        problem: MutableState<String>,
        keys: MutableState<*>,
        continuation: Continuation<Any?>?
    ) : super(2, continuation) {
        this.classId = 0
        this.app = app
        this.connected = connected
        this.deviceFingerprint = deviceFingerprint
        this.deviceLine = state
        this.connection = connection
        this.server = server
        this.problem = problem
        this.keys = keys
    }

    constructor(
        attachments: SnapshotStateList<Any?>,
        picked: List<*>,
        context: Context,
        scope: CoroutineScope,
        photos: SnapshotStateList<Any?>,
        state: MutableState<String>,
        text: String?,
        connected: Boolean,
        continuation: Continuation<Any?>?
    ) : super(2, continuation) {
        this.classId = 1
        this.attachments = attachments
        this.picked = picked
        this.context = context
        this.scope = scope
        this.photos = photos
        this.deviceFingerprint = state
        this.text = text
        this.connected = connected
    }

    /**
     * Each run gets its own state machine starting at label 0, built from the captured fields. The
     * value argument is not used.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        if (classId.toInt() == 0) {
            val state = this.deviceLine as MutableState<String>
            val connection = this.connection as ServerConnection
            val server = this.server as Server
            return AccessSectionCoroutine(
                app as AppModel,
                this.connected,
                this.deviceFingerprint,
                state,
                connection,
                server,
                this.problem as MutableState<String>,
                this.keys as MutableState<*>,
                completion as Continuation<Any?>
            ) as Continuation<Unit>
        }
        return AccessSectionCoroutine(
            attachments as SnapshotStateList<Any?>,
            picked as List<*>,
            context as Context,
            scope as CoroutineScope,
            photos as SnapshotStateList<Any?>,
            this.deviceFingerprint,
            this.text,
            this.connected,
            completion as Continuation<Any?>
        ) as Continuation<Unit>
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        return (this.create(p1, p2) as AccessSectionCoroutine).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended: Any = COROUTINE_SUSPENDED
        if (classId.toInt() == 0) {
            val loaded: Any?
            when (label) {
                0 -> {
                    // Rethrows if the coroutine was started with a failure.
                    result.getOrThrow()
                    label = 1
                    // label is set before the call, so if deviceKey suspends, the coroutine
                    // resumes at case 1 with the key as its result.
                    loaded = (app as AppModel).deviceKey(this)
                    if (loaded === suspended) {
                        return suspended
                    }
                }
                1 -> loaded = result.getOrThrow()
                2 -> {
                    result.getOrThrow()
                    return Unit
                }
                else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }

            // This point is reached both directly and after resumption, and loaded holds a
            // DeviceKey either way.
            val key = loaded as DeviceKey
            this.deviceFingerprint.value = key.fingerprint
            (this.deviceLine as MutableState<String>).value = key.namedLine

            // Without a connection, only the local key lines are filled and the coroutine ends
            // there.
            if (!this.connected) {
                return Unit
            }
            // The load gets this coroutine as its continuation. If it suspends, resumption lands
            // at case 2, which only ends the run.
            label = 2
            if (AgentOps.AccessSectionLoad(
                    this.connection,
                    this.server,
                    this.problem,
                    this.keys,
                    this
                ) !== suspended
            ) {
                return Unit
            }
            return suspended
        }

        // In body 1 this field is the message state passed to the second constructor.
        val state = this.deviceFingerprint
        val gathered: Any?
        if (label == 2) {
            gathered = result.getOrThrow()
        } else {
            val loaded: Any?
            if (label == 0) {
                result.getOrThrow()
                // The reader runs under withContext(Dispatchers.IO), so the reads happen off the
                // caller's thread. Its list of Source values comes back as loaded.
                val reading = `Updates$install$2`(picked, context, null, 6.toByte())
                    as suspend CoroutineScope.() -> Any?
                label = 1
                loaded = suspend { withContext(Dispatchers.IO, reading) }
                    .startCoroutineUninterceptedOrReturn(this)
                if (loaded === suspended) {
                    return suspended
                }
            } else if (label == 1) {
                loaded = result.getOrThrow()
            } else {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }

            // Sources are sorted by lowercased MIME type. For example, a source typed "Image/PNG"
            // is looked up as "image/png", so letter case does not decide the split. Anything not
            // in FileAttachments.PHOTOS goes to otherSources.
            val photoSources = ArrayList<Source>()
            val otherSources = ArrayList<Source>()
            for (item in loaded as List<*>) {
                val source = item as Source
                val mimeType = source.mimeType.lowercase(Locale.ROOT)
                if (FileAttachments.PHOTOS.contains(mimeType)) {
                    photoSources.add(source)
                    continue
                }
                otherSources.add(source)
            }
            // Photos are passed as pairs of MIME type and read to a job launched on scope. This
            // coroutine does not wait for that job before gathering the other files.
            val photoReads = photoSources.map { Pair(it.mimeType, it.read) }
            (scope as CoroutineScope).launch(
                block = `OpeningsSync$closed$1`(photoReads, photos, state, null, 12.toByte())
                    as suspend CoroutineScope.() -> Unit
            )
            // The gathering step receives the other sources, the text, the connected flag and the
            // attachments list. It yields a pair of new attachments and an optional message.
            val gathering = `PaywallKt$Gated$3$1`(otherSources, text, connected, attachments, null)
                as suspend CoroutineScope.() -> Any?
            label = 2
            gathered = suspend { withContext(Dispatchers.IO, gathering) }
                .startCoroutineUninterceptedOrReturn(this)
            if (gathered === suspended) {
                return suspended
            }
        }

        // An empty first list adds nothing, and a null second leaves the message state as it was.
        val pair = gathered as Pair<*, *>
        val first = pair.first as List<*>
        val second = pair.second as String?
        (attachments as SnapshotStateList<Any?>).addAll(first)
        if (second != null) {
            state.value = second
        }
        return Unit
    }
}
