// Branch 4 of MainActivityKtLambda2 (MainActivityKtLambda2.kt): the servers route of another
// version, whose list (MainActivityKtExternalSyntheticLambda29) calls that version's ServersScreen
// (onEdit, onMore, onRename, onRemove) and whose pane is MainActivityKtExternalSyntheticLambda31.
// This version's servers route is OldKeysLambda12; no route of the graph reaches this branch. Kept
// out of the build (sources-out.txt).
            4 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val composer = p3 as Composer

                // Two panes on wide screens.
                val wide = composer.consume(LocalConfiguration).screenWidthDp >= 840

                // This initializer captures nothing, so it is remembered with no keys and built
                // only once.
                var init = composer.rememberedValue()
                if (init === policy) {
                    init = { mutableStateOf<String?>(null) }
                    composer.updateRememberedValue(init)
                }
                // There are no inputs, so this state is restored across configuration changes and
                // saved-state recreation rather than reset. A null value disables the back handler
                // below.
                val state = callComposable(composer, 48) { rememberSaveable(init = init as () -> MutableState<String?>) }
                val list = rememberComposableLambda(-1086294064,
                    MainActivityKtExternalSyntheticLambda29(model, controller, wide, state), composer)
                // Back is intercepted only in the two-pane layout while state holds a value. In
                // the single-pane layout, and when state is null, back falls through to other
                // handlers such as navigation.
                val backEnabled = wide && state.value != null
                // The state object keeps its identity across recompositions, so this callback is
                // normally built once.
                val changed = composer.changed(state)
                var onBack = composer.rememberedValue()
                if (changed || onBack === policy) {
                    onBack = MainActivityKtExternalSyntheticLambda30(state, 0)
                    composer.updateRememberedValue(onBack)
                }
                callComposable(composer, 0) { BackHandler(backEnabled, onBack as () -> Unit) }

                // The single-pane and two-pane cases use different group keys, so rotating across
                // the width threshold discards the other layout's slots. Both paths are closed by
                // the one endReplaceGroup after the if.
                if (!wide) {
                    composer.startReplaceGroup(-367886674)
                    // In the single-pane layout the list is the whole destination. ListDetail is
                    // used only when the screen is wide.
                    list.invoke(composer, 6)
                }
                else {
                    composer.startReplaceGroup(-367885168)
                    QrCodes.ListDetail(list,
                        rememberComposableLambda(-1134161977,
                            MainActivityKtExternalSyntheticLambda31(model, state, 0), composer),
                        composer, 54)
                }
                composer.endReplaceGroup()
                return Unit
            }
