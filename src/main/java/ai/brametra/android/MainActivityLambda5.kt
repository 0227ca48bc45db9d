/*
 * Either saves a chat look or builds QR codes, depending on classId, and treats the first two
 * arguments as Strings. With classId 0 the third argument must be a WrenLook, otherwise a String;
 * a wrong type throws ClassCastException.
 */
package ai.brametra.android

import ai.brametra.android.model.AppModel
import ai.brametra.android.ui.QrCodes
import ai.brametra.android.ui.WrenLook

// Three-argument callbacks for MainActivity; classId selects which one runs.
class MainActivityLambda5(
    val model: AppModel,
    val classId: Byte,
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val first = p1 as String
        val second = p2 as String
        // Any classId other than 0 takes the QR branch, which reads both saved lists at call time.
        return if (classId.toInt() == 0) {
            val look = p3 as WrenLook
            model.chatLooks.put(MainActivityKt.key(first, second), look)
            Unit
        } else {
            val third = p3 as String
            QrCodes.of(
                model.chatConnections.onSaved.value as List<*>,
                model.store.onSaved.value as List<*>,
                first,
                second,
                third,
            )
        }
    }
}
