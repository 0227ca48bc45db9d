package ai.brametra.android.model

import ai.brametra.android.HewyApp
import ai.brametra.android.R
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatDrawableManager
import androidx.appcompat.widget.ResourceManagerInternal
import androidx.appcompat.widget.ThemeUtils
import androidx.compose.runtime.ParcelableSnapshotMutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.core.graphics.ColorUtils
import androidx.datastore.preferences.core.MutablePreferences
import com.google.android.gms.cloudmessaging.Rpc
import com.google.android.gms.signin.SignInOptions
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController
import com.google.firebase.heartbeatinfo.HeartBeatInfo
import com.google.firebase.heartbeatinfo.HeartBeatInfoStorage
import com.google.firebase.inject.Provider
import com.google.firebase.installations.FirebaseInstallationsApi
import com.google.firebase.messaging.Metadata
import com.google.firebase.platforminfo.DefaultUserAgentPublisher
import java.net.Inet4Address
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Collections
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.flow.MutableStateFlow
import uniffi.hewy_core.TunnelMode
import uniffi.hewy_core.TunnelStatus

// The fields hold different things depending on the constructor used.
class Vpn {

    /**
     * Each method casts these fields to the types one particular constructor stores, so calling it
     * on an instance built another way throws ClassCastException.
     */
    @JvmField val context: Any?
    @JvmField val _state: Any?
    @JvmField val state: Any?
    @JvmField val _rows: Any?
    @JvmField val rows: Any?
    @JvmField var prefs: Any? = null

    constructor() {
        // Only the arrays in _state, rows and prefs are read, by getTintListForDrawableRes, and
        // only on instances built here.
        context = intArrayOf(R.drawable.abc_textfield_search_default_mtrl_alpha,
            R.drawable.abc_textfield_default_mtrl_alpha, R.drawable.abc_ab_share_pack_mtrl_alpha)
        _state = intArrayOf(R.drawable.abc_ic_commit_search_api_mtrl_alpha, R.drawable.abc_seekbar_tick_mark_material,
            R.drawable.abc_ic_menu_share_mtrl_alpha, R.drawable.abc_ic_menu_copy_mtrl_am_alpha,
            R.drawable.abc_ic_menu_cut_mtrl_alpha, R.drawable.abc_ic_menu_selectall_mtrl_alpha,
            R.drawable.abc_ic_menu_paste_mtrl_am_alpha)
        state = intArrayOf(R.drawable.abc_textfield_activated_mtrl_alpha,
            R.drawable.abc_textfield_search_activated_mtrl_alpha, R.drawable.abc_cab_background_top_mtrl_alpha,
            R.drawable.abc_text_cursor_material, R.drawable.abc_text_select_handle_left_mtrl,
            R.drawable.abc_text_select_handle_middle_mtrl, R.drawable.abc_text_select_handle_right_mtrl)
        _rows = intArrayOf(R.drawable.abc_popup_background_mtrl_mult, R.drawable.abc_cab_background_internal_bg,
            R.drawable.abc_menu_hardkey_panel_mtrl_mult)
        rows = intArrayOf(R.drawable.abc_tab_indicator_material, R.drawable.abc_textfield_search_material)
        prefs = intArrayOf(R.drawable.abc_btn_check_material, R.drawable.abc_btn_radio_material,
            R.drawable.abc_btn_check_material_anim, R.drawable.abc_btn_radio_material_anim)
    }

    constructor(context: HewyApp, model: AppModel?) {
        this.context = context
        _state = MutableStateFlow(State())
        state = _state
        val sharedPreferences = context.getSharedPreferences("vpn", Context.MODE_PRIVATE)
        prefs = sharedPreferences
        // A missing key gives an empty set, and the copy keeps the flow from holding the set
        // SharedPreferences returned.
        val keys = sharedPreferences.getStringSet("rows", null) ?: emptySet()
        _rows = MutableStateFlow(keys.toSet())
        rows = _rows
    }

    constructor(set: Set<*>?, state: String?, name: String?) {
        // A null set becomes the empty set, and the copy below keeps later changes to the caller's
        // set out of _state.
        context = if (set == null) Collections.EMPTY_SET else Collections.unmodifiableSet(set)
        val map = Collections.EMPTY_MAP
        this.state = state
        _rows = name
        rows = SignInOptions.zaa
        val set1 = HashSet<Any?>(context as Collection<*>)
        val iterator = map.values.iterator()
        if (iterator.hasNext()) {
            iterator.next()!!
            throw NullPointerException()
        }
        _state = Collections.unmodifiableSet(set1)
    }

    constructor(context: FirebaseApp, metadata: Metadata?, provider: Provider<*>?, rows: Provider<*>?,
        prefs: FirebaseInstallationsApi?) {
        val rpc = Rpc(context.applicationContext)
        this.context = context
        _state = metadata
        state = rpc
        _rows = provider
        this.rows = rows
        this.prefs = prefs
    }

    constructor(context: ComposableLambdaImpl?, label: String?, state: ParcelableSnapshotMutableState<*>,
        detail: String?, rows: String?, prefs: () -> Unit) {
        this.context = context
        _state = label
        this.state = state
        _rows = detail
        this.rows = rows
        this.prefs = prefs
    }

    /** Start the service on [server] in [mode], record the row, mirror state. */
    @Suppress("UNCHECKED_CAST")
    fun turnOn(server: String, mode: TunnelMode) {
        // Needs the HewyApp constructor, which stores the app, both flows and the
        // SharedPreferences.
        val app = context as HewyApp
        val rowsFlow = _rows as MutableStateFlow<Set<String>>
        // A server is recorded only once, and preferences are written only when the set actually
        // grows.
        if (!rowsFlow.value.contains(server)) {
            // The plus operator builds a new set, so the flow emits a fresh value and the stored
            // set is never mutated in place.
            rowsFlow.value = rowsFlow.value + server
            (prefs as SharedPreferences).edit().putStringSet("rows", rowsFlow.value).apply()
        }
        (_state as MutableStateFlow<State>).value = State(phase = Phase.CONNECTING, serverID = server, mode = mode)
        // State is published as CONNECTING before the service is asked to start.
        app.startService(Intent(app, HewyVpnService::class.java).setAction("start"))
    }

    enum class Phase {
        OFF,
        CONNECTING,
        ON,
        DISCONNECTING,
        ERROR,
    }

    internal fun networks(skips: List<String>): Pair<List<String>, List<String>> {
        // Throws if the system returns no ConnectivityManager.
        val connectivity = (context as HewyApp).getSystemService(ConnectivityManager::class.java)!!
        // With no active network or no link properties this is empty, and then every well-formed
        // skip goes to the first list.
        val addrs = connectivity.getLinkProperties(connectivity.activeNetwork)?.linkAddresses.orEmpty()
        // IPv4 only
        val local = addrs.filter { it.address is Inet4Address }
            .map { Cidr(it.address.hostAddress!!, it.prefixLength) }

        // malformed skips and skips on a local network go to the second list
        return skips
            .partition { d ->
                val c = d.split('/').takeIf { it.size == 2 }?.let { (net, p) -> p.toIntOrNull()?.takeIf { it in 0..32 }?.let { Cidr(net, it) } }
                c != null && local.none { l -> val p = minOf(c.prefix, l.prefix); (c.bits and if (p == 0) 0L else (0xFFFFFFFFL shl (32 - p)) and 0xFFFFFFFFL) == (l.bits and if (p == 0) 0L else (0xFFFFFFFFL shl (32 - p)) and 0xFFFFFFFFL) }
            }
    }

    /**
     * Needs the FirebaseApp constructor. Tasks.await blocks the calling thread, and it throws if
     * called on the main thread.
     */
    fun setDefaultAttributesToBundle(sender: String?, ok: Bundle, setApiKey: Boolean) {
        ok.putString("scope", "*")
        ok.putString("sender", sender)
        ok.putString("subtype", sender)
        val app = context as FirebaseApp
        ok.putString("gmp_app_id", app.options.applicationId)
        val metadata = _state as Metadata
        ok.putString("gmsv", Integer.toString(metadata.gmsVersionCode))
        ok.putString("osv", Integer.toString(Build.VERSION.SDK_INT))
        ok.putString("app_ver", metadata.appVersionCode)
        // The version name is filled in lazily, under the metadata lock so concurrent callers
        // populate it once.
        val appVersionName = synchronized(metadata) {
            if (metadata.appVersionName == null) {
                metadata.populateAppVersionInfo()
            }
            metadata.appVersionName
        }
        ok.putString("app_ver_name", appVersionName)
        val name = app.name
        // The SHA-1 of the app name is 20 bytes, so URL-safe unpadded Base64 gives 27 characters.
        val hash1 = try { Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(name.toByteArray()), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP) } catch (e: NoSuchAlgorithmException) { "[HASH-ERROR]" }
        ok.putString("firebase-app-name-hash", hash1)

        if (setApiKey) { ok.putString("Goog-Api-Key", app.options.apiKey) }
        // A failed or empty token is only logged, and the bundle goes out without the auth header.
        try {
            val getToken = (prefs as FirebaseInstallationsApi).getToken(false)
            val string = Tasks.await(getToken).token
            if (!TextUtils.isEmpty(string)) {
                ok.putString("Goog-Firebase-Installations-Auth", string)
            } else {
                Log.w("FirebaseMessaging", "FIS auth token is empty")
            }
        } catch (e: InterruptedException) {
            Log.e("FirebaseMessaging", "Failed to get FIS auth token", e)
        } catch (e: ExecutionException) {
            Log.e("FirebaseMessaging", "Failed to get FIS auth token", e)
        }
        val id = (prefs as FirebaseInstallationsApi).id
        // Unlike the token, failures here propagate to the caller.
        ok.putString("appid", Tasks.await(id))
        ok.putString("cliv", "fcm-26.0.0")
        // Heartbeat headers are added only when both providers yield a value.
        val get = (rows as Provider<*>).get() as HeartBeatInfo?
        val get2 = (_rows as Provider<*>).get() as DefaultUserAgentPublisher?
        if (get != null && get2 != null) {
            val impl = get as DefaultHeartBeatController
            // heart beat kinds are 1-based, 1 meaning nothing to send; the log type sent is the kind minus one
            val heartBeat = synchronized(impl) {
                val now = System.currentTimeMillis()
                val heartBeatInfoStorage = impl.storageProvider.get() as HeartBeatInfoStorage
                val shouldSend = synchronized(heartBeatInfoStorage) {
                    heartBeatInfoStorage.shouldSendSdkHeartBeat(HeartBeatInfoStorage.GLOBAL, now)
                }
                // Sending stamps today's date, so storage decides whether a later call still has
                // something to send.
                if (shouldSend) {
                    synchronized(heartBeatInfoStorage) {
                        val formattedDate = HeartBeatInfoStorage.getFormattedDate(System.currentTimeMillis())
                        heartBeatInfoStorage.firebaseDataStore.editSync { preferences: MutablePreferences ->
                            preferences[HeartBeatInfoStorage.LAST_STORED_DATE] = formattedDate
                        }
                    }
                    // Kind 3 maps to log type "2" below. When nothing is due, kind 1 skips both
                    // headers.
                    3
                } else {
                    1
                }
            }
            if (heartBeat != 1) {
                val i = when (heartBeat) {
                    2 -> 1
                    3 -> 2
                    else -> throw NullPointerException()
                }
                ok.putString("Firebase-Client-Log-Type", Integer.toString(i))
                ok.putString("Firebase-Client", get2.userAgent)
            }
        }
    }

    /**
     * A new State is OFF with no server, mode, status, skips or problem.
     */
    data class State(val phase: Phase = Phase.OFF,
                 val serverID: String? = null,
                 val mode: TunnelMode? = null,
                 val status: TunnelStatus? = null,
                 val skipped: List<String> = emptyList(),
                 val problem: String? = null
                 )

    companion object {
        @JvmStatic
        fun arrayContains(array: IntArray, resid: Int): Boolean {
            for (value in array) {
                if (value == resid) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun createButtonColorStateList(context: Context, baseColor: Int): ColorStateList {
            // ColorStateList returns the first matching state set, so the empty set must stay last
            // as the catch-all.
            val mText = IntArray(4)
            val colorStates = arrayOfNulls<IntArray>(4)
            val colorPressedHighlight = ThemeUtils.getThemeAttrColor(context, R.attr.colorControlHighlight)
            mText[0] = ThemeUtils.getDisabledThemeAttrColor(context, R.attr.colorButtonNormal)
            colorStates[0] = ThemeUtils.DISABLED_STATE_SET
            // Pressed and focused both draw the control highlight over the base color.
            mText[1] = ColorUtils.compositeColors(colorPressedHighlight, baseColor)
            colorStates[1] = ThemeUtils.PRESSED_STATE_SET
            mText[2] = ColorUtils.compositeColors(colorPressedHighlight, baseColor)
            colorStates[2] = ThemeUtils.FOCUSED_STATE_SET
            mText[3] = baseColor
            colorStates[3] = ThemeUtils.EMPTY_STATE_SET
            return ColorStateList(colorStates, mText)
        }

        @JvmStatic
        fun getRatingBarLayerDrawable(
            resourceManager: ResourceManagerInternal,
            context: Context,
            dimenResId: Int): LayerDrawable {
            val dimen = context.resources.getDimensionPixelSize(dimenResId)
            val results = resourceManager.getDrawable(context, R.drawable.abc_star_black_48dp)
            val results2 = resourceManager.getDrawable(context, R.drawable.abc_star_half_black_48dp)

            val firstDrawable: BitmapDrawable
            val tiledDrawable: BitmapDrawable
            // A bitmap already at the target size is reused. Anything else is drawn into a
            // dimen-by-dimen ARGB_8888 bitmap.
            if (results is BitmapDrawable && results.getIntrinsicWidth() == dimen && results.getIntrinsicHeight() == dimen) {
                firstDrawable = results
                tiledDrawable = BitmapDrawable(results.getBitmap())
            } else {
                val tileBitmap = Bitmap.createBitmap(dimen, dimen, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(tileBitmap)
                results.setBounds(0, 0, dimen, dimen)
                results.draw(canvas)
                firstDrawable = BitmapDrawable(tileBitmap)
                tiledDrawable = BitmapDrawable(tileBitmap)
            }
            // Only the progress layer repeats horizontally, so one star tile fills the rated
            // width.
            tiledDrawable.setTileModeX(Shader.TileMode.REPEAT)

            val secondDrawable = if (results2 is BitmapDrawable && results2.getIntrinsicWidth() == dimen && results2.getIntrinsicHeight() == dimen) {
                results2
            } else {
                val tileBitmap2 = Bitmap.createBitmap(dimen, dimen, Bitmap.Config.ARGB_8888)
                val canvas2 = Canvas(tileBitmap2)
                results2.setBounds(0, 0, dimen, dimen)
                results2.draw(canvas2)

                BitmapDrawable(tileBitmap2)
            }
            val arrayDrawable = LayerDrawable(arrayOf<Drawable>(firstDrawable, secondDrawable, tiledDrawable))
            // Layer order and ids go together. The background is the full star, secondaryProgress
            // the half star, and progress the tiled star.
            arrayDrawable.setId(0, android.R.id.background)
            arrayDrawable.setId(1, android.R.id.secondaryProgress)
            arrayDrawable.setId(2, android.R.id.progress)
            return arrayDrawable
        }

        @JvmStatic
        fun setPorterDuffColorFilter(
            drawable: Drawable,
            color: Int,
            mode: PorterDuff.Mode?
        ) {
        // Mutating first keeps the filter off other drawables sharing the same constant state.
        val mutate = drawable.mutate()
        // A null mode falls back to AppCompat's default mode.
        val mode = mode ?: AppCompatDrawableManager.DEFAULT_MODE
        val filter =
            synchronized(AppCompatDrawableManager::class.java) { ResourceManagerInternal.getPorterDuffColorFilter(color, mode) }
        mutate.setColorFilter(filter)
    }
    }

            /**
             * The first matching branch wins, and unknown ids give null. The array branches need
             * an instance from the no-argument constructor.
             */
            fun getTintListForDrawableRes(context: Context, @DrawableRes resId: Int): ColorStateList? {
        var tintList: ColorStateList?
        if (resId == R.drawable.abc_edit_text_material) {
            tintList = AppCompatResources.getColorStateList(context, R.color.abc_tint_edittext)
        } else if (resId == R.drawable.abc_switch_track_mtrl_alpha) {
            tintList = AppCompatResources.getColorStateList(context, R.color.abc_tint_switch_track)
        } else if (resId == R.drawable.abc_switch_thumb_material) {
            val states = arrayOfNulls<IntArray>(3)
            val colors = IntArray(3)
            val thumbColor = ThemeUtils.getThemeAttrColorStateList(context, R.attr.colorSwitchThumbNormal)
            // A stateful theme color supplies its own disabled color. Otherwise the disabled color
            // is derived from the theme attribute.
            if (thumbColor != null && thumbColor.isStateful) {
                states[0] = ThemeUtils.DISABLED_STATE_SET
                colors[0] = thumbColor.getColorForState(ThemeUtils.DISABLED_STATE_SET, 0)
                states[1] = ThemeUtils.CHECKED_STATE_SET
                colors[1] = ThemeUtils.getThemeAttrColor(context, R.attr.colorControlActivated)
                states[2] = ThemeUtils.EMPTY_STATE_SET
                colors[2] = thumbColor.getDefaultColor()
            } else {
                states[0] = ThemeUtils.DISABLED_STATE_SET
                colors[0] = ThemeUtils.getDisabledThemeAttrColor(context, R.attr.colorSwitchThumbNormal)
                states[1] = ThemeUtils.CHECKED_STATE_SET
                colors[1] = ThemeUtils.getThemeAttrColor(context, R.attr.colorControlActivated)
                states[2] = ThemeUtils.EMPTY_STATE_SET
                colors[2] = ThemeUtils.getThemeAttrColor(context, R.attr.colorSwitchThumbNormal)
            }
            tintList = ColorStateList(states, colors)
        } else if (resId == R.drawable.abc_btn_default_mtrl_shape) {
            tintList = createButtonColorStateList(context, ThemeUtils.getThemeAttrColor(context, R.attr.colorButtonNormal))
        } else if (resId == R.drawable.abc_btn_borderless_material) {
            tintList = createButtonColorStateList(context, Color.TRANSPARENT)
        } else if (resId == R.drawable.abc_btn_colored_material) {
            tintList = createButtonColorStateList(context, ThemeUtils.getThemeAttrColor(context, R.attr.colorAccent))
        } else if (resId == R.drawable.abc_spinner_mtrl_am_alpha || resId == R.drawable.abc_spinner_textfield_background_material) {
            tintList = AppCompatResources.getColorStateList(context, R.color.abc_tint_spinner)
        } else if (arrayContains(_state as IntArray, resId)) {
            tintList = ThemeUtils.getThemeAttrColorStateList(context, R.attr.colorControlNormal)
        } else if (arrayContains(rows as IntArray, resId)) {
            tintList = AppCompatResources.getColorStateList(context, R.color.abc_tint_default)
        } else if (arrayContains(prefs as IntArray, resId)) {
            tintList = AppCompatResources.getColorStateList(context, R.color.abc_tint_btn_checkable)
        } else if (resId == R.drawable.abc_seekbar_thumb_material) {
            tintList = AppCompatResources.getColorStateList(context, R.color.abc_tint_seek_thumb)
        } else {
            tintList = null
        }
        return tintList
    }
}
