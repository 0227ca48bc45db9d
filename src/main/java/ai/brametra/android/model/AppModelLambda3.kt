/*
 * Runs one of several two-argument callbacks over a shared AppModel, chosen by classId in invoke.
 * Most branches restart a composable from AgentOps or QrCodes, passing the model, the Composer
 * taken from p1 and updateChangedFlags(9). The rest look up a session title or act on opened
 * items: hiding one, opening or moving one, or forgetting one. Both constructors set model and
 * classId before invoke can run. Only branch 0 returns a value; all others end in Unit.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.model

import ai.brametra.android.ui.AgentOps
import ai.brametra.android.ui.QrCodes
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch

/** Two-argument callbacks and composable restarts of [AppModel]; [classId] selects which one runs. */
class AppModelLambda3 : Function2<Any?, Any?, Any?> {
    private var classId: Byte = 0
    /**
     * Both constructors assign this field, so invoke never reads it before it is set.
     */
    private lateinit var model: AppModel

    constructor(model: AppModel, classId: Byte) {
        this.classId = classId
        this.model = model
    }
    constructor(model: AppModel, i: Int, classId: Byte) {
        this.classId = classId
        this.model = model
    }
    /**
     * What p1 and p2 hold depends on the branch; most composable branches ignore p2.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0.toByte() -> {
                val serverId = p1 as String
                val id = p2 as String
                // The session id is matched ignoring case, so "AB12" finds "ab12". A missing
                // session, or a null or blank title, gives "The agent".
                return (model.connection(serverId).sessions.value
                    .firstOrNull { it.id.equals(id, ignoreCase = true) }
                    ?.title)
                    ?.takeIf { !it.isNullOrBlank() } ?: "The agent"
            }
            1.toByte() -> {
                val subPresent = p1 as Composer
                // Recomposes the section with the same model it was first shown with.
                AgentOps.AccountSubscription(
                    model,
                    subPresent,
                    updateChangedFlags(9)
                )
            }
            2.toByte() -> {
                val subAbsent = p1 as Composer
                AgentOps.AccountSubscription(
                    model,
                    subAbsent,
                    updateChangedFlags(9)
                )
            }
            3.toByte() -> {
                val subscription = p1 as Composer
                AgentOps.Notifications(
                    model,
                    subscription,
                    updateChangedFlags(9)
                )
            }
            4.toByte() -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // The changed flags from p2 decide whether the body runs. When it is skipped,
                // skipToGroupEnd moves the composer past this group's slots so later groups stay
                // aligned.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Count the SSH keys made on this phone that are held here.
                    var nonDevice = 0
                    // Reading through collectAsStateWithLifecycle makes this text recompose
                    // whenever the key list changes. Device keys, and keys not held here, are left
                    // out of the count.
                    for (k in ((model.keys.keys.collectAsStateWithLifecycle().value)))
                        if (k.kind != "device" && model.keys.holds(k.fingerprint)) nonDevice++
                    Text(
                        when (nonDevice) {
                            0 -> "Its servers, API keys and passwords are removed from this phone. " +
                                "They stay safe in your account, and come back when you sign in."
                            1 -> "Its servers, API keys and passwords are removed from this phone. " +
                                "They stay safe in your account, and come back when you sign in. " +
                                "1 SSH key made on this phone stays on it."
                            else -> "Its servers, API keys and passwords are removed from this phone. " +
                                "They stay safe in your account, and come back when you sign in. " +
                                "$nonDevice SSH keys made on this phone stay on it."
                        },
                    )
                } else
                    composer.skipToGroupEnd()
            }
            5.toByte() -> {
                val content = p1 as Composer
                AgentOps.AppearanceSection(
                    model,
                    content,
                    updateChangedFlags(9)
                )
            }
            6.toByte() -> {
                val system = p1 as Composer
                AgentOps.AboutSection(
                    model,
                    system,
                    updateChangedFlags(9)
                )
            }
            7.toByte() -> {
                val container = p1 as Composer
                AgentOps.AboutSection(
                    model,
                    container,
                    updateChangedFlags(9)
                )
            }
            8.toByte() -> {
                val modifier = p1 as Composer
                AgentOps.SignedOut(
                    model,
                    modifier,
                    updateChangedFlags(9)
                )
            }
            9.toByte() -> {
                val signedOut = p1 as Composer
                AgentOps.AddToAccountPrompt(
                    model,
                    signedOut,
                    updateChangedFlags(9)
                )
            }
            10.toByte() -> {
                val composer = p1 as Composer
                AgentOps.AddToAccountPrompt(
                    model,
                    composer,
                    updateChangedFlags(9)
                )
            }
            11.toByte() -> {
                val composer = p1 as Composer
                AgentOps.AppStatusBanner(
                    model,
                    composer,
                    updateChangedFlags(9)
                )
            }
            12.toByte() -> {
                val modifier = p1 as Composer
                AgentOps.RequiredUpdate(
                    model,
                    modifier,
                    updateChangedFlags(9)
                )
            }
            13.toByte() -> {
                val composer = p1 as Composer
                AgentOps.AppStatusBanner(
                    model,
                    composer,
                    updateChangedFlags(9)
                )
            }
            14.toByte() -> {
                val composer = p1 as Composer
                AgentOps.AppStatusBanner(
                    model,
                    composer,
                    updateChangedFlags(9)
                )
            }
            15.toByte() -> {
                val composer = p1 as Composer
                AgentOps.AppStatusBanner(
                    model,
                    composer,
                    updateChangedFlags(9)
                )
            }
            16.toByte() -> {
                val content = p1 as Composer
                AgentOps.AppStatusBanner(
                    model,
                    content,
                    updateChangedFlags(9)
                )
            }
            17.toByte() -> {
                val composer = p1 as Composer
                AgentOps.RequiredUpdate(
                    model,
                    composer,
                    updateChangedFlags(9)
                )
            }
            18.toByte() -> {
                val container = p1 as Composer
                val changed = p2 as Int
                // The same execute-or-skip rule as branch 4 applies, using this scope's own
                // changed flags.
                if (container.shouldExecute((changed and 3) != 2, changed and 1)) {
                    ai.brametra.android.ui.QrCodes.UpdateOffer(model, container, 8)
                } else
                    container.skipToGroupEnd()
            }
            19.toByte() -> {
                val modifier = p1 as Composer
                ai.brametra.android.ui.QrCodes.KeyRequestBanner(
                    model,
                    modifier,
                    updateChangedFlags(9)
                )
            }
            20.toByte() -> {
                val destinations = p1 as Composer
                ai.brametra.android.ui.QrCodes.KeyRequestBanner(
                    model,
                    destinations,
                    updateChangedFlags(9)
                )
            }
            21.toByte() -> {
                val serverId = p1 as String
                val itemId = p2 as String
                // Clears active only when it shows the hidden item and leaves any other active
                // item alone. The hidden map gains itemId to serverId, replacing any earlier
                // server for that item.
                model.openings.change { page ->
                    page.copy(
                        active = page.active?.takeUnless {
                            it.itemId == itemId
                        },
                        hidden = page.hidden + (itemId to serverId),
                    )
                }
            }
            22.toByte() -> {
                val item = p1 as String
                val it = p2 as OpenedItem
                // For a terminal, the payment check runs in a coroutine on model.scope, so invoke
                // returns before go or the upgrade prompt happens. Any other kind moves straight
                // to its server.
                if (it.kind == OpenedItem.Kind.TERMINAL) model.scope.launch {
                    if (model.payment.resolved()) go(item)
                    else model.account.askUpgrade(PaywallGate.Terminal)
                }
                else model.openings.moveToServer(it.id)
            }
            23.toByte() -> {
                val item = p2 as OpenedItem
                // Only the item from p2 is used; p1 is ignored here.
                model.openings.forget(item.id, true)
            }
            24.toByte() -> {
                val modifier = p1 as Composer
                ai.brametra.android.ui.QrCodes.UpdateOffer(
                    model,
                    modifier,
                    updateChangedFlags(9)
                )
            }
            25.toByte() -> {
                val container = p1 as Composer
                ai.brametra.android.ui.QrCodes.UpdateOffer(
                    model,
                    container,
                    updateChangedFlags(9)
                )
            }
            26.toByte() -> {
                val it = p1 as Composer
                ai.brametra.android.ui.QrCodes.UpdateBanner(
                    model,
                    it,
                    updateChangedFlags(9)
                )
            }
            27.toByte() -> {
                val modifier = p1 as Composer
                ai.brametra.android.ui.QrCodes.UpdateBanner(
                    model,
                    modifier,
                    updateChangedFlags(9)
                )
            }
            else -> {
                // Any classId above 27 restarts UpdateBanner.
                val composer = p1 as Composer
                ai.brametra.android.ui.QrCodes.UpdateBanner(
                    model,
                    composer,
                    updateChangedFlags(9)
                )
            }
        }
        return Unit
    }

}
