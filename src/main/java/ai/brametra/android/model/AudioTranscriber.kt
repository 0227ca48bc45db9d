package ai.brametra.android.model

import android.content.Context
import android.content.Intent
import android.media.AudioFormat
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import java.io.File
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/** The shape of decoded audio: 16-bit samples at [sampleRate], [channels] interleaved. */
data class PcmFormat(val sampleRate: Int, val channels: Int)

/** Decodes this recording's first audio track to raw 16-bit PCM in [out]; blocks while it runs. */
fun File.decodeToPcm(out: File): PcmFormat {
    val extractor = MediaExtractor()
    try {
        extractor.setDataSource(path)
        val track = (0 until extractor.trackCount).firstOrNull {
            extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
        } ?: throw IOException("The recording has no sound in it.")
        extractor.selectTrack(track)
        val format = extractor.getTrackFormat(track)
        var pcm = PcmFormat(format.getInteger(MediaFormat.KEY_SAMPLE_RATE), format.getInteger(MediaFormat.KEY_CHANNEL_COUNT))
        val codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME)!!)
        try {
            codec.configure(format, null, null, 0)
            codec.start()
            val info = MediaCodec.BufferInfo()
            var inputDone = false
            out.outputStream().use { sink ->
                while (true) {
                    if (!inputDone) {
                        val index = codec.dequeueInputBuffer(10_000)
                        if (index >= 0) {
                            val size = extractor.readSampleData(codec.getInputBuffer(index)!!, 0)
                            if (size < 0) {
                                codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                                inputDone = true
                            } else {
                                codec.queueInputBuffer(index, 0, size, extractor.sampleTime, 0)
                                extractor.advance()
                            }
                        }
                    }
                    val index = codec.dequeueOutputBuffer(info, 10_000)
                    if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        // The decoder's own output format is what the samples are in.
                        val output = codec.outputFormat
                        pcm = PcmFormat(output.getInteger(MediaFormat.KEY_SAMPLE_RATE), output.getInteger(MediaFormat.KEY_CHANNEL_COUNT))
                    } else if (index >= 0) {
                        val buffer = codec.getOutputBuffer(index)!!
                        val bytes = ByteArray(info.size)
                        buffer.position(info.offset)
                        buffer.get(bytes)
                        sink.write(bytes)
                        codec.releaseOutputBuffer(index, false)
                        if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) break
                    }
                }
            }
        } finally {
            runCatching { codec.stop() }
            codec.release()
        }
        return pcm
    } finally {
        extractor.release()
    }
}

/** Recognises speech in raw PCM with the phone's own on-device recogniser (API 33 and up). */
class AudioTranscriber(private val context: Context) {

    /** The words in [wav], whose samples are shaped as [pcm]; the first of [languageTags] leads. */
    suspend fun transcribe(wav: File, pcm: PcmFormat, languageTags: List<String>): String {
        val audio = ParcelFileDescriptor.open(wav, ParcelFileDescriptor.MODE_READ_ONLY)
        val main = Handler(Looper.getMainLooper())
        var recognizer: SpeechRecognizer? = null
        try {
            return suspendCancellableCoroutine { done ->
                // The recogniser must be made and used on the main thread.
                main.post {
                    val mine = SpeechRecognizer.createOnDeviceSpeechRecognizer(context)
                    recognizer = mine
                    mine.setRecognitionListener(object : RecognitionListener {
                        override fun onResults(results: Bundle?) {
                            val words = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                                ?.firstOrNull().orEmpty()
                            if (done.isActive) done.resume(words)
                        }

                        override fun onError(error: Int) {
                            // No match means nothing was said that it could make out: no words.
                            if (!done.isActive) return
                            if (error == SpeechRecognizer.ERROR_NO_MATCH) done.resume("")
                            else done.resumeWithException(IOException("Couldn't turn your recording into text on this phone (error $error)."))
                        }

                        override fun onReadyForSpeech(params: Bundle?) {}
                        override fun onBeginningOfSpeech() {}
                        override fun onRmsChanged(rmsdB: Float) {}
                        override fun onBufferReceived(buffer: ByteArray?) {}
                        override fun onEndOfSpeech() {}
                        override fun onPartialResults(partialResults: Bundle?) {}
                        override fun onEvent(eventType: Int, params: Bundle?) {}
                    })
                    val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                        .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                        .putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE, audio)
                        .putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_SAMPLING_RATE, pcm.sampleRate)
                        .putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_CHANNEL_COUNT, pcm.channels)
                        .putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_ENCODING, AudioFormat.ENCODING_PCM_16BIT)
                    languageTags.firstOrNull()?.let { intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, it) }
                    mine.startListening(intent)
                }
            }
        } finally {
            main.post { recognizer?.destroy() }
            audio.close()
        }
    }
}
