package ai.brametra.android

import ai.brametra.android.model.BillingReturn
import ai.brametra.android.model.NotificationTaps
import ai.brametra.android.model.UpdateState
import ai.brametra.android.ui.from

import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.app.ActivityCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.fragment.app.FragmentActivity
import ai.brametra.android.ui.`KeyActionsKt$unlock$2$prompt$1`

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import java.lang.ref.WeakReference
import java.net.URI

// A FragmentActivity, so that biometric prompts can be shown over it.
class MainActivity: FragmentActivity() {
    val opening = MutableStateFlow<String?>(null)  // session id asked for by an incoming intent

    // Billing checkout results come back as hewy://billing?result=…. The intent data is
    // cleared so the same return isn't handled twice.
    fun billingReturn(intent: Intent) {
        val raw = intent.getDataString() ?: return
        val uri = runCatching { URI(raw) }.getOrNull()
        if (uri == null || !uri.scheme.equals("hewy", ignoreCase = true) ||
            !uri.host.equals("billing", ignoreCase = true)
        ) return
        // The first "result" pair wins, and its value is compared undecoded. For example,
        // "a=1&result=subscribed&result=cancelled" gives SUBSCRIBED. A missing query, a missing
        // "result" key, or "result" with no '=' gives OTHER.
        val result = (uri.rawQuery ?: "").split('&')
            .map { it.split('=', limit = 2) }
            .firstOrNull { it.firstOrNull() == "result" }
            ?.getOrNull(1)
        val billing = when (result) {
            "cancelled" -> BillingReturn.CANCELLED
            "billing" -> BillingReturn.BILLING
            "subscribed" -> BillingReturn.SUBSCRIBED
            else -> BillingReturn.OTHER
        }
        // The data is cleared before the model is told, so the same return cannot be handled a
        // second time.
        intent.setData(null)
        val model = (this.getApplication() as HewyApp).model
        model.scope.launch { model.billingReturned(billing) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen is installed before super.onCreate.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        val defaultScrim = 0x00000000
        // The scrim is fully transparent in both light and dark themes.
        val statusBarStyle = SystemBarStyle.auto(defaultScrim, defaultScrim)
        enableEdgeToEdge(statusBarStyle)
        val app = this.getApplication() as HewyApp
        val model = app.model
        // The model holds the activity only weakly, so it does not keep a destroyed activity
        // alive.
        model.activity = WeakReference(this)
        // A notification's routing counts only when this install stamped it.
        NotificationTaps.keepOnlyOwn(this, this.getIntent())
        // Intent extras are handled only on a fresh launch. A recreated activity gets back the
        // intent it already handled. The session id extra is still stripped in every case.
        if (savedInstanceState == null) this.opening.value = this.getIntent().getStringExtra("session_id")
        this.getIntent().removeExtra("session_id")
        if (savedInstanceState == null) openKeyRequest(this.getIntent())
        if (savedInstanceState == null) {
            val nextState = from(this.getIntent())
            if (nextState != null) { model.shared.value = nextState }
        }
        if (savedInstanceState == null) {
            model.updates.answered(this, this.getIntent())
        }
        if (savedInstanceState == null) {
            billingReturn(this.getIntent())
        }
        // The grant result is ignored. While the permission is missing, it is asked for again on
        // every create. Registration happens in onCreate because it has to come before the
        // activity is started.
        if (ActivityCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != 0) {
            val permissionContract = ActivityResultContracts.RequestPermission()
            val permissionCallback = ActivityResultCallback<Boolean> { }
            registerForActivityResult(permissionContract, permissionCallback)
                .launch("android.permission.POST_NOTIFICATIONS")
        }
        // Content is set last, so the first composition already sees the opening session, the
        // shared state and the billing result.
        setContent { MainScreen(model, this) }
    }

    // Intents delivered to the running activity carry the same extras as the launch intent.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        NotificationTaps.keepOnlyOwn(this, intent)
        val sessionId = intent.getStringExtra("session_id")
        // A missing extra leaves any pending opening session as it is instead of clearing it.
        if (sessionId != null) {
            this.opening.value = sessionId
        }
        intent.removeExtra("session_id")
        openKeyRequest(intent)
        val nextState = from(intent)
        if (nextState != null) {
            val app = this.getApplication() as HewyApp
            val model = app.model
            model.shared.value = nextState
        }
        val app = this.getApplication() as HewyApp
        val model = app.model
        model.updates.answered(this, intent)
        billingReturn(intent)
    }

    // Once the app may install packages, carry on with the update that was waiting for that
    // permission. A no-op on ordinary resumes.
    override fun onResume() {
        // This has to run first so that super.onResume is always called, even when no update is
        // waiting.
        super.onResume()
        val app = this.getApplication() as HewyApp
        val updates = app.model.updates
        // Any state other than NeedsPermission returns here. If the permission is still not
        // granted, the update keeps waiting for a later resume.
        val needs = updates._state.value as? UpdateState.NeedsPermission ?: return
        if (updates.context.packageManager.canRequestPackageInstalls()) {
            Log.i("HewyUpdate", "install unknown apps allowed: carrying on")
            updates.start(needs.update)
        }
    }

    // A key request id on the intent focuses that request and starts a sync. The extra is
    // removed so the same request isn't focused again.
    fun openKeyRequest(intent: Intent) {
        val focus = intent.getStringExtra("key_request_id") ?: return
        // The extra is removed before the model is touched. This makes a second delivery of the
        // same intent a no-op.
        intent.removeExtra("key_request_id")
        val app = this.getApplication() as HewyApp
        val sync = app.model.sync
        // Focus is set before the sync starts, so the sync already sees the focused request.
        sync._focusedKeyRequest.value = focus
        sync.syncNow()
    }

    /**
     * Asks for the screen lock (or a biometric) before something secret leaves the app; true once
     * the user passed it. A phone without a screen lock can't pass, so it answers false.
     */
    suspend fun unlock(title: String, reason: String): Boolean {
        val allowed = BiometricManager.Authenticators.BIOMETRIC_WEAK or BiometricManager.Authenticators.DEVICE_CREDENTIAL
        if (BiometricManager.from(this).canAuthenticate(allowed) != BiometricManager.BIOMETRIC_SUCCESS) return false
        return suspendCancellableCoroutine { done ->
            val prompt = BiometricPrompt(this, mainExecutor, `KeyActionsKt$unlock$2$prompt$1`(done))
            prompt.authenticate(
                BiometricPrompt.PromptInfo.Builder().setTitle(title).setSubtitle(reason).setAllowedAuthenticators(allowed).build(),
            )
            // The prompt goes when the caller is cancelled.
            done.invokeOnCancellation { prompt.cancelAuthentication() }
        }
    }
}
