/*
 * Renders a screen that reads the screen width, keeps a saveable nullable string for the selected
 * detail key, and builds the list content as a remembered composable lambda. In the narrow layout
 * only the list is invoked. At 840dp or wider, the list and a detail lambda built from the same
 * key state go together to QrCodes.ListDetail. A BackHandler is registered before either branch,
 * and the key state must exist first because the list, detail and back lambdas all capture it.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.MainActivityLambda56
import ai.brametra.android.MainActivityLambda78
import ai.brametra.android.model.AppModel
import ai.brametra.android.sync.ManagedKey
import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.ImageKt
import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.activity.compose.BackHandler
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

// The `servers` navigation destination: the server list, with the open chat beside it on wide
// screens. classId 0, one row of the old-keys list, stands in OldKeysLambda12.2.kt, out of the build.
class OldKeysLambda12(
	@JvmField val first: Any?,
	@JvmField val second: Any?,
	@JvmField val third: Any?,
	@JvmField val fourth: Any?,
	@JvmField val classId: Byte,
) : (Any?, Any?, Any?, Any?) -> Any? {
	override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
		val empty = Composer.Empty
		// Every classId value takes the single else branch.
		when (classId) {
			else -> {
				val model = first as AppModel
				val nav = second as NavHostController
				val scope = third as CoroutineScope
				val context = fourth as Context
				val composer = p3 as Composer
				val gapComposer = composer as GapComposer
				// For example, a 600dp width gives false and the list alone, while a 900dp width
				// gives true and the list-detail layout.
				val isTwoPane = (gapComposer.consume(AndroidCompositionLocals_androidKt.LocalConfiguration) as Configuration)
					.screenWidthDp >= 840
				// The initializer lambda is remembered once, so rememberSaveable receives the same
				// instance on every recomposition.
				var initial = gapComposer.rememberedValue()
				if (initial === empty) {
					initial = { mutableStateOf<String?>(null) }
					gapComposer.updateRememberedValue(initial)
				}
				// With no keys, the saved detail selection persists across configuration changes,
				// so rotating between one and two panes keeps the open chat.
				val detailKeyId = callComposable(gapComposer, 48) { rememberSaveable(init = initial as () -> MutableState<String?>) }
				val list: ComposableLambda = Expect_jvmKt.rememberComposableLambda(
					614410000,
					MainActivityLambda78(model, nav, isTwoPane, detailKeyId, scope, context, 0.toByte()),
					gapComposer,
				)
				// Back closes the open detail pane in the two-pane layout.
				val backEnabled = isTwoPane && (detailKeyId.value as String?) != null
				// onBack is rebuilt when the composer reports that detailKeyId changed or nothing
				// is remembered yet, so the handler always captures the current state object.
				val stateChanged = gapComposer.changed(detailKeyId)
				var onBack = gapComposer.rememberedValue()
				if (stateChanged || onBack === empty) {
					onBack = MainActivityLambda56(detailKeyId, 1.toByte())
					gapComposer.updateRememberedValue(onBack)
				}
				callComposable(gapComposer, 0) { BackHandler(backEnabled, onBack as () -> Unit) }
				// Each branch opens a replace group with its own key, and the one endReplaceGroup
				// below closes whichever group was opened, so a width change swaps groups instead
				// of reusing slots.
				if (!isTwoPane) {
					gapComposer.startReplaceGroup(2001005326)
					list.invoke(gapComposer, 6)
				} else {
					gapComposer.startReplaceGroup(2001007251)
					QrCodes.ListDetail(
						list,
						Expect_jvmKt.rememberComposableLambda(
							-726496185,
							MarkdownKtExternalSyntheticLambda2(1.toByte(), detailKeyId, model, nav),
							gapComposer,
						),
						gapComposer,
						54,
					)
				}
				gapComposer.endReplaceGroup()
			}
		}
		// The composable body yields no value, so Unit is returned.
		return Unit
	}
}
