package org.talrelix.terminal

/** An inline image of [width] by [height] source pixels, and what it shows now. */
class ImageAsset(val width: Int, val height: Int) {
    val presentation = ImagePresentation()
}
