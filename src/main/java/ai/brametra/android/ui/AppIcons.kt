/*
 * Hands the screens Material icons from the Compose icon sets, each through a static getter that
 * JVM-side callers can reach without going through the object's instance. Three of the icons also
 * have a Kotlin property that only delegates to its getter, so both ways give the same vector. The
 * nullable fields start as null, and nothing here ever writes them.
 */
package ai.brametra.android.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Flag
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Terminal
import androidx.compose.material.icons.outlined.Key
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.MoveUp
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The material icons the screens draw, where R8 had merged them into other holders (kotlin.math's
 * MathKt, MainActivityKt, the outlined DnsKt). Files that name those holders import this object under that name. The
 * `_` fields are the caches of icons a screen builds itself on first use.
 */
object AppIcons {
    /**
     * The auto-mirrored arrow flips in right-to-left layouts, unlike the filled one.
     */
    @JvmStatic fun getArrowBack(): ImageVector = Icons.AutoMirrored.Filled.ArrowBack

    /**
     * Without the JvmName, this property's getter would compile to getArrowBack(), the same
     * signature as the function above, and the two would clash.
     */
    val arrowBack: ImageVector @JvmName("arrowBackIcon") get() = getArrowBack()

    @JvmStatic fun getCheck(): ImageVector = Icons.Filled.Check

    @JvmStatic fun getCheckCircle(): ImageVector = Icons.Filled.CheckCircle

    @JvmStatic fun getArrowUpward(): ImageVector = Icons.Filled.ArrowUpward

    @JvmStatic fun getMoreVert(): ImageVector = Icons.Filled.MoreVert

    /**
     * Renamed for the same clash with getMoreVert().
     */
    val moreVert: ImageVector @JvmName("moreVertIcon") get() = getMoreVert()

    @JvmStatic fun getMoreHoriz(): ImageVector = Icons.Filled.MoreHoriz

    @JvmStatic fun getKeyboardArrowDown(): ImageVector = Icons.Filled.KeyboardArrowDown

    /**
     * Renamed for the same clash with getKeyboardArrowDown().
     */
    val keyboardArrowDown: ImageVector @JvmName("keyboardArrowDownIcon") get() = getKeyboardArrowDown()

    @JvmStatic fun getKeyboardArrowRight(): ImageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight

    @JvmStatic fun getRefresh(): ImageVector = Icons.Filled.Refresh

    @JvmStatic fun getFlag(): ImageVector = Icons.Filled.Flag

    @JvmStatic fun getLock(): ImageVector = Icons.Outlined.Lock

    @JvmStatic fun getMoveUp(): ImageVector = Icons.Outlined.MoveUp

    /**
     * No getTerminal() function exists here, so the default getter name is free and needs no
     * JvmName.
     */
    val Terminal: ImageVector get() = Icons.Filled.Terminal

    /**
     * As a JvmField on an object this is a static field, read and written directly with no getter;
     * it stays null until a caller assigns it.
     */
    @JvmField var _error: ImageVector? = null

    @JvmField var _info: ImageVector? = null

    @JvmField var _contentCopy: ImageVector? = null

    @JvmField var _moreHoriz: ImageVector? = null

    @JvmField var _download: ImageVector? = null

    @JvmField var _filterList: ImageVector? = null

    val add: ImageVector get() = Icons.Filled.Add

    val key: ImageVector get() = Icons.Outlined.Key
}
