// The branches of KeyActionsLambda26.invoke (kinds 2 and 3) that launch what is written nowhere or out
// (FilesScreenCoroutine, ShareScreenChoose) and that nothing builds. Kept here, out of the build
// (sources-out.txt), until those are written.
            // state4 is set true and state5 is cleared before launching, so the coroutine starts
            // from an empty previous result.
            2.toByte() -> { val connection = first as ServerConnection; val server = second as Server; val state = seventh as MutableState<*>; val state1 = eighth as MutableState<*>; val state2 = third as MutableState<*>; val state3 = fourth as MutableState<*>; val state4 = fifth as MutableState<Boolean>; val state5 = sixth as MutableState<Any?>; state4.value = true; state5.value = null; scope.launch { FilesScreenCoroutine(connection, server, state, state1, state2, state3, state5, state4) } }
            else -> { val server = second as Server; val info = fourth as SessionInfo; val model = third as AppModel; val shared = seventh as Shared; val function = eighth as ((Any?, Any?) -> Unit); val context = first as Context; val id = server.id; val id1 = info.id; val state = fifth as MutableState<Boolean>; if (!state.value) { state.value = true; scope.launch { ShareScreenChoose(model, id, id1, shared, function, state, context, sixth as MutableState<*>) } } }
