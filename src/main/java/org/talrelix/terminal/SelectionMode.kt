package org.talrelix.terminal

/** What a selection grows by while it is dragged: single cells, whole words or whole lines. */
enum class SelectionMode {
    CHARACTER,
    WORD,
    LINE,
}
