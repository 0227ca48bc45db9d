/*
 * Reads stored preferences from one file while the scope is open; after close every read throws
 * IllegalStateException. A missing file gives a new MutablePreferences instead of an error, and
 * the file is read again if it has appeared since the first open failed.
 */
package ai.brametra.android.model

import androidx.datastore.core.*

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.PreferencesFileSerializer
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Scope for reading from a file storage.
 *
 * @property file The file from which data will be read.
 */
open class FileReadScope(val file: File) : Closeable {
    /**
     * Indicates whether this scope has been closed.
     */
    val closed = AtomicBoolean(false)

    /**
     * Reads the preferences data from the file.
     *
     * @return the read preferences data.
     */
    open suspend fun readData() : Any?{
        // The check runs before the file is opened, so a closed scope never touches the disk.
        if (closed.get()) throw IllegalStateException("This scope has already been closed.")

        return try {
            // use closes the stream even when PreferencesFileSerializer throws.
            FileInputStream(file).use { inputStream ->
                PreferencesFileSerializer.readFrom(inputStream)
            }
        } catch (ffe: FileNotFoundException) {
            // Read again if the file exists now, otherwise start from empty preferences.
            if (file.exists()) {
                FileInputStream(file).use { inputStream ->
                    PreferencesFileSerializer.readFrom(inputStream)
                }
            } else {
                MutablePreferences(true)
            }
        }
    }

    /**
     * Closes the scope, preventing further reads.
     */
    final override fun close() {
        // Only the flag changes; a read that already passed the check runs to completion.
        closed.set(true)
    }
}
