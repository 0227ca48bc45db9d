// Branches 5, 6, 8 and 9 of VpnMenuKtExternalSyntheticLambda7 (VpnMenuKtExternalSyntheticLambda7.kt):
// lambdas of other screens that R8 merged under the graph's class (photos picked or taken for a
// message, an API key sent to a server, a folder listing). Nothing in this tree builds them, and
// the pieces they call (OpeningsSyncClosed1, FolderGlyphExternalSyntheticLambda1,
// ChatPartsKtExternalSyntheticLambda33, PaywallKtGated31, OldKeysKtExternalSyntheticLambda10,
// MarkdownKtExternalSyntheticLambda14, ChatScreenKtTranscriptLambda51002InlinedItemsIndexed2,
// PasswordsScreenKtPasswordsContentLambda60034InlinedItemsDefault4,
// ComposableSingletonsCommonKt.lambda$431538172) are written nowhere; ChatPartsCallback holds the
// photo lambdas again. Kept out of the build (sources-out.txt).
            5 -> {
                // In branch 5, p1 is the list of picked URIs. Each becomes a pair of its
                // content-resolver MIME type, or "image/jpeg" when the resolver reports none, and
                // a FolderGlyphExternalSyntheticLambda1 built from the context and that URI.
                val context = capture0 as Context
                val scope = capture1 as CoroutineScope
                val parts = capture2 as SnapshotStateList<*>
                val state = capture3 as MutableState<*>
                val images = (p1 as List<Uri>).map { uri ->
                    Pair(context.contentResolver.getType(uri) ?: "image/jpeg", FolderGlyphExternalSyntheticLambda1(context, uri, 10))
                }
                // The pairs go with the parts list and state to OpeningsSyncClosed1, launched in
                // the captured scope rather than run inline.
                scope.launch(block = OpeningsSyncClosed1(images, parts, state, null, 12))
                return Unit
            }

            6 -> {
                val photoPath = capture0 as MutableState<String?>
                val scope = capture1 as CoroutineScope
                val parts = capture2 as SnapshotStateList<*>
                val state = capture3 as MutableState<*>
                // In branch 6, p1 tells whether a photo was taken.
                val taken = p1 as Boolean
                val value = photoPath.value
                val file = value?.let { File(it) }
                // The pending path is cleared before the file is checked, so the same file is
                // handled only once whatever the outcome.
                photoPath.value = null
                // Only a taken, non-empty file is sent, typed "image/jpeg". A cancelled shot, or a
                // length of 0 (which File.length also gives for a missing file), deletes the file
                // instead.
                if (taken && file != null && file.length() > 0) {
                    scope.launch(block = OpeningsSyncClosed1(listOf(Pair("image/jpeg", ChatPartsKtExternalSyntheticLambda33(file, 0))), parts, state, null, 12))
                } else {
                    file?.delete()
                }
                return Unit
            }

            8 -> {
                val keys = capture0 as ArrayList<ApiKey>
                val showing = capture1 as MutableState<Boolean>
                val model = capture2 as AppModel
                val connection = capture3 as ServerConnection
                val selectedOption = p1 as KeyOption
                // In branch 8 the dialog closes before the lookup, so it closes even when no key
                // matches.
                showing.value = false
                // The option's choice is matched against key fingerprints and the first match
                // wins. With no match, nothing is launched.
                val key = keys.firstOrNull { k -> k.fingerprint == selectedOption.choice }
                if (key != null) {
                    model.scope.launch(block = PaywallKtGated31(connection, key, null, 19))
                }
                return Unit
            }

            9 -> {
                val path = capture0 as String?
                val entries = capture1 as List<*>?
                val error = capture2 as String?
                val onOpen = capture3 as Function1<*, *>
                val listScope = p1 as LazyListScope
                // Branch 9 fills the folder list. A row built from onOpen and path comes first for
                // any path except null and the root "/".
                if (path != null && path != "/") {
                    listScope.item(content = composableContent(composableLambdaInstance(-388579972, true, OldKeysKtExternalSyntheticLambda10(onOpen, path, 7))))
                }
                // A fixed item is added only while both entries and error are null.
                if (entries == null && error == null) {
                    listScope.item(content = ComposableSingletonsCommonKt.`lambda$1665602459`)
                }
                // A null listing counts as empty, so items adds nothing. Each entry gets a key, a
                // content type and a row built with onOpen.
                val list = entries ?: emptyList<Any?>()
                listScope.items(
                    list.size,
                    `Latch$await$2$2`(MarkdownKtExternalSyntheticLambda14(22), list, 10) as (Int) -> Any,
                    ChatScreenKtTranscriptLambda51002InlinedItemsIndexed2(list, 4) as (Int) -> Any?,
                    composableContent(composableLambdaInstance(802480018, true, PasswordsScreenKtPasswordsContentLambda60034InlinedItemsDefault4(list, onOpen, 1)))
                )
                // The other fixed item is added only for a listing that is present, empty and has
                // no error.
                if (entries != null && entries.isEmpty() && error == null) {
                    listScope.item(content = ComposableSingletonsCommonKt.`lambda$431538172`)
                }
                return Unit
            }

