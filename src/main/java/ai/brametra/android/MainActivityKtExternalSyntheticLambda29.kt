/*
 * Holds one of four composable bodies behind a single two-argument function. The constructor used
 * decides classId and which captured values fill arg0, arg1, flag and arg3. invoke takes the
 * Composer as its first argument and the change flags as its second, then renders by id:
 * ServersScreen with navigation callbacks, the notification status text with MuteRow,
 * DictationProblem, or ExposedDropdownMenuBox. Ids 0 and 1 cache their callbacks in the composer's
 * remembered slots. Id 0 also derives the selected id from the shared openMenuFor state.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.AppModelExternalSyntheticLambda1
import ai.brametra.android.model.PushTarget
import ai.brametra.android.ui.DictationProblem
import ai.brametra.android.ui.MuteRow
import ai.brametra.android.ui.ServersScreen
import ai.brametra.android.ui.callComposable
import ai.brametra.android.ui.rememberMuteNow

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.LifecycleResumeEffectScope
import androidx.lifecycle.compose.LifecycleResumePauseEffectResult
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController

class MainActivityKtExternalSyntheticLambda29 : (Any?, Any?) -> Any? {
    /**
     * Selects the branch of invoke. The public constructors set it to 0, 1, 2 or 3, and that fixes
     * what the untyped arg fields hold.
     */
    val classId: Byte
    /**
     * arg0, arg1 and arg3 are untyped slots whose meaning depends on classId. invoke casts them
     * back, so a slot holding the wrong type for its id throws a ClassCastException on the first
     * call.
     */
    val arg0: Any?
    val arg1: Any?
    val flag: Boolean

    /**
     * Private, so only the four typed constructors below can fill the fields, and each id stays
     * paired with matching argument types.
     */
    private constructor(
        classId: Byte,
        arg0: Any?,
        arg1: Any?,
        flag: Boolean,
        arg3: Any?,
    ) {
        this.classId = classId
        this.arg0 = arg0
        this.arg1 = arg1
        // flag carries the single Boolean each constructor takes: authBusy, alertsGranted,
        // installed or expanded.
        this.flag = flag
        this.arg3 = arg3
    }

    /**
     * Id 0: the model and controller feed ServersScreen. authBusy is captured into the edit
     * callback. openMenuFor is read as the source of the selected id.
     */
    constructor(
        model: AppModel,
        nav: NavHostController,
        authBusy: Boolean,
        openMenuFor: MutableState<String?>,
    ) : this(
        classId = 0,
        arg0 = model,
        arg1 = nav,
        flag = authBusy,
        arg3 = openMenuFor,
    )

    /**
     * Id 1: alertsGranted decides whether the status reports notifications as off. Otherwise
     * alertsHelp and pushRegistered choose the text.
     */
    constructor(
        alertsGranted: Boolean,
        model: AppModel,
        alertsHelp: MutableState<String?>,
        pushRegistered: MutableState<PushTarget?>,
    ) : this(
        classId = 1,
        arg0 = model,
        arg1 = alertsHelp,
        flag = alertsGranted,
        arg3 = pushRegistered,
    )

    /**
     * Id 2: the problem text, install flag and both callbacks are passed straight to
     * DictationProblem.
     */
    constructor(
        problem: String,
        installed: Boolean,
        openInstall: () -> Unit,
        dismiss: () -> Unit,
        i: Int,
    ) : this(
        classId = 2,
        arg0 = problem,
        arg1 = openInstall,
        flag = installed,
        arg3 = dismiss,
    )

    /**
     * Id 3: the arguments go unchanged to ExposedDropdownMenuBox, with content used as its scoped
     * composable lambda.
     */
    constructor(
        expanded: Boolean,
        onExpandedChange: (Boolean) -> Unit,
        modifier: Modifier,
        content: ComposableLambdaImpl,
        i: Int,
    ) : this(
        classId = 3,
        arg0 = onExpandedChange,
        arg1 = modifier,
        flag = expanded,
        arg3 = content,
    )

    /**
     * Declared after the constructors but assigned in the private one, like the other fields. For
     * ids 0 and 1 it holds a MutableState that invoke reads through the State interface.
     */
    val arg3: Any?

    @Suppress("UNCHECKED_CAST")
    @OptIn(ExperimentalMaterial3Api::class)
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                val model = arg0 as AppModel
                val controller = arg1 as NavHostController
                val state = arg3 as State<String?>
                val composer = p1 as Composer
                val changedFlags = p2 as Int
                // The composer uses the low bits of changedFlags to decide whether to run the
                // body. When it skips, skipToGroupEnd keeps the output from the previous
                // composition.
                if (composer.shouldExecute((changedFlags and 3) != 2, changedFlags and 1)) {
                    val value = state.value
                    // Example: a value of "a/b" gives selectedId "b". A value without '/' is kept
                    // whole, and null stays null.
                    val selectedId = value?.substringAfter('/')
                    // Each callback below is cached in the next remembered slot. It is rebuilt
                    // only on first composition, when the slot holds Composer.Empty, or when its
                    // inputs change. Slots are read in order, so these blocks must run in the same
                    // sequence on every composition.
                    val addChanged = composer.changedInstance(controller)
                    var onAdd = composer.rememberedValue()
                    if (addChanged || onAdd === Composer.Empty) {
                        // Id 25 makes the callback navigate to "add"; ids 26, 27 and 28 below lead
                        // to "account", "keys" and "snippets".
                        onAdd = MainActivityKtExternalSyntheticLambda25(controller, 25)
                        composer.updateRememberedValue(onAdd)
                    }
                    val openChanged = composer.changedInstance(controller)
                    var onOpen = composer.rememberedValue()
                    if (openChanged || onOpen === Composer.Empty) {
                        onOpen = MainActivityKtExternalSyntheticLambda35(controller, 2)
                        composer.updateRememberedValue(onOpen)
                    }
                    // Uses non-short-circuit or, so every changed call runs and updates its slot
                    // each time. onEdit is rebuilt when flag or the state object changes as well
                    // as when the controller does.
                    val editChanged = composer.changed(flag) or composer.changed(state) or
                        composer.changedInstance(controller)
                    var onEdit = composer.rememberedValue()
                    if (editChanged || onEdit === Composer.Empty) {
                        onEdit = MainActivityKtExternalSyntheticLambda89(0, controller, state, flag)
                        composer.updateRememberedValue(onEdit)
                    }
                    val accountChanged = composer.changedInstance(controller)
                    var onAccount = composer.rememberedValue()
                    if (accountChanged || onAccount === Composer.Empty) {
                        onAccount = MainActivityKtExternalSyntheticLambda25(controller, 26)
                        composer.updateRememberedValue(onAccount)
                    }
                    val keysChanged = composer.changedInstance(controller)
                    var onKeys = composer.rememberedValue()
                    if (keysChanged || onKeys === Composer.Empty) {
                        onKeys = MainActivityKtExternalSyntheticLambda25(controller, 27)
                        composer.updateRememberedValue(onKeys)
                    }
                    val snippetsChanged = composer.changedInstance(controller)
                    var onSnippets = composer.rememberedValue()
                    if (snippetsChanged || onSnippets === Composer.Empty) {
                        onSnippets = MainActivityKtExternalSyntheticLambda25(controller, 28)
                        composer.updateRememberedValue(onSnippets)
                    }
                    val selectChanged = composer.changedInstance(controller)
                    var onSelect = composer.rememberedValue()
                    if (selectChanged || onSelect === Composer.Empty) {
                        onSelect = MainActivityKtExternalSyntheticLambda35(controller, 3)
                        composer.updateRememberedValue(onSelect)
                    }
                    val moreChanged = composer.changedInstance(controller)
                    var onMore = composer.rememberedValue()
                    if (moreChanged || onMore === Composer.Empty) {
                        onMore = MainActivityKtExternalSyntheticLambda94(controller, 0)
                        composer.updateRememberedValue(onMore)
                    }
                    val renameChanged = composer.changedInstance(controller)
                    var onRename = composer.rememberedValue()
                    if (renameChanged || onRename === Composer.Empty) {
                        onRename = MainActivityKtExternalSyntheticLambda95(controller, 0)
                        composer.updateRememberedValue(onRename)
                    }
                    val removeChanged = composer.changedInstance(controller)
                    var onRemove = composer.rememberedValue()
                    if (removeChanged || onRemove === Composer.Empty) {
                        onRemove = MainActivityKtExternalSyntheticLambda95(controller, 1)
                        composer.updateRememberedValue(onRemove)
                    }
                    callComposable(composer, 0) { ServersScreen(
                        model,
                        onAdd as () -> Unit,
                        onOpen as (Any?) -> Unit,
                        onEdit as (Any?, Any?) -> Unit,
                        onAccount as () -> Unit,
                        onKeys as () -> Unit,
                        onSnippets as () -> Unit,
                        onSelect as (Any?) -> Unit,
                        onMore as () -> Unit,
                        onRename as (Any?, Any?) -> Unit,
                        onRemove as (Any?, Any?) -> Unit,
                        selectedId,
                    ) }
                } else {
                    // Nothing relevant changed, so the previously emitted ServersScreen stays as
                    // it was.
                    composer.skipToGroupEnd()
                }
            }

            1 -> {
                val model = arg0 as AppModel
                val alertsHelp = arg1 as State<String?>
                val pushRegistered = arg3 as State<PushTarget?>
                val composer = p1 as Composer
                val changedFlags = p2 as Int
                if (composer.shouldExecute((changedFlags and 3) != 2, changedFlags and 1)) {
                    // Checks run in order. Without the notification grant, the "Off" text wins
                    // even if help text exists. Otherwise any alertsHelp message is shown, then
                    // "Setting up…" until pushRegistered holds a target, then the "On" text.
                    val status: String = if (!flag) {
                        "Off: allow notifications for Nimbra in Settings \u2192 Apps."
                    } else if (alertsHelp.value != null) {
                        alertsHelp.value!!
                    } else if (pushRegistered.value == null) {
                        "Setting up\u2026"
                    } else {
                        "On. Replies, approvals and questions arrive here, end-to-end encrypted."
                    }
                    callComposable(composer, 0) { Text(status, style = MaterialTheme.typography.bodyMedium) }
                    // Lifecycle-aware collection of model.mute.until, so the mute row recomposes
                    // when that value changes.
                    val mutedUntil = callComposable(composer, 0) { model.mute.until.collectAsStateWithLifecycle() }
                    val resumeChanged = composer.changedInstance(model)
                    var onResume = composer.rememberedValue()
                    if (resumeChanged || onResume === Composer.Empty) {
                        // Built from the model with id 1 and cached per model instance. The effect
                        // key is the constant null, so key changes never restart it.
                        onResume = MainActivityKtExternalSyntheticLambda33(model, 1)
                        composer.updateRememberedValue(onResume)
                    }
                    callComposable(composer, 0) { LifecycleResumeEffect(
                        null,
                        effects = onResume as LifecycleResumeEffectScope.() -> LifecycleResumePauseEffectResult,
                    ) }
                    // until is read once here and passed to MuteRow. rememberMuteNow receives the
                    // same collected value.
                    val until = mutedUntil.value
                    val now = callComposable(composer, 0) { rememberMuteNow(mutedUntil.value) }
                    val muteChanged = composer.changedInstance(model)
                    var onMute = composer.rememberedValue()
                    if (muteChanged || onMute === Composer.Empty) {
                        // onMute (id 2) and clearMute (AppModelExternalSyntheticLambda1 with id 8)
                        // are each cached per model instance, in the same fixed slot order as the
                        // blocks above.
                        onMute = MainActivityKtExternalSyntheticLambda33(model, 2)
                        composer.updateRememberedValue(onMute)
                    }
                    val clearChanged = composer.changedInstance(model)
                    var clearMute = composer.rememberedValue()
                    if (clearChanged || clearMute === Composer.Empty) {
                        clearMute = AppModelExternalSyntheticLambda1(model, 8)
                        composer.updateRememberedValue(clearMute)
                    }
                    callComposable(composer, 0) { MuteRow(until, now, onMute as (Any?) -> Unit, clearMute as () -> Unit) }
                } else {
                    composer.skipToGroupEnd()
                }
            }

            // Ids 2 and above use only the stored values and the composer; p2 is ignored.
            2 -> callComposable(p1 as Composer, 0) { DictationProblem(
                arg0 as String,
                flag,
                arg1 as () -> Unit,
                arg3 as () -> Unit,
            ) }

            else -> callComposable(p1 as Composer, 0) { ExposedDropdownMenuBox(
                flag,
                arg0 as (Boolean) -> Unit,
                arg1 as Modifier,
                content = arg3 as @Composable ExposedDropdownMenuBoxScope.() -> Unit,
            ) }
        }
        // Every branch ends here. The Unit result only satisfies the function type.
        return Unit
    }
}
