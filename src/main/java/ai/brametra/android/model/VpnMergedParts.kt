/*
 * Supplies AppCompat-style tint and drawable helpers, plus a holder class whose six fields mean
 * different things depending on which constructor built it. The file-wide suppressions let the
 * code reach AppCompat classes and resources kept internal to that library, such as ThemeUtils and
 * ResourceManagerInternal. The companion builds color state lists, rating-bar layers and color
 * filters from the current theme. getTintListForDrawableRes maps a drawable id to its tint by
 * checking fixed ids and three of the id arrays the no-argument constructor fills. That method
 * works only on an instance made with that constructor.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")

package ai.brametra.android.model

import androidx.appcompat.R
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatDrawableManager
import androidx.appcompat.widget.ResourceManagerInternal
import androidx.appcompat.widget.ThemeUtils
import androidx.compose.runtime.ParcelableSnapshotMutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.core.graphics.ColorUtils
import com.google.android.gms.signin.SignInOptions
import java.util.Collections

/**
 * Code of other classes that was merged into [Vpn]: AppCompat's tint tables (which read the
 * library's own resources), Google sign-in's scope set, and the draft chat's input holder. The
 * fields hold different things depending on the constructor used.
 */
class VpnMergedParts {

    /**
     * These are typed Any? because each constructor stores something different: drawable id
     * arrays, sets and strings, or a Compose lambda, state and callback.
     */
    @JvmField val context: Any?
    @JvmField val _state: Any?
    @JvmField val state: Any?
    @JvmField val _rows: Any?
    @JvmField val rows: Any?
    @JvmField var prefs: Any? = null

    /**
     * Fills all six fields with IntArrays of AppCompat drawable ids; getTintListForDrawableRes
     * later reads _state, rows and prefs as those arrays.
     */
    constructor() {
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

    /**
     * A null set becomes the shared empty set; otherwise context wraps the caller's set without
     * copying it, so later changes to that set show through.
     */
    constructor(set: Set<*>?, state: String?, name: String?) {
        context = if (set == null) Collections.EMPTY_SET else Collections.unmodifiableSet(set)
        val map = Collections.EMPTY_MAP
        this.state = state
        _rows = name
        rows = SignInOptions.zaa
        // _state gets its own HashSet copy, so unlike context it does not follow later changes to
        // the caller's set.
        val set1 = HashSet<Any?>(context as Collection<*>)
        val iterator = map.values.iterator()
        if (iterator.hasNext()) {
            iterator.next()!!
            throw NullPointerException()
        }
        _state = Collections.unmodifiableSet(set1)
    }

    /**
     * Stores each argument as given; prefs here holds a callback rather than an id array.
     */
    constructor(context: ComposableLambdaImpl?, label: String?, state: ParcelableSnapshotMutableState<*>,
        detail: String?, rows: String?, prefs: () -> Unit) {
        this.context = context
        _state = label
        this.state = state
        _rows = detail
        this.rows = rows
        this.prefs = prefs
    }

    companion object {
        // ThemeUtils' state sets, which the library keeps to its own package.
        private val DISABLED_STATE_SET = intArrayOf(-android.R.attr.state_enabled)
        private val PRESSED_STATE_SET = intArrayOf(android.R.attr.state_pressed)
        private val FOCUSED_STATE_SET = intArrayOf(android.R.attr.state_focused)
        private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)
        /**
         * Placed last in each list because it matches every state: ColorStateList takes the first
         * entry that matches, so anything after it would never apply.
         */
        private val EMPTY_STATE_SET = IntArray(0)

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
            val mText = IntArray(4)
            val colorStates = arrayOfNulls<IntArray>(4)
            val colorPressedHighlight = ThemeUtils.getThemeAttrColor(context, R.attr.colorControlHighlight)
            mText[0] = ThemeUtils.getDisabledThemeAttrColor(context, R.attr.colorButtonNormal)
            colorStates[0] = DISABLED_STATE_SET
            mText[1] = ColorUtils.compositeColors(colorPressedHighlight, baseColor)
            colorStates[1] = PRESSED_STATE_SET
            mText[2] = ColorUtils.compositeColors(colorPressedHighlight, baseColor)
            colorStates[2] = FOCUSED_STATE_SET
            mText[3] = baseColor
            colorStates[3] = EMPTY_STATE_SET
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
            // A bitmap star that already has the exact size is reused. Any other drawable is drawn
            // into a new ARGB bitmap of that size.
            if (results is BitmapDrawable && results.getIntrinsicWidth() == dimen && results.getIntrinsicHeight() == dimen) {
                firstDrawable = results
                // In the other branch, the first layer and the tiled layer are two BitmapDrawables
                // over one shared bitmap.
                tiledDrawable = BitmapDrawable(results.getBitmap())
            } else {
                val tileBitmap = Bitmap.createBitmap(dimen, dimen, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(tileBitmap)
                results.setBounds(0, 0, dimen, dimen)
                results.draw(canvas)
                firstDrawable = BitmapDrawable(tileBitmap)
                tiledDrawable = BitmapDrawable(tileBitmap)
            }
            // Repeats only along the width, so a wider bar shows more stars in a single row.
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
            // Layer order matters: index 0 is the background, 1 the secondary progress and 2 the
            // progress, matching the setId calls below.
            val arrayDrawable = LayerDrawable(arrayOf<Drawable>(firstDrawable, secondDrawable, tiledDrawable))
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
        // mutate() keeps the filter from changing other drawables that share this one's constant
        // state.
        val mutate = drawable.mutate()
        // A null mode falls back to AppCompat's default mode, SRC_IN.
        val mode = mode ?: PorterDuff.Mode.SRC_IN
        // The filter lookup is done while holding the AppCompatDrawableManager class lock, which
        // orders it with any other code that locks on that class.
        val filter =
            synchronized(AppCompatDrawableManager::class.java) { ResourceManagerInternal.getPorterDuffColorFilter(color, mode) }
        mutate.setColorFilter(filter)
    }
    }

            /**
             * Checks resId against fixed ids and then the id arrays in order, and the first match
             * wins; an id found nowhere yields null. It needs an instance from the no-argument
             * constructor, because the casts below fail on the other field contents.
             */
            fun getTintListForDrawableRes(context: Context, @DrawableRes resId: Int): ColorStateList? {
        var tintList: ColorStateList?
        if (resId == R.drawable.abc_edit_text_material) {
            tintList = AppCompatResources.getColorStateList(context, R.color.abc_tint_edittext)
        } else if (resId == R.drawable.abc_switch_track_mtrl_alpha) {
            tintList = AppCompatResources.getColorStateList(context, R.color.abc_tint_switch_track)
        } else if (resId == R.drawable.abc_switch_thumb_material) {
            // The switch thumb uses three states: disabled, checked, then everything else, with
            // checked taking the theme's activated color.
            val states = arrayOfNulls<IntArray>(3)
            val colors = IntArray(3)
            val thumbColor = ThemeUtils.getThemeAttrColorStateList(context, R.attr.colorSwitchThumbNormal)
            // A stateful thumb color gives its own disabled and default colors. A plain thumb
            // color is derived from the theme attribute instead.
            if (thumbColor != null && thumbColor.isStateful) {
                states[0] = DISABLED_STATE_SET
                colors[0] = thumbColor.getColorForState(DISABLED_STATE_SET, 0)
                states[1] = CHECKED_STATE_SET
                colors[1] = ThemeUtils.getThemeAttrColor(context, R.attr.colorControlActivated)
                states[2] = EMPTY_STATE_SET
                colors[2] = thumbColor.getDefaultColor()
            } else {
                states[0] = DISABLED_STATE_SET
                colors[0] = ThemeUtils.getDisabledThemeAttrColor(context, R.attr.colorSwitchThumbNormal)
                states[1] = CHECKED_STATE_SET
                colors[1] = ThemeUtils.getThemeAttrColor(context, R.attr.colorControlActivated)
                states[2] = EMPTY_STATE_SET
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
