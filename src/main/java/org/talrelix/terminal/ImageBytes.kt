package org.talrelix.terminal

import java.io.ByteArrayInputStream
import java.io.InputStream

/** The bytes an inline image arrived with, read as a stream each time the image is decoded. */
class ImageBytes(private val data: ByteArray) {
    fun input(): InputStream = ByteArrayInputStream(data)
}
