/*
 * Builds a screen-reader description for a server group by joining the non-null parts with commas;
 * when bounds is false, only the reference is read.
 */
package ai.brametra.android.ui

import androidx.compose.ui.semantics.SemanticsPropertiesKt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import kotlin.jvm.functions.Function1

// Content description of a server group; counts are only read out while it is folded
class ServersScreenDescriptionLambda(
	private val reference: String,
	private val bounds: Boolean,
	private val offset: Int,
	private val start: GroupMarks
) : Function1<Any?, Any?> {
	override fun invoke(p1: Any?): Any? {
		// Example: reference Home, bounds true, offset 1, asks 1, unread 0 and down 2 give "Home,
		// folded, 1 server, 1 needs you, 2 can't connect".
		SemanticsPropertiesKt.setContentDescription(
			p1 as SemanticsPropertyReceiver,
			listOfNotNull(
				reference,
				if (bounds) {
					"folded, $offset " +
						"server" + if (offset == 1) "" else "s"
				} else {
					null
				},
				if (bounds && start.asks > 0) {
					val ask = start.asks
					"$ask need" + (if (ask == 1) "s" else "") + " you"
				} else {
					null
				},
				if (bounds && start.unread > 0) {
					"${start.unread} unread"
				} else {
					null
				},
				if (bounds && start.down > 0) {
					"${start.down} can't connect"
				} else {
					null
				}
			).joinToString(", ")
		)
		return Unit
	}
}
