/*
 * Handles callbacks for a NewChatViewModel, and the captured byte picks the action. Case 0 takes
 * an AgentInfo and passes its id to model.choose. The other cases take a String and write it into
 * one field of the Draft held in model.draft.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo

class `NewChatScreenKt$$ExternalSyntheticLambda13`(
    newChatViewModel: NewChatViewModel,
    b: Byte,
) : Function1<Any?, Any?> {
    @JvmField val `$r8$classId`: Byte = b
    @JvmField val model: NewChatViewModel = newChatViewModel

    override fun invoke(obj: Any?): Any? {
        val unit = Unit
        when (`$r8$classId`.toInt()) {
            0 -> {
                val agent = obj as AgentInfo
                model.choose(agent.id)
                return unit
            }
            1 -> {
                val it = obj as String
                val stateFlowImpl = model.draft
                // Read, copy, compareAndSet loop: if another writer replaces the Draft between the
                // read and the compareAndSet, the swap fails and the copy is rebuilt from the
                // newer value, so that other write is not lost.
                do {
                    val value = stateFlowImpl.value as Draft
                } while (!stateFlowImpl.compareAndSet(value, Draft.`copy$default`(value, null, null, it, null, null, false, false, null, 251)))
                return unit
            }
            // This is the same update as case 1, with the string in the third position of the copy
            // call.
            2 -> {
                val it2 = obj as String
                val stateFlowImpl2 = model.draft
                do {
                    val value2 = stateFlowImpl2.value as Draft
                } while (!stateFlowImpl2.compareAndSet(value2, Draft.`copy$default`(value2, null, null, it2, null, null, false, false, null, 251)))
                return unit
            }
            // Puts the string in the fourth position of the copy instead of the third.
            3 -> {
                val it3 = obj as String
                val stateFlowImpl3 = model.draft
                do {
                    val value3 = stateFlowImpl3.value as Draft
                } while (!stateFlowImpl3.compareAndSet(value3, Draft.`copy$default`(value3, null, null, null, it3, null, false, false, null, 247)))
                return unit
            }
            else -> {
                val it4 = obj as String
                val stateFlowImpl4 = model.draft
                do {
                    val value5 = stateFlowImpl4.value as Draft
                } while (!stateFlowImpl4.compareAndSet(value5, Draft.`copy$default`(value5, null, null, null, null, it4, false, false, null, 239)))
                return unit
            }
        }
    }
}
