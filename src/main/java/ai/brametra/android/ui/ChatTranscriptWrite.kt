package ai.brametra.android.ui

import kotlin.jvm.internal.Ref
import org.talrelix.terminal.TerminalEmulator

/** Write the bytes into the emulator and record the offset just past them. */
class ChatTranscriptWrite(private val emulator: TerminalEmulator, private val bytes: ByteArray, private val drawn: Ref.ObjectRef<Long>, private val newestReply: Long) {
    fun run() {
        emulator.writeInput(bytes, 0, bytes.size)

        // For example, newestReply 100 and 20 bytes record 120.
        drawn.element = newestReply + bytes.size
    }
}
