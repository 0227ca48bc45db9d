/*
 * Gathers single Android framework calls into one object: shaping text, building fonts, creating a
 * recorder and content info, reading translated text, and setting text-selection options.
 */
package ai.brametra.android.model

import ai.brametra.android.HewyApp
import android.content.ClipData
import android.graphics.Paint
import android.graphics.fonts.Font
import android.graphics.text.PositionedGlyphs
import android.graphics.text.TextRunShaper
import android.media.MediaRecorder
import android.view.ContentInfo
import android.view.textclassifier.TextSelection
import android.view.translation.TranslationResponseValue
import android.view.translation.ViewTranslationResponse

internal object PlatformApis {
    /**
     * Shapes one space, with the context limited to that character, left-to-right at the origin,
     * so the result shows which font the paint resolves for it.
     */
    fun shapeSpace(paint: Paint): PositionedGlyphs =
        TextRunShaper.shapeTextRun(" ", 0, 1, 0, 1, 0.0f, 0.0f, false, paint)

    fun fontBuilder(font: Font): Font.Builder = Font.Builder(font)

    fun firstFont(glyphs: PositionedGlyphs): Font = glyphs.getFont(0)

    fun mediaRecorder(app: HewyApp): MediaRecorder = MediaRecorder(app)

    fun contentInfoBuilder(clip: ClipData, source: Int): ContentInfo.Builder = ContentInfo.Builder(clip, source)

    /**
     * Reads the value stored under the view text key; returns null when absent.
     */
    fun translatedText(response: ViewTranslationResponse): TranslationResponseValue? =
        response.getValue("android:text")

    fun includeTextClassification(builder: TextSelection.Request.Builder) {
        builder.setIncludeTextClassification(true)
    }
}
