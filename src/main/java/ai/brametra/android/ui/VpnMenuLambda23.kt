/*
 * Wraps one packed color as a Long and, when called as a two-argument function, draws one of seven
 * small Compose pieces in that color: a badge, four icons of set sizes, a time-left indicator or a
 * live dot. The branch is fixed at construction by classId, and no branch reads p1 or p2, so
 * callers may pass anything.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.close
import ai.brametra.android.moreHoriz
import ai.brametra.android.refresh
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.filled.terminal
import androidx.compose.material3.Icon
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// classId selects which of the merged lambda bodies runs.
class VpnMenuLambda23(
    private val color: Long,
    private val classId: Byte,
) : Function2<Any?, Any?, Any?> {
    // The int argument is ignored.
    constructor(
        color: Long,
        marker: Int,
        classId: Byte,
    ) : this(color, classId)

    /**
     * Each branch but 3 converts the Long with toULong before building Color, which picks Color's
     * packed-value constructor and keeps the same bits rather than reading the Long as an ARGB
     * number.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (this.classId) {
            0 -> {
                VpnBadge(
                    Color(this.color.toULong()),
                )
                return Unit
            }
            1 -> {
                Icon(
                    imageVector = moreHoriz,
                    contentDescription = "More for the reply",
                    modifier = Modifier.size(18.dp),
                    tint = Color(this.color.toULong()),
                )
                return Unit
            }
            2 -> {
                Icon(
                    imageVector = close,
                    contentDescription = "Dismiss",
                    modifier = Modifier.size(18.dp),
                    tint = Color(this.color.toULong()),
                )
                return Unit
            }
            3 -> {
                // Unlike the other branches, the raw Long is handed on here without any conversion
                // to Color.
                AskTimeLeft(
                    this.color,
                )
                return Unit
            }
            4 -> {
                LiveDot(
                    Color(this.color.toULong()),
                )
                return Unit
            }
            5 -> {
                // The box fixes the outer area at 44 dp; the icon inside has no size modifier of
                // its own and is centered in that area.
                Box(
                    modifier = Modifier.size(44.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = terminal,
                        contentDescription = "Terminal",
                        tint = Color(this.color.toULong()),
                    )
                }
                return Unit
            }
            else -> {
                // Any classId other than 0 to 5, negatives included, reaches this reconnect icon,
                // drawn at 20 dp against the 18 dp of branches 1 and 2.
                Icon(
                    imageVector = refresh,
                    contentDescription = "Reconnect",
                    modifier = Modifier.size(20.dp),
                    tint = Color(this.color.toULong()),
                )
                return Unit
            }
        }
    }
}
