// Branch 1 of PageScreensExternalSyntheticLambda136: the library's text cursor handle, merged under
// that name; it calls foundation's private DefaultCursorHandle. Out of the build.
            else -> {
                val composer = p1 as GapComposer
                if (composer.shouldExecute(p2 and 1, (p2 and 3) != 2)) {
                    // packed NaN/NaN marks an unspecified size
                    if (dpSize != 9205357640488583168L) {
                        // The two branches open replace groups with different keys, so switching
                        // between a set and an unset size swaps their content instead of mixing
                        // the two.
                        composer.startReplaceGroup(-1244013944)
                        // Makes the handle at least dpSize's width and height; the mask 12 leaves
                        // the two maximum bounds at their defaults.
                        val sized = SizeKt.`requiredSizeIn_qDBjuR0$default`(modifier, DpSize.getWidth_D9Ej5fM(dpSize), DpSize.getHeight_D9Ej5fM(dpSize), 0f, 0f, 12)
                        val policy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopCenter, false)
                        val hashCode = composer.compositeKeyHashCode.hashCode()
                        val locals = composer.currentCompositionLocalMap
                        val materialized = AbsoluteAlignment.materializeModifier(composer, sized)
                        // A new layout node is created while inserting; on later compositions the
                        // existing one is reused.
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(LayoutNode.Constructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                        Updater.set_impl(composer, locals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                        Updater.set_impl(composer, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                        Updater.reconcile_impl(composer)
                        Updater.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
                        AndroidCursorHandle_androidKt.DefaultCursorHandle(null, composer, 0, 1)
                        composer.endNode()
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1243644858)
                        AndroidCursorHandle_androidKt.DefaultCursorHandle(modifier, composer, 0, 0)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
