package ai.brametra.android.model

import ai.brametra.android.HewyApp
import android.content.Intent
import android.media.MediaRecorder
import android.util.Log
import java.io.File
import kotlin.math.pow
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible

/** Records dictation for the app and turns it into text. It belongs to the application, so a
 * recording outlasts the activity that started it. */
class Dictation(private val context: HewyApp) {

    /** Where dictation stands: idle, recording, transcribing, or failed with a message. */
    sealed interface State {
        data object Idle : State
        data object Recording : State
        data object Transcribing : State
        data class Failed(val message: String, val canRetry: Boolean) : State
    }

    internal val _state = MutableStateFlow<State>(State.Idle)
    val state: StateFlow<State> = _state

    private val _chat = MutableStateFlow<String?>(null)
    /** Which chat the dictated text is for. */
    val chat: StateFlow<String?> = _chat
    private val _levels = MutableStateFlow<List<Float>>(emptyList())
    /** The latest input levels, each 0...1, for the meter. */
    val levels: StateFlow<List<Float>> = _levels
    private val _startedAt = MutableStateFlow<Long?>(null)
    /** When this recording began, so the meter can show elapsed time. */
    val startedAt: StateFlow<Long?> = _startedAt
    val _reachedLimit = MutableStateFlow(false)
    val reachedLimit: StateFlow<Boolean> = _reachedLimit
    private val _note = MutableStateFlow<String?>(null)
    /** A message worth a few seconds on the screen. */
    val note: StateFlow<String?> = _note
    private val _warning = MutableStateFlow<String?>(null)
    /** A warning about the recording in progress, such as a silenced microphone or the app
     * having been left. */
    val warning: StateFlow<String?> = _warning
    internal val _text = MutableStateFlow<Pair<String, String>?>(null)
    /** Transcribed text and the chat it is for. */
    val text: StateFlow<Pair<String, String>?> = _text

    val scope: CoroutineScope = MainScope()

    private var apiKey: String? = null
    private var keywords: List<String> = emptyList()

    private var recorder: MediaRecorder? = null
    internal var file: File? = null
    private var meter: Job? = null
    private var noteJob: Job? = null

    /** Whether this recording's microphone was silenced, which the finished recording must say. */
    private var silenced = false

    /** Whether this recording's silencing has already been logged. */
    private var silencingLogged = false

    /** What a transcription produced: text, or why not. */
    sealed interface Outcome {
        data class Text(val text: String, val note: String?) : Outcome
        data class Failed(val message: String) : Outcome
    }

    internal var transcribing: Job? = null

    /** Which transcription is running; a late result from an earlier one fails this test. */
    internal var current = 0

    /** The recording whose transcription failed, kept so it can be retried. */
    internal var pending: File? = null

    /** The recording being transcribed. */
    internal var transcribingFile: File? = null

    /** Starts recording for [chat]; false if dictation is busy or the microphone can't be had. */
    fun start(chat: String, apiKey: String?, keywords: List<String>): Boolean {
        // Only Idle may start, so a failed recording blocks a new one until it is retried or dealt
        // with.
        if (_state.value != State.Idle) return false
        _note.value = null
        _reachedLimit.value = false
        this.keywords = keywords
        // An empty key counts as no key.
        this.apiKey = apiKey?.takeIf { it.isNotEmpty() }
        val bin = context.cacheDir
        val destination = runCatching {
            File.createTempFile("dictation_", ".m4a", bin)
        }.getOrElse { return false }
        val mine = MediaRecorder(context)
        val started = runCatching {
            mine.setAudioSource(MediaRecorder.AudioSource.MIC)
            mine.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mine.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mine.setOutputFile(destination)
            mine.prepare()
            mine.start()
        }
        // The recorder and the empty file are released here; state, chat and levels are still
        // untouched.
        if (started.isFailure) {
            mine.release()
            destination.delete()
            return false
        }
        recorder = mine
        file = destination
        silenced = false
        silencingLogged = false
        _chat.value = chat
        _levels.value = emptyList()
        _startedAt.value = System.currentTimeMillis()
        _state.value = State.Recording
        context.startForegroundService(Intent(context, DictationService::class.java))
        watchSilencing(mine)
        meter = scope.launch {
            while (true) {
                val loudness = recorder
                loudness?.let {
                    val amplitude = runCatching { it.maxAmplitude }.getOrDefault(0)
                    // Amplitude is on a 0...32767 scale: 32767 gives 0 dB, 3277 about -20 dB, and
                    // 0 or less is treated as -160 dB so log10 never sees zero.
                    val decibels = if (amplitude <= 0) -160.0
                        else 20 * kotlin.math.log10(amplitude / 32767.0)
                    // Anything quieter than -50 dB shows as 0, and louder is capped at 0 dB. For
                    // example, -20 dB gives (30/50)^1.4, about 0.49. The exponent keeps quiet
                    // speech low on the meter.
                    val level = if (decibels <= -50) 0f
                        else ((kotlin.math.min(0.0, decibels) + 50) / 50).pow(1.4).toFloat()
                    // Keeps only the newest 200 samples. At one sample per 50 ms, that is roughly
                    // the last ten seconds.
                    _levels.value = (_levels.value + level).takeLast(200)
                }
                // Say why nothing may be getting recorded: a silenced microphone, or the app
                // having been left.
                val elapsed = System.currentTimeMillis() - (_startedAt.value ?: 0L)
                // Null until the service reports. False raises the warning at once.
                val inBackground = DictationService.foreground.value
                _warning.value = when {
                    silencedNow() -> "Android has paused the microphone for Hewy, so nothing is " +
                        "being recorded right now."
                    // Null until the service reports; only warn about that after three seconds.
                    inBackground == false || (inBackground == null && elapsed >= 3_000) ->
                        "Hewy can't keep recording when you leave the app. Stay here to finish dictating."
                    else -> null
                }
                delay(50)
            }
        }
        return true
    }

    /** Stops recording and turns what was said into text. Does nothing unless that is happening. */
    fun finish() {
        // A recording that could not be sent is kept, and transcribing it again is one tap;
        // the person should not have to redo what they said.
        val retry = _state.value as? State.Failed
        // A retry reuses the kept file and never touches the recorder.
        if (retry?.canRetry == true) {
            pending?.let { transcribe(it) }
            return
        }
        if (_state.value != State.Recording) return
        val recording = file ?: return
        // Measured before stopRecording(), which leaves startedAt as is.
        val seconds = (System.currentTimeMillis() - (_startedAt.value ?: 0L)) / 1_000.0
        stopRecording()
        // A tap shorter than this is an accident, with no words to turn into text.
        if (seconds < 0.4) {
            recording.delete()
            _state.value = State.Idle
            return
        }
        transcribe(recording)
    }

    private fun setNote(value: String?) {
        noteJob?.cancel()
        _note.value = value
        // A new note cancels the old timer, so each note gets its full 12 seconds.
        if (value != null) noteJob = scope.launch {
            delay(12_000)
            _note.value = null
        }
    }

    /**
     * Whether Android has silenced this recorder's microphone. Once it has, the recording is
     * marked as partly silent.
     */
    private fun silencedNow(): Boolean {
        val mine = recorder ?: return false
        val now = runCatching {
            mine.activeRecordingConfiguration?.isClientSilenced == true
        }.getOrDefault(false)
        // Remembered so the finished recording can say it was partly silent.
        if (now) silenced = true
        return now
    }

    /** Stops the meter, the recorder and the foreground service. */
    fun stopRecording() {
        meter?.cancel()
        meter = null
        _warning.value = null
        recorder?.let {
            // stop() throws when nothing usable was recorded. release() must run regardless.
            runCatching { it.stop() }
            it.release()
        }
        recorder = null
        file = null
        context.stopService(Intent(context, DictationService::class.java))
        // Cleared so the next recording gets its three-second grace again.
        DictationService._foreground.value = null
    }

    /**
     * Tries [primary] up to twice, the second time only when the service gave no answer or a
     * server error, then falls back to [fallback].
     */
    internal suspend fun transcribe(
        primary: (suspend () -> String)?,
        fallback: suspend () -> String,
    ): Outcome {
        var reason: String? = null
        var detail: String? = null
        if (primary != null) {
            var attempt = 1
            while (attempt < 3) {
                try {
                    return Outcome.Text(primary(), null)
                } catch (e: CancellationException) {
                    // Rethrown so that cancelling the scope still stops this coroutine, instead of
                    // landing in the Exception branch below.
                    throw e
                } catch (failure: `OpenAITranscription$Failure`) {
                    val status = failure.status
                    Log.w("HewyDictation", "OpenAI: $status ${failure.reason}")
                    // Anything but no answer or a server error won't get better by asking again.
                    val lasting = status != 0 && status !in 500..599
                    reason = if (lasting) failure.reason else "OpenAI didn't answer"
                    detail = failure.message
                    if (lasting) break
                    attempt++
                } catch (e: Exception) {
                    reason = "OpenAI didn't answer"
                    detail = "Couldn't turn your recording into text: " + PlainError.message(null, e)
                    break
                }
            }
        }
        return try {
            val words = fallback()
            Outcome.Text(
                words,
                if (reason != null) "Transcribed on this phone; $reason." else "Transcribed on this phone.",
            )
        } catch (e: CancellationException) {
            // Rethrown for the same reason as above, so cancellation is not reported as a failed
            // transcription.
            throw e
        } catch (e: Exception) {
            Log.w("HewyDictation", "on this phone", e)
            // The primary's message wins when there is one, because it explains why the on-phone
            // fallback was needed.
            Outcome.Failed(detail ?: e.message ?: "Couldn't turn your recording into text.")
        }
    }

    /** Someone else has taken the microphone; its recording was replaced with silence. */
    private fun watchSilencing(mine: MediaRecorder) {
        runCatching {
            // Uses the main executor, so this callback and the meter both touch silenced on the
            // main thread.
            mine.registerAudioRecordingCallback(context.mainExecutor, object :
                android.media.AudioManager.AudioRecordingCallback() {
                override fun onRecordingConfigChanged(
                    configs: MutableList<android.media.AudioRecordingConfiguration>?,
                ) {
                    // Logged once per recording, with whether the service was in the foreground.
                    if (silencedNow()) {
                        if (!silencingLogged) Log.w(
                            "HewyDictation",
                            "the system silenced the recording " +
                                "(service in foreground: ${DictationService.foreground.value})"
                        )
                        silenced = true
                        silencingLogged = true
                    }
                }
            })
        }.onFailure { Log.w("HewyDictation", "can't watch for silencing: ${it.javaClass.simpleName}") }
    }

    internal fun transcribe(file: File) {
        // Read now, because the next start() resets it while this transcription may still be
        // running.
        val silence = silenced
        _state.value = State.Transcribing
        val apiKey = this.apiKey
        val keywords = this.keywords
        // Every transcription gets a new number, and its result is dropped at the check below
        // unless it is still the latest one.
        val mine = ++current
        transcribingFile = file
        transcribing = scope.launch {
            // With no key, there is no primary, and transcription happens only on the phone.
            val primary = apiKey?.let { key ->
                suspend {
                    // runInterruptible interrupts the blocking call on cancellation, so an
                    // abandoned upload does not keep running.
                    coroutineScope {
                        runInterruptible(Dispatchers.IO) { OpenAITranscription.transcribe(file, key, keywords) }
                    }
                }
            }
            val outcome = transcribe(primary) { Seams.transcribe(context, file, keywords) }
            // Whatever has happened since does not belong here: not a cancellation, not a
            // second attempt, nothing.
            if (mine != current || _state.value != State.Transcribing) return@launch
            when (outcome) {
                is Outcome.Failed -> {
                    // Kept until it has been dealt with: a failed connection must not eat
                    // what somebody said.
                    pending = file
                    _state.value = State.Failed(outcome.message, true)
                }
                is Outcome.Text -> {
                    file.delete()
                    pending = null
                    _state.value = State.Idle
                    setNote(listOf(
                        // This one is about the microphone, so it belongs to the recording;
                        // the provider's note is about the words.
                        if (silence) "Part of this recording is silent: Android paused the " +
                            "microphone for Hewy (another app may have been using it)."
                        else null,
                        outcome.note,
                    ).filterNotNull().joinToString(" ").ifEmpty { null })
                    val target = _chat.value
                    // Empty text, or no target chat, publishes nothing.
                    if (target != null && outcome.text.isNotEmpty()) {
                        _text.value = target to outcome.text
                    }
                }
            }
        }
    }
}
