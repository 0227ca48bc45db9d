// Branches of OldKeysLambda7 (OldKeysLambda7.kt) kept out of the build (sources-out.txt). 3 to 6, 9 to
// 11, 17 and 19 are the app's, but the pieces they call are written nowhere or out (PlanChoiceLambda0,
// MarkdownLambda18, BrowserAgent.stop, WebViewTabRunLambda, ServerKeyRow, SnippetScope,
// WebFiles.downloaded), and nothing in the build makes those ids; 26, 28 and the last are library
// code (the back handler, the background's outline, the focusable's pinnable container) merged
// under this name, left to the libraries.
// import ai.brametra.android.model.PlanChoiceLambda0
      3 -> {
        (receiver as PlanChoiceLambda0).invoke(argument as ManagedKey)
        return Unit
      }
      4 -> {
        (receiver as MarkdownLambda18).invoke(argument as ArrayList<*>)
        return Unit
      }
      5 -> {
        (receiver as MarkdownLambda18).invoke(listOf(argument as ManagedKey))
        return Unit
      }
      6 -> {
        (receiver as MarkdownLambda18).invoke(argument as ManagedKey)
        return Unit
      }
      9 -> {
        (receiver as BrowserAgent).stop((argument as PageItem).id)
        return Unit
      }
      10 -> {
        val scope = receiver as CoroutineScope
        val connection = argument as ServerConnection
        scope.launch(block = WebViewTabRunLambda(connection, null, 26.toByte()))
        return Unit
      }
      11 -> {
        val row = receiver as ServerKeyRow
        (argument as MutableState<ServerKeyRow?>).value = row
        return Unit
      }
      17 -> {
        val scope = receiver as SnippetScope
        (argument as MutableState<SnippetScope?>).value = scope
        return Unit
      }
      19 -> {
        val state = receiver as UpdateState
        val update = argument as AvailableUpdate
        // The receiver must be UpdateState.Downloading, or the cast throws. This case returns the
        // call's result instead of Unit.
        return WebFiles.downloaded(state as UpdateState.Downloading, update)
      }
      26 -> {
        (receiver as ComposeBackHandler).currentOnBackCompleted = argument as Function0<Unit>
        return Unit
      }
      28 -> {
        val node = receiver as BackgroundNode
        val scope = argument as LayoutNodeDrawScope
        // The outline is rebuilt from the current draw size and layout direction on each call.
        node.tmpOutline = node.shape.createOutline(scope.canvasDrawScope.size, scope.layoutDirection, scope)
        return Unit
      }
      else -> {
        (receiver as Ref.ObjectRef<Any?>).element = (argument as FocusableNode).currentValueOf(LocalPinnableContainer)
        return Unit
      }
