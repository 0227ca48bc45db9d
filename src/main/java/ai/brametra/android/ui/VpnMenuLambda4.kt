@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import android.content.Context
import android.text.format.Formatter

// classId selects which of the merged lambda bodies runs.
class VpnMenuLambda4(
    private final val context: Context,
    private final val classId: Byte,
) : Function1<Any?, Any?> {
    /**
     * Branch 0 returns a size string, branches 1 to 3 return Unit.
     */
    override fun invoke(p1: Any?): Any? {
        when (this.classId.toInt()) {
            0 -> {
                return Formatter.formatShortFileSize(
                    this.context,
                    p1 as Long,
                )
            }
            1 -> {
                AgentOps.openCustomTab(
                    this.context,
                    p1 as String,
                )
                return Unit
            }
            2 -> {
                AgentOps.openCustomTab(
                    this.context,
                    p1 as String,
                )
                return Unit
            }
            3 -> {
                val url = p1 as String
                // Only this branch swallows errors. Branches 1 and 2 let them propagate to the
                // caller.
                try {
                    AgentOps.openCustomTab(
                        this.context,
                        url,
                    )
                } catch (e: Throwable) {
                    // Failures to open the tab are ignored.
                }
                return Unit
            }
            // Any other classId was the navigation library's own restore of a saved controller,
            // merged under this name; the library keeps it.
            else -> throw IllegalArgumentException("no app lambda $classId")
        }
    }
}
