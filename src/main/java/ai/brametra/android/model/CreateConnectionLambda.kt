/*
 * Packs four unrelated zero-argument lambdas into one class, with the captured object in $file and
 * the branch chosen by classId. Branch 0 drops a file's absolute path from FileStorage.activeFiles
 * under its lock, branch 1 sets a MutableState flag to false, branch 2 reports whether an
 * enter/exit transition has finished at PostExit, and the last branch obtains the preferences file
 * and checks its extension.
 */
package ai.brametra.android.model

import androidx.datastore.core.*

import androidx.compose.animation.EnterExitState
import androidx.compose.animation.core.TransitionInstance
import androidx.compose.runtime.MutableState
import androidx.datastore.migrations.`SharedPreferencesMigration$4`
import java.io.File
import kotlin.jvm.internal.Lambda
import kotlin.text.substringAfterLast

/**
 * Several lambdas sharing one class; [classId] selects which one runs.
 */
class `FileStorage$createConnection$2`(
    @JvmField val `$file`: Any?,
    @JvmField val classId: Byte,
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        when (classId.toInt()) {
            0 -> {
                val file = `$file` as File
                // Holding activeFilesLock stops this removal from interleaving with other code
                // that locks it while using activeFiles.
                synchronized(FileStorage.activeFilesLock) {
                    FileStorage.activeFiles.remove(file.absolutePath)
                }
                return Unit
            }

            1 -> {
                (`$file` as MutableState<Boolean?>).value = false
                return Unit
            }

            2 -> {
                val transition = `$file` as TransitionInstance
                // True only when the current state and the target are both PostExit, so a
                // transition still heading toward PostExit gives false.
                return transition.transitionState.currentState == EnterExitState.PostExit &&
                        transition.targetState == EnterExitState.PostExit
            }

            else -> {
                val file = (`$file` as `SharedPreferencesMigration$4`).invoke() as File
                // Compares the text after the last dot, so settings.preferences_pb passes while
                // settings.pb or a name with no dot fails require with IllegalArgumentException.
                require(file.name.substringAfterLast('.', "") == "preferences_pb") {
                    "File extension for file: $file does not match required extension for Preferences file: " + "preferences_pb"
                }
                // The absolute form is returned, so a relative path is resolved against the
                // working directory before use.
                return file.absoluteFile
            }
        }
    }
}
