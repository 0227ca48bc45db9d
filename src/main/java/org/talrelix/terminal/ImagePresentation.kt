package org.talrelix.terminal

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * What an image shows now: its current [frame], and [redraw], which counts requests to draw it
 * again; drawing that reads them is redone when they change.
 */
class ImagePresentation {
    /** A decoded frame: a drawable (which may animate itself) or a bitmap. */
    class Frame(val drawable: Drawable? = null, val bitmap: Bitmap? = null)

    var frame by mutableStateOf(Frame())

    var redraw by mutableIntStateOf(0)
}
