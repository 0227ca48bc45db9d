// The branches of PaywallLambda29.invoke (kinds 3 to 5) that call what is written nowhere
// (MarkdownLambda2, ChatScreenLambda127, PageScreensKt.SignInSheet, QrCodes.AccountButton) and
// that nothing builds. Kept here, out of the build (sources-out.txt), until those are written.
        when (kind.toInt()) {
            // Kind 3 lays out a scaffold whose two slots are composable lambdas built from the
            // four captured values and flag. The casts throw ClassCastException if the captures
            // hold other types.
            3 -> {
                val text = first as String
                val callback = third as () -> Unit
                val secondText = second as String
                val items = fourth as List<*>
                val composer = p1 as GapComposer
                val changedFlags = p2 as Int
                // The scaffold is composed only when the composer reports that it should for these
                // change flags; otherwise skipToGroupEnd keeps the group's earlier output.
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    CardKt.Scaffold_TvnljyQ(
                        null,
                        Expect_jvmKt.rememberComposableLambda(
                            630242785,
                            MarkdownLambda2(text, callback, secondText, 29.toByte()),
                            composer
                        ),
                        null, null, null, 0, 0L, 0L, null,
                        Expect_jvmKt.rememberComposableLambda(
                            1822737452,
                            ChatScreenLambda127(flag, items, 2.toByte()),
                            composer
                        ),
                        composer,
                        805306416,
                        509
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            4 -> {
                // Kind 4 passes the captures straight on in the order first, second, flag, third,
                // fourth, with fourth taken as a three-argument callback.
                PageScreensKt.SignInSheet(
                    first as String,
                    second as String,
                    flag,
                    third as () -> Unit,
                    fourth as Function3<Any?, Any?, Any?, Unit>,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
                return Unit
            }
            5 -> {
                // Kind 5 hands third on before second, so the two callbacks reach AccountButton in
                // the reverse of their capture order.
                QrCodes.AccountButton(
                    first as String,
                    flag,
                    third as () -> Unit,
                    second as () -> Unit,
                    fourth as UsageGlance,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
                return Unit
            }
        }
