package ai.brametra.android

import ai.brametra.android.model.BillingReturn
import ai.brametra.android.model.UpdateState
import ai.brametra.android.ui.from

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.view.MenuItem
import android.view.View

import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.datastore.core.AtomicInt
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentActivity.HostCallbacks
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManagerImpl
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.loader.app.LoaderManager

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import java.io.FileDescriptor
import java.io.PrintWriter
import java.lang.ref.WeakReference
import java.net.URI

// Hosts fragments on top of ComponentActivity the way FragmentActivity does.
class MainActivity: ComponentActivity() {
    val mFragments: AtomicInt
    val mFragmentLifecycleRegistry: LifecycleRegistry
    var mCreated: Boolean = false
    var mResumed: Boolean = false
    var mStopped: Boolean = true

    val opening = MutableStateFlow<String?>(null)  // session id asked for by an incoming intent

    init {
        this.mFragments = AtomicInt(HostCallbacks(this), 25.toByte())
        this.mFragmentLifecycleRegistry = LifecycleRegistry(this)
        // The saved lifecycle entry is always an empty Bundle; the key is registered only so the
        // entry exists.
        this.savedStateRegistry.registerSavedStateProvider("android:support:lifecycle") {
            this.onSaveInstanceStateLifecycle()
        }
        // These listeners are registered in the constructor, so they are in place before onCreate
        // runs.
        this.addOnConfigurationChangedListener { onConfigurationChangedFragments(it) }
        this.addOnNewIntentListener { onNewIntentFragments(it) }
        this.addOnContextAvailableListener { context -> this.onContextAvailableFragments(context) }
    }

    private fun onSaveInstanceStateLifecycle(): Bundle {
        return Bundle()
    }

    private fun onConfigurationChangedFragments(config: Configuration) {
        this.mFragments.noteStateNotSaved()
    }

    private fun onNewIntentFragments(intent: Intent) {
        this.mFragments.noteStateNotSaved()
    }

    private fun onContextAvailableFragments(context: Context) {
        this.mFragments.noteStateNotSaved()
    }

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

    override fun dump(prefix: String, fd: FileDescriptor?, writer: PrintWriter, args: Array<String>?) {
        super.dump(prefix, fd, writer, args)
        // If the first argument is one of these modes and the API level supports it, only the base
        // dump is written and the fragment state is skipped.
        if (if (args != null && args.size != 0) {
                when (args[0]) {
                    "--translation" -> Build.VERSION.SDK_INT >= 31
                    "--dump-dumpable" -> Build.VERSION.SDK_INT >= 33
                    "--list-dumpables" -> Build.VERSION.SDK_INT >= 33
                    "--contentcapture" -> true
                    "--autofill" -> true
                    else -> false
                }
            } else {
                false
            }
        ) return
        writer.print(prefix)
        writer.print("Local FragmentActivity ")
        writer.print(Integer.toHexString(System.identityHashCode(this)))
        writer.println(" State:")
        val childPrefix = "$prefix  "
        writer.print(childPrefix)
        writer.print("mCreated=")
        writer.print(this.mCreated)
        writer.print(" mResumed=")
        writer.print(this.mResumed)
        writer.print(" mStopped=")
        writer.print(this.mStopped)
        if (this.getApplication() != null) {
            LoaderManager.getInstance(this).dump(childPrefix, fd, writer, args)
        }
        val hostCallbacks = this.mFragments.delegate as HostCallbacks
        hostCallbacks.fragmentManager.dump(prefix, fd, writer, args)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        this.mFragments.noteStateNotSaved()
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen is installed before super.onCreate, which runs inside
        // onCreateFragmentActivity.
        installSplashScreen()
        onCreateFragmentActivity(savedInstanceState)
        val defaultScrim = 0x00000000
        // The scrim is fully transparent in both light and dark themes.
        val statusBarStyle = SystemBarStyle.auto(defaultScrim, defaultScrim)
        enableEdgeToEdge(statusBarStyle)
        val app = this.getApplication() as HewyApp
        val model = app.model
        // The model holds the activity only weakly, so it does not keep a destroyed activity
        // alive.
        model.activity = WeakReference(this)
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

    fun onCreateFragmentActivity(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.mFragmentLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        val hostCallbacks = this.mFragments.delegate as HostCallbacks
        val manager = hostCallbacks.fragmentManager
        // The manager's saved and stopped flags are cleared before each dispatch, so the state
        // change is not blocked by state saved earlier.
        manager.mStateSaved = false
        manager.mStopped = false
        manager.mNonConfig.mIsStateSaved = false
        manager.dispatchStateChange(1)
    }

    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {
        val hostCallbacks = this.mFragments.delegate as HostCallbacks
        val container = hostCallbacks.fragmentManager.mLayoutInflaterFactory
            .onCreateView(null, name, context, attrs) as FragmentContainerView?
        return container ?: super.onCreateView(name, context, attrs)
    }

    override fun onDestroy() {
        super.onDestroy()
        val hostCallbacks = this.mFragments.delegate as HostCallbacks
        hostCallbacks.fragmentManager.dispatchDestroy()
        this.mFragmentLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    override fun onMenuItemSelected(featureId: Int, item: MenuItem): Boolean {
        if (super.onMenuItemSelected(featureId, item)) return true
        if (featureId == 6) {
            val hostCallbacks = this.mFragments.delegate as HostCallbacks
            return hostCallbacks.fragmentManager.dispatchContextItemSelected()
        }
        return false
    }

    // Intents delivered to the running activity carry the same extras as the launch intent.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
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

    override fun onPause() {
        super.onPause()
        // mResumed is cleared right after super.onPause, before the fragments are moved down.
        this.mResumed = false
        val hostCallbacks = this.mFragments.delegate as HostCallbacks
        val manager = hostCallbacks.fragmentManager
        if (manager.mTransitioningOp != null) {
            manager.cancelBackStackTransition()
        }
        manager.dispatchStateChange(5)
        this.mFragmentLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    }

    override fun onPostResume() {
        super.onPostResume()
        this.mFragmentLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        val hostCallbacks = this.mFragments.delegate as HostCallbacks
        val manager = hostCallbacks.fragmentManager
        manager.mStateSaved = false
        manager.mStopped = false
        manager.mNonConfig.mIsStateSaved = false
        manager.dispatchStateChange(7)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        this.mFragments.noteStateNotSaved()
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    // Once the app may install packages, carry on with the update that was waiting for that
    // permission. A no-op on ordinary resumes.
    override fun onResume() {
        // This has to run first so that super.onResume is always called, even when no update is
        // waiting.
        onResumeFragmentActivity()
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

    fun onResumeFragmentActivity() {
        this.mFragments.noteStateNotSaved()
        super.onResume()
        this.mResumed = true
        val hostCallbacks = this.mFragments.delegate as HostCallbacks
        hostCallbacks.fragmentManager.execPendingActions(true)
    }

    override fun onStart() {
        this.mFragments.noteStateNotSaved()
        val tee = this.mFragments
        val hostCallbacks = tee.delegate as FragmentActivity.HostCallbacks
        super.onStart()
        this.mStopped = false
        // The first-start dispatch happens only once per activity instance. Later starts go
        // straight to the pending actions and the start dispatch.
        if (!this.mCreated) {
            this.mCreated = true
            val manager = hostCallbacks.fragmentManager
            manager.mStateSaved = false
            manager.mStopped = false
            manager.mNonConfig.mIsStateSaved = false
            manager.dispatchStateChange(4)
        }
        // Pending fragment transactions run before the start dispatch.
        hostCallbacks.fragmentManager.execPendingActions(true)
        this.mFragmentLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        val manager = hostCallbacks.fragmentManager
        manager.mStateSaved = false
        manager.mStopped = false
        manager.mNonConfig.mIsStateSaved = false
        manager.dispatchStateChange(5)
    }

    override fun onStateNotSaved() {
        this.mFragments.noteStateNotSaved()
    }

    override fun onStop() {
        super.onStop()
        this.mStopped = true
        // Move every started fragment back to CREATED until nothing changes.
        do {
            val impl = this.mFragments.delegate as HostCallbacks
        } while (markState(impl.fragmentManager))
        val hostCallbacks = this.mFragments.delegate as HostCallbacks
        val manager = hostCallbacks.fragmentManager
        manager.mStopped = true
        // The state is marked as saved here, after fragments have been lowered and before the stop
        // dispatch.
        manager.mNonConfig.mIsStateSaved = true
        manager.dispatchStateChange(4)
        this.mFragmentLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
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

    override fun onCreateView(view: View?, name: String, context: Context, attrs: AttributeSet): View? {
        val hostCallbacks = this.mFragments.delegate as HostCallbacks
        val container = hostCallbacks.fragmentManager.mLayoutInflaterFactory
            .onCreateView(view, name, context, attrs) as FragmentContainerView?
        return container ?: super.onCreateView(view, name, context, attrs)
    }

    companion object {
        @JvmStatic
        fun markState(manager: FragmentManagerImpl): Boolean {
            var changed = false
            for (obj in manager.mFragmentStore.getFragments()) {
                val fragment = obj as Fragment?
                if (fragment == null) continue
                val host = fragment.mHost
                // Child fragments are handled before their parent, but only for a fragment whose
                // host has a non-null `this$0`.
                if (host?.`this$0` != null) {
                    changed = changed or markState(fragment.getChildFragmentManager())
                }
                val viewLifecycleOwner = fragment.mViewLifecycleOwner
                val state = Lifecycle.State.STARTED
                val stateCreated = Lifecycle.State.CREATED
                if (viewLifecycleOwner != null) {
                    // This is called before the view lifecycle's registry is read.
                    viewLifecycleOwner.initialize()
                    // Both STARTED and RESUMED count here. Anything already at or below CREATED is
                    // left alone.
                    if (viewLifecycleOwner.mLifecycleRegistry.state.compareTo(state) >= 0) {
                        fragment.mViewLifecycleOwner!!.mLifecycleRegistry.setCurrentState(stateCreated)
                        changed = true
                    }
                }
                if (fragment.mLifecycleRegistry.state.compareTo(state) >= 0) {
                    fragment.mLifecycleRegistry.setCurrentState(stateCreated)
                    changed = true
                }
            }
            return changed
        }
    }
}
