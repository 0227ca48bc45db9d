/*
 * Packs the arguments of one of two composables into three untyped slots plus an Int and a Byte,
 * then composes that composable when invoked. The ListBlock constructor stores block, text and
 * numbering function with id 0, and keeps its flags as the Byte. The login constructor stores
 * model, server and modifier, keeps changed in number and defaults in the Byte. Invoke casts the
 * slots back to the types its id expects.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Server
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class MarkdownComposeSlot private constructor(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val number: Int,
    private val flags: Byte,
    private val classId: Byte,
) : (Any?, Any?) -> Any? {
    constructor(
        block: org.commonmark.node.ListBlock,
        number: Int,
        text: String,
        function: (Int) -> String,
        flags: Int,
    ) : this(block, text, function, number, flags.toByte(), 0)

    /**
     * Pass a nonzero classId here, because id 0 casts first to a ListBlock.
     */
    constructor(
        model: AppModel,
        server: Server,
        modifier: Modifier,
        changed: Int,
        defaults: Int,
        classId: Byte,
    ) : this(model, server, modifier, changed, defaults.toByte(), classId)

    override fun invoke(composer: Any?, changed: Any?): Any? { when (classId.toInt()) {
    0 -> {
        @Suppress("UNCHECKED_CAST")
        callComposable(composer as Composer, updateChangedFlags(flags.toInt() or 1)) {
            ListBlock(
                first as org.commonmark.node.ListBlock,
                number,
                second as String,
                third as (Int) -> String,
            )
        }
    }
    // Id 1, higher ids and negative ids all draw the same login prompt.
    // LoginNeeded takes no modifier: the one held in third is not passed on.
    1 -> callComposable(composer as Composer, updateChangedFlags(number or 1)) { QrCodes.LoginNeeded(first as AppModel, second as Server) }
    else -> callComposable(composer as Composer, updateChangedFlags(number or 1)) { QrCodes.LoginNeeded(first as AppModel, second as Server) }
}
    return Unit }
}
