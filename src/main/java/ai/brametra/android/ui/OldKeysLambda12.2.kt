// classId 0 of OldKeysLambda12 (OldKeysLambda12.kt): one row of the old-keys list. Nothing builds
// it, and the pieces it calls are written nowhere or out (PlanChoiceLambda0, MarkdownLambda18,
// OldKeysLambda7, OldKeysKt$$ExternalSyntheticLambda15, MainActivity$$ExternalSyntheticLambda8).
// Kept out of the build (sources-out.txt).
			0.toByte() -> {
				// The first four captured values are the row list and the rename, delete and share
				// callbacks; the item's index, composer and change mask arrive as the call's
				// arguments.
				val items = first as ArrayList<*>
				val onRename = second as PlanChoiceLambda0
				val onDelete = third as MarkdownLambda18
				val onShare = fourth as MarkdownLambda18
				val index = p2 as Int
				val composer = p3 as Composer
				var changed = p4 as Int
				val gapComposer = composer as GapComposer
				// The index's change bits are filled in only when the caller left them unset: 32
				// when the index differs from last time, 16 when it is the same.
				if ((changed and 0x30) == 0) {
					changed = changed or if (gapComposer.changed(index)) 32 else 16
				}
				if (gapComposer.shouldExecute((changed and 0x91) != 144, changed and 1)) {
					val row = items[index] as OldKeyRow
					val key: ManagedKey = row.key
					val servers = row.servers
					// The click handler is rebuilt only when the rename callback or the key
					// changed, or nothing is remembered yet, so redrawing the same row keeps the
					// same handler.
					val invalid = gapComposer.changed(onRename) or gapComposer.changedInstance(key)
					var onClick = gapComposer.rememberedValue()
					if (invalid || onClick === empty) {
						onClick = OldKeysLambda7(onRename, key, 3.toByte())
						gapComposer.updateRememberedValue(onClick)
					}
					val modifier = ImageKt.`clickable_oSLSa3U$default`(
						Modifier,
						false,
						null,
						null,
						onClick as () -> Any?,
						15,
					)
					CardKt.ListItem_HXNGIdc(
						Expect_jvmKt.rememberComposableLambda(
							1145824075,
							OldKeysLambda3(key, 6.toByte()),
							gapComposer,
						),
						modifier,
						Expect_jvmKt.rememberComposableLambda(
							-876376280,
							`OldKeysKt$$ExternalSyntheticLambda15`(key, servers, 0.toByte()),
							gapComposer,
						),
						null,
						Expect_jvmKt.rememberComposableLambda(
							2070457446,
							`MainActivity$$ExternalSyntheticLambda8`(servers, onDelete, key, onShare, 15.toByte()),
							gapComposer,
						),
						null,
						gapComposer,
						199686,
						468,
					)
				} else {
					// The row is not redrawn here; its group keeps what was drawn last time.
					gapComposer.skipToGroupEnd()
				}
			}
