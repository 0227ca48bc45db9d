@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package ai.brametra.android.model

import android.graphics.Paint
import android.graphics.Shader
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.WrapperVerificationHelperMethods
import androidx.compose.ui.graphics.toArgb
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.EdgeTreatment
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel

/**
 * One class serves three roles, each set up by its own constructor or initializer, and the four
 * untyped fields mean something different in each. (A fourth, Firebase's messenger IPC client, is
 * the served library's own and is left to it.) Only call the methods that belong to the role
 * in use, or the casts fail.
 */
class DaemonLoss {
    @JvmField var state: Int
    @JvmField var target: Any? = null
    @JvmField var service: Any? = null
    @JvmField var handler: Any? = null

    constructor() {
        this.state = 0
    }

    /**
     * The lost-daemon role of a connection: [during] counts the work under way (state), and
     * the last one to leave runs [reconnect] (handler).
     */
    constructor(dropDaemon: () -> Unit, dropAll: (String) -> Unit, reconnect: () -> Unit) {
        this.state = 0
        this.target = dropDaemon
        this.service = dropAll
        this.handler = reconnect
    }

    /** How many blocks are inside [during]. */
    val works: Int get() = state

    /** Drops the daemon session only; the SSH session stays for the work under way. */
    fun dropDaemon() {
        @Suppress("UNCHECKED_CAST")
        (target as () -> Unit).invoke()
    }

    /** Drops the whole connection, showing [message]. */
    fun dropAll(message: String) {
        @Suppress("UNCHECKED_CAST")
        (service as (String) -> Unit).invoke(message)
    }

    /**
     * Starts at 3, so a first setBlendMode_s9anfk8(3) makes no native call.
     */
    constructor(paint: android.graphics.Paint) {
        this.target = paint
        // initial blend mode id
        this.state = 3
    }

    /**
     * Alpha 0..1 becomes 0..255 through Math.rint, which rounds halves to even: 0.5 gives 127.5,
     * which becomes 128.
     */
    fun setAlpha(alpha: Float) {
        (target as Paint).setAlpha(Math.rint((alpha *
            255f).toDouble()).toFloat().toInt())
    }

    fun setColor_8_81llA(color: Long) {
        (target as android.graphics.Paint).color =
            androidx.compose.ui.graphics.Color(color.toULong()).toArgb()
    }

    fun getStrokeCap_KaPHkGw(): Int {
        // Any cap outside the three known ones reads as 0.
        return when ((target as Paint).getStrokeCap()) {
            android.graphics.Paint.Cap.BUTT -> 0
            android.graphics.Paint.Cap.ROUND -> 1
            android.graphics.Paint.Cap.SQUARE -> 2
            else -> 0
        }
    }

    fun setStrokeCap_BeK7IIE(value: Int) {
        (target as Paint).setStrokeCap(when (value) {
            0 -> android.graphics.Paint.Cap.BUTT
            1 -> android.graphics.Paint.Cap.ROUND
            2 -> android.graphics.Paint.Cap.SQUARE
            else -> android.graphics.Paint.Cap.BUTT
        })
    }

    /**
     * These codes do not follow the enum order: MITER is 0, ROUND 1, BEVEL 2. The setter below
     * must use the same mapping.
     */
    fun getStrokeJoin_LxFBmk8(): Int {
        return when ((target as Paint).getStrokeJoin()) {
            android.graphics.Paint.Join.BEVEL -> 2
            android.graphics.Paint.Join.MITER -> 0
            android.graphics.Paint.Join.ROUND -> 1
            else -> 0
        }
    }

    fun setStrokeJoin_Ww9F2mQ(value: Int) {
        (target as Paint).setStrokeJoin(when (value) {
            0 -> android.graphics.Paint.Join.MITER
            1 -> android.graphics.Paint.Join.ROUND
            2 -> android.graphics.Paint.Join.BEVEL
            else -> android.graphics.Paint.Join.MITER
        })
    }

    fun setStrokeWidth(strokeWidth: Float) {
        (target as Paint).setStrokeWidth(strokeWidth)
    }

    /**
     * Only 1 selects STROKE. Every other value fills.
     */
    fun setStyle_k9PVt8s(i: Int) {
        (target as Paint).setStyle(if (i == 1) android.graphics.Paint.Style.STROKE else Paint.Style.FILL)
    }

    fun setColorFilter(colorFilter: BlendModeColorFilter?) {
        // The wrapper is kept in handler while the Paint gets its native filter. Passing null
        // clears both.
        handler = colorFilter
        (target as Paint).setColorFilter(colorFilter?.nativeColorFilter)
    }

    /**
     * Any nonzero quality turns on bitmap filtering.
     */
    fun setFilterQuality_vDHp3xo(i: Int) {
        (target as Paint).setFilterBitmap(i != 0)
    }

    fun setBlendMode_s9anfk8(blendMode: Int) {
        // This skip relies on state always matching the last mode sent to the Paint.
        if (state == blendMode) {
            return
        }
        state = blendMode
        WrapperVerificationHelperMethods.setBlendMode(target as android.graphics.Paint, androidx.compose.ui.graphics.BlendMode(blendMode))
    }

    fun setShader(shader: Shader?) {
        service = shader
        (target as Paint).setShader(shader)
    }

    /**
     * Here state counts the callers inside blocks and handler must be a Function0. The count goes
     * up before the block and down in finally, even on an exception or cancellation. The callback
     * runs outside the lock.
     */
    suspend fun <T> `during`(block: suspend () -> T): T {
        synchronized(this) {
            this.state++
        }
        return try {
            block()
        } finally {
            var checkRunDownIsReFactor = false
            synchronized(this) {
                val remaining = this.state - 1
                this.state = remaining
                if (remaining == 0) {
                    checkRunDownIsReFactor = true
                }
            }
            // the last caller to leave runs the idle callback
            if (checkRunDownIsReFactor) {
                (this.handler as Function0<*>).invoke()
            }
        }
    }

    /**
     * Rounded corners of size 0 give square corners. The two arrays each have 10 slots.
     */
    fun initialize() {
        val shapeAppearanceModel = ShapeAppearanceModel.builder()
            .setTopLeftCorner(RoundedCornerTreatment())
            .setTopRightCorner(RoundedCornerTreatment())
            .setBottomRightCorner(RoundedCornerTreatment())
            .setBottomLeftCorner(RoundedCornerTreatment())
            .setTopLeftCornerSize(AbsoluteCornerSize(0f))
            .setTopRightCornerSize(AbsoluteCornerSize(0f))
            .setBottomRightCornerSize(AbsoluteCornerSize(0f))
            .setBottomLeftCornerSize(AbsoluteCornerSize(0f))
            .setTopEdge(EdgeTreatment())
            .setRightEdge(EdgeTreatment())
            .setBottomEdge(EdgeTreatment())
            .setLeftEdge(EdgeTreatment())
            .build()
        this.target = shapeAppearanceModel
        this.service = arrayOfNulls<IntArray>(10)
        this.handler = arrayOfNulls<ShapeAppearanceModel>(10)
    }
}
