/*
 * Decides whether the app's content or a paywall is shown, and runs the purchase and restore flow
 * behind it. Gated collects the cached entitlement, a provisional flag, the account state, the
 * restore flag and any new recovery code. It composes the content only while access holds;
 * otherwise it switches between PaywallScreen and AccountScreen, carrying a plan picked while
 * signed out across sign-in. PaywallScreen turns that plan, or a later tap, into a purchase or
 * restore call with shared busy and error state, and PaywallContent keeps the chosen plan and
 * hands everything to PaywallBody.
 */
package ai.brametra.android.ui

import ai.brametra.android.R
import ai.brametra.android.model.AppModel
import ai.brametra.android.sync.AccountState

import android.content.Intent
import android.net.Uri

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Devices
import androidx.compose.material.icons.filled.Terminal
import androidx.compose.material.icons.outlined.AutoAwesome
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.PanTool
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Paywall shown by Gated while the cached entitlement grants no access.

val PITCH_ICONS: List<ImageVector> = listOf(
    Icons.Outlined.AutoAwesome,
    Icons.Outlined.PanTool,
    Icons.Filled.Terminal,
    Icons.Outlined.Lock,
    Icons.Filled.Devices,
)

/**
 * Paints the two icon layers into a 92dp canvas clipped to 22dp rounded corners. Background is
 * drawn first so the foreground lands on top. Each bitmap is drawn from the top-left corner at its
 * own pixel size.
 */
@Composable
fun AppIcon(modifier: Modifier) {
    val background = ImageBitmap.imageResource(R.drawable.hewy_icon_background)
    val foreground = ImageBitmap.imageResource(R.drawable.hewy_icon_foreground)
    // The Image role lets accessibility services treat the canvas as a picture rather than skip
    // it.
    Canvas(modifier.size(92.dp).clip(RoundedCornerShape(22.dp)).semantics { role = Role.Image }) {
        drawImage(background)
        drawImage(foreground)
    }
}

@Composable
fun Gated(model: AppModel, content: @Composable () -> Unit) {
    // These collectors run only while the lifecycle is at least STARTED, so the gate does not
    // react to flow updates in the background.
    val entitlement by model.gate.cached.collectAsStateWithLifecycle()
    val provisional by model.gate.provisional.collectAsStateWithLifecycle()
    val sync by model.sync.state.collectAsStateWithLifecycle()
    val restoring by model.sync.restoring.collectAsStateWithLifecycle()
    val recoveryCode by model.sync.newRecoveryCode.collectAsStateWithLifecycle()
    val lifecycle = LocalLifecycleOwner.current.lifecycle

    // Refresh access each time the app comes to the foreground while no restore is running.
    LaunchedEffect(sync, restoring) {
        if (restoring) return@LaunchedEffect
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            model.gate.refresh()
        }
    }
    // Each return to the foreground asks the update and status servers too, each at most as often
    // as its own check allows; the answers show on the server list and over every screen.
    LaunchedEffect(model) {
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // The first step runs in a child coroutine so both steps proceed side by side. Both
            // are cancelled when the app leaves RESUMED.
            launch { paywallGatedStep(model, 1) }
            paywallGatedStep(model, 2)
        }
    }

    // The flag turns true once the first composition's effects run. Until then, a restore in
    // progress shows the blank waiting surface instead of the paywall.
    var postSyncEntitlementRefresh by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        postSyncEntitlementRefresh = true
    }

    // Holds the current time in whole seconds. Bumping it after expiry forces recomposition so
    // hasAccess is recomputed.
    val now = remember { mutableLongStateOf(System.currentTimeMillis() / 1000) }
    // Re-evaluate access when the cached entitlement runs out.
    LaunchedEffect(entitlement) {
        val snapshot = entitlement ?: return@LaunchedEffect
        // Example: until is null and checkedAt is 1,000,000, so expiry is 1,000,000 + 2,592,000 =
        // 3,592,000. At 3,000,000 the effect sleeps 592,000 s before updating now. An already-past
        // expiry updates now immediately.
        val expiry = snapshot.until ?: (snapshot.checkedAt + 30 * 86400)
        val remaining = expiry - System.currentTimeMillis() / 1000
        if (remaining > 0) delay(remaining * 1000)
        now.longValue = System.currentTimeMillis() / 1000
    }

    // Access without an expiry date counts for 30 days after the last check.
    val snapshot = entitlement
    // Provisional access wins outright. A null snapshot yields null, which is not true, so there
    // is no access. The comparison is strict, so access ends in the expiry second itself.
    val hasAccess = provisional ||
        snapshot?.let { it.active && now.longValue < (it.until ?: (it.checkedAt + 30 * 86400)) } == true
    if (!hasAccess) {
        if (restoring && !postSyncEntitlementRefresh) {
            Surface(
                modifier = Modifier.fillMaxSize().testTag("gate-waiting"),
                color = groupedBackground(),
            ) {}
            return
        }
        // This state lives only inside the no-access branch and is dropped once access is granted.
        var showAccount by rememberSaveable { mutableStateOf(false) }
        // Plan picked before signing in; bought once the account is signed in.
        var selectedPlan by rememberSaveable { mutableStateOf<String?>(null) }
        val signedIn = sync is AccountState.SignedIn
        // Back to the paywall once sign-in finished for a pending plan.
        LaunchedEffect(signedIn, recoveryCode, selectedPlan) {
            if (signedIn && recoveryCode == null && selectedPlan != null) {
                showAccount = false
            }
        }
        if (showAccount) {
            // Backing out of the account screen also drops the pending plan, so no purchase
            // follows a later sign-in.
            AccountScreen(model, onBack = {
                showAccount = false
                selectedPlan = null
            })
        } else {
            PaywallScreen(
                model = model,
                onAccount = { showAccount = true },
                initialPlan = selectedPlan,
                onPlanChange = {
                    selectedPlan = it
                    showAccount = true
                },
                onPlanConsumed = { selectedPlan = null },
            )
        }
        // Returning here keeps the gated content out of composition.
        return
    }
    content()
}

@Composable
fun PaywallScreen(
    model: AppModel,
    onAccount: () -> Unit,
    initialPlan: String?,
    onPlanChange: (String) -> Unit,
    onPlanConsumed: () -> Unit,
) {
    val sync = model.sync
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val snapshot by model.gate.cached.collectAsStateWithLifecycle()
    val signedIn = sync.state.collectAsStateWithLifecycle().value is AccountState.SignedIn
    val syncProblem by sync.problem.collectAsStateWithLifecycle()

    var busy by rememberSaveable { mutableStateOf(false) }
    var localError by rememberSaveable { mutableStateOf<String?>(null) }
    // A plan picked before sign-in is bought as soon as the account is signed in.
    LaunchedEffect(signedIn, initialPlan) {
        if (signedIn && initialPlan != null) {
            onPlanConsumed()
            scope.launch {
                busy = true
                localError = null
                // The purchase result becomes the shown error text; null leaves no error.
                localError = model.gate.purchase(ctx, initialPlan)
                busy = false
            }
        }
    }
    // Without a cached entitlement, the trial is offered to signed-out users.
    val trialAvailable = snapshot?.trialAvailable ?: !signedIn
    // A local purchase or restore error takes precedence. The sync problem is shown only while
    // signed out.
    val err = localError ?: syncProblem.takeIf { !signedIn }

    PaywallContent(
        trialAvailable = trialAvailable,
        signedIn = signedIn,
        busy = busy,
        errText = err,
        onSubscribe = { plan ->
            if (!signedIn) {
                onPlanChange(plan)
            } else {
                scope.launch {
                    busy = true
                    localError = null
                    localError = model.gate.purchase(ctx, plan)
                    busy = false
                }
            }
        },
        onRestore = {
            scope.launch {
                busy = true
                localError = null
                // Restore is told whether an account is signed in. Its result is handled like a
                // purchase's: the returned text is the error, null means none.
                localError = model.gate.restore(signedIn)
                busy = false
            }
        },
        onAccount = onAccount,
        onSignIn = onAccount,
        onOpenUrl = { page -> ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(page.url))) },
        initialPlan = initialPlan,
    )
}

// Stateless paywall body: the first commit's PaywallBody, with the plan picked here.
@Composable
fun PaywallContent(
    trialAvailable: Boolean,
    signedIn: Boolean,
    busy: Boolean,
    errText: String?,
    onSubscribe: (String) -> Unit,
    onRestore: () -> Unit,
    onAccount: () -> Unit,
    onSignIn: () -> Unit,
    onOpenUrl: (HewyUrls.Stored) -> Unit,
    initialPlan: String?,
) {
    // initialPlan is read only when the state is first created; later, the picked plan survives
    // configuration changes. The mutable state is passed down so the body can change the
    // selection.
    val plan = rememberSaveable { mutableStateOf(initialPlan ?: "yearly") }
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = groupedBackground(),
        contentColor = MaterialTheme.colorScheme.onBackground,
    ) {
        // With no trial to skip, the paywall's last button leads to the account: signed in, its
        // page; signed out, the sign-in.
        PaywallBody(
            trialAvailable, MaterialTheme.colorScheme.primary, MaterialTheme.colorScheme.tertiary, plan, busy,
            onSubscribe, errText, onRestore, false, onAccount, if (signedIn) onAccount else onSignIn, onOpenUrl,
        )()
    }
}

/**
 * Draws one plan as a rounded, clickable card. The selected state is shown by a thicker accent
 * border and a check icon.
 */
@Composable
fun PlanCard(title: String, detail: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier) {
    val primary = MaterialTheme.colorScheme.primary
    val shape = RoundedCornerShape(20.dp)
    val card = groupedCard()
    // The selected plan gets a thicker border in the accent color.
    val border = if (selected) {
        BorderStroke(2.dp, primary)
    } else {
        BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant)
    }
    Surface(
        modifier = modifier.fillMaxWidth().clickable(onClick = onClick).semantics { this.selected = selected },
        shape = shape,
        color = card,
        border = border,
    ) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // The weighted column takes all width left over, pushing the check icon to the end of
            // the row.
            Column(Modifier.weight(1f)) {
                Text(title, fontWeight = FontWeight.SemiBold)
                Text(detail, fontSize = 13.sp)
            }
            // No content description is needed, since the selected state is already announced
            // through semantics.
            if (selected) Icon(Icons.Filled.CheckCircle, contentDescription = null, tint = primary)
        }
    }
}
