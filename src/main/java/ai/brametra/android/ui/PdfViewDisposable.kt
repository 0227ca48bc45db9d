@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.R

import android.graphics.pdf.PdfRenderer

import androidx.activity.compose.ActivityResultLauncherHolder
import androidx.compose.animation.core.SeekableTransitionState
import androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactory
import androidx.compose.foundation.lazy.layout.LazyLayoutPinnableItem
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState
import androidx.compose.foundation.text.contextmenu.internal.AndroidTextContextMenuToolbarProvider
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.material3.ModalBottomSheetDialogWrapper
import androidx.compose.material3.TooltipStateImpl
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.window.DialogWrapper
import androidx.compose.ui.window.PopupLayout
import androidx.navigation.compose.NavHostEventHandler

/**
 * Which branch runs is chosen by classId, and each id expects target to be one specific type, so a
 * mismatch throws ClassCastException. Any id above 15 is treated as a NavHostEventHandler.
 */
private class PdfViewDisposable(private val target: Any?, private val classId: Byte) : DisposableEffectResult {
    @Suppress("LocalVariableName")
    override fun dispose() {
        when (classId) {
            0.toByte() -> {
                // A null renderer is allowed and simply means there is nothing to close.
                val self = target as PdfRenderer?
                if (self != null) { self.close() }
            }
            1.toByte() -> {
                val self = target as () -> Any?
                self.invoke()
            }
            2.toByte() -> {
                val self = target as ActivityResultLauncherHolder
                @Suppress("NAME_SHADOWING")
                val launcher = self.launcher
                // If no launcher was ever set, this throws IllegalStateException instead of
                // silently skipping the unregister.
                launcher?.unregister() ?: error("Launcher has not been initialized")
            }
            3.toByte() -> {
                val self = target as SeekableTransitionState
                self.setSnapshotStateObserver(null)
            }
            4.toByte() -> {
                val self = target as LazyLayoutItemContentFactory.CachedItemContent
                self._content = null
            }
            5.toByte() -> {
                val self = target as LazyLayoutPrefetchState
                // The provider is marked closed before the reference is dropped, so anything still
                // holding it sees it as closed.
                self.prefetchHandleProvider?._isOpen = false
                self.prefetchHandleProvider = null
            }
            6.toByte() -> {
                val self = target as LazyLayoutPinnableItem
                // The item is flagged disposed and its pin count zeroed before it leaves the
                // pinned list, and its parent pin is released once, then cleared.
                self.isDisposed = true
                self.pinsCount = 0
                self.pinnedItemList.items.remove(self)
                self.parentHandle?.release()
                self.parentHandle = null
            }
            7.toByte() -> {
                val self = target as TextFieldSelectionManager
                self.hideSelectionToolbar()
            }
            8.toByte() -> {
                val self = target as AndroidTextContextMenuToolbarProvider
                // The apply subscription is stopped before the observer is cleared, so no later
                // snapshot change reaches a cleared observer.
                self.snapshotStateObserver.applyUnsubscribe?.dispose()
                self.snapshotStateObserver.clear()
                self.actionMode?.finish()
                self.actionMode = null
            }
            9.toByte() -> {
                val self = target as BasicTextContextMenuProvider
                @Suppress("NAME_SHADOWING")
                val session = self.session
                session?.close()
            }
            10.toByte() -> {
                val self = target as SelectionManager
                self.onRelease()
                self.hasFocus = false
            }
            11.toByte() -> {
                val self = target as SoftKeyboardListenerListener
                val view = self.view
                // The global layout listener is removed only when it is registered, while the
                // attach listener is always removed.
                if (self.isListeningToGlobalLayout) {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(self)
                    self.isListeningToGlobalLayout = false
                }
                view.removeOnAttachStateChangeListener(self)
            }
            12.toByte() -> {
                val self = target as ModalBottomSheetDialogWrapper
                self.dismiss()
                self.dialogLayout.disposeComposition()
            }
            13.toByte() -> {
                val self = target as TooltipStateImpl
                @Suppress("NAME_SHADOWING")
                val job = self.job
                job?.cancel(null)
            }
            14.toByte() -> {
                val self = target as DialogWrapper
                self.dismiss()
                self.dialogLayout.disposeComposition()
            }
            15.toByte() -> {
                val self = target as PopupLayout
                // The composition is disposed and the lifecycle owner tag cleared before the view
                // leaves the window; removeViewImmediate detaches it synchronously.
                self.disposeComposition()
                self.setTag(R.id.view_tree_lifecycle_owner, null)
                self.windowManager.removeViewImmediate(self)
            }
            else -> {
                val self = target as NavHostEventHandler
                self.remove()
            }
        }
    }
}
