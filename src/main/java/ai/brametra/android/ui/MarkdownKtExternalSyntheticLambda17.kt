/*
 * Renders one of many small Compose elements from a single Function2 class, choosing the element
 * by a byte id and wiring the same stored click callback into it. invoke receives a Composer and
 * an Int of changed flags and derives a skip decision from those flags. It then either emits a
 * TextButton, an IconButton, an ExtendedFloatingActionButton or a TopAppBar, or skips the group.
 * Button content comes from prebuilt lambdas on ComposableSingletonsCommonKt. The TopAppBar
 * branches build a second instance of this class with another id and pass it, remembered under a
 * fixed key, into the bar, so the one callback also reaches the nested button.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import androidx.compose.material3.AppBarKt
import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Expect_jvmKt

/**
 * Both fields are set once from the constructor and read on every invoke, so an instance always
 * renders the same kind of element for the same callback. Ids 0 through 28 have their own branch.
 * Any other byte value, including negatives and 29, lands in the fallback branch.
 */
class `MarkdownKt$$ExternalSyntheticLambda17`(onClick: Function0<*>, classId: Byte) : Function2<Any?, Any?, Any?> {
    // Selects which composable this shared lambda class renders.
    @JvmField
    val classId: Byte = classId

    /**
     * Click callback shared by all branches: it is given to each button as its onClick and copied
     * into the nested instance that each TopAppBar branch creates.
     */
    @JvmField
    val onClick: Function0<*> = onClick

    /**
     * Called with the composer as o and the changed flags as o1. o must be a Composer that is also
     * a GapComposer and o1 must be an Int, or the casts throw ClassCastException. Every branch
     * returns Unit.
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        val b = classId
        // The TopAppBar branches pass this local into new nested instances, so the nested button
        // calls exactly the callback this instance holds.
        val function = onClick
        val unit = Unit
        // Fallback for the flags test in each branch: z1 ends up false only when the low two flag
        // bits equal 2.
        val z = false
        // Branches differ only in which composable they emit and which singleton lambdas they
        // pass. The cast, flag and skip steps are the same in every branch.
        when (b.toInt()) {
            // Ids 0, 1, 2, 3, 9, 11, 13, 24, 25 and 26 emit a TextButton with the stored callback.
            // Only the content lambda taken from ComposableSingletonsCommonKt differs between
            // them.
            0 -> {
                val composer = o as Composer
                val intValue = o1 as Int
                // Worked example: flags 6 gives 6 and 3 = 2, so z1 is false. Flags 7 gives 3 and
                // flags 0 gives 0, and both of these make z1 true.
                val z1 = if ((intValue and 3) != 2) true else z
                // Lowest flag bit, passed with z1 to shouldExecute. For flags 6 it is 0; for flags
                // 7 it is 1.
                val i = intValue and 1
                // shouldExecute and skipToGroupEnd are both called on this GapComposer view of the
                // same composer object.
                val composer1 = composer as GapComposer
                // When shouldExecute returns true the element is emitted. Otherwise skipToGroupEnd
                // lets the composer keep the output of the earlier composition for this group
                // instead of rebuilding it.
                if (composer1.shouldExecute(i, z1)) {
                    val impl: ComposableLambdaImpl = ComposableSingletonsCommonKt.`_lambda$_678894125`
                    // The trailing integers are the same fixed pair in every TextButton branch, so
                    // changing them for one branch means checking all ten.
                    CardKt.TextButton(onClick, null, false, null, null, null, impl, composer1, 805306368, 510)
                } else {
                    // Skipping emits nothing new and still returns Unit like the emitting path.
                    composer1.skipToGroupEnd()
                }
                return unit
            }
            1 -> {
                val composer = o as Composer
                val intValue = o1 as Int
                val z1 = if ((intValue and 3) != 2) true else z
                val i = intValue and 1
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(i, z1)) {
                    val impl: ComposableLambdaImpl = ComposableSingletonsCommonKt.`lambda$1483792689`
                    CardKt.TextButton(onClick, null, false, null, null, null, impl, composer1, 805306368, 510)
                } else {
                    composer1.skipToGroupEnd()
                }
                return unit
            }
            2 -> {
                val composer = o as Composer
                val intValue = o1 as Int
                val z1 = if ((intValue and 3) != 2) true else z
                val i = intValue and 1
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(i, z1)) {
                    val impl: ComposableLambdaImpl = ComposableSingletonsCommonKt.`_lambda$_1205944294`
                    CardKt.TextButton(onClick, null, false, null, null, null, impl, composer1, 805306368, 510)
                } else {
                    composer1.skipToGroupEnd()
                }
                return unit
            }
            3 -> {
                val composer = o as Composer
                val intValue = o1 as Int
                val z1 = if ((intValue and 3) != 2) true else z
                val i = intValue and 1
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(i, z1)) {
                    val impl: ComposableLambdaImpl = ComposableSingletonsCommonKt.`lambda$444760601`
                    CardKt.TextButton(onClick, null, false, null, null, null, impl, composer1, 805306368, 510)
                } else {
                    composer1.skipToGroupEnd()
                }
                return unit
            }
            // Ids 4 through 7, 12, 14, 16, 18 through 20, 23, 28 and the fallback emit an
            // IconButton. Like the TextButton branches, they share one fixed set of trailing
            // integers and differ only in the icon content lambda.
            4 -> {
                val composer = o as Composer
                val intValue = o1 as Int
                val z1 = if ((intValue and 3) != 2) true else z
                val i = intValue and 1
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(i, z1)) {
                    val impl: ComposableLambdaImpl = ComposableSingletonsCommonKt.`_lambda$_575741184`
                    // The IconButton call takes one fewer null argument than the TextButton call
                    // and uses its own integer pair. Copy that pair only between IconButton
                    // branches.
                    CardKt.IconButton(onClick, null, false, null, null, impl, composer1, 1572864, 62)
                } else {
                    composer1.skipToGroupEnd()
                }
                return unit
            }
            5 -> {
                val composer = o as Composer
                val intValue = o1 as Int
                val z1 = if ((intValue and 3) != 2) true else z
                val i = intValue and 1
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(i, z1)) {
                    val impl: ComposableLambdaImpl = ComposableSingletonsCommonKt.`lambda$920363811`
                    CardKt.IconButton(onClick, null, false, null, null, impl, composer1, 1572864, 62)
                } else {
                    composer1.skipToGroupEnd()
                }
                return unit
            }
            6 -> {
                val composer = o as Composer
                val intValue = o1 as Int
                val z1 = if ((intValue and 3) != 2) true else z
                val i = intValue and 1
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(i, z1)) {
                    val impl: ComposableLambdaImpl = ComposableSingletonsCommonKt.`_lambda$_2107921155`
                    CardKt.IconButton(onClick, null, false, null, null, impl, composer1, 1572864, 62)
                } else {
                    composer1.skipToGroupEnd()
                }
                return unit
            }
            // Id 7 is also the bar button that branch 8 nests, so changing its content changes
            // that bar too.
            7 -> {
                val composer = o as Composer
                val intValue = o1 as Int
                val z1 = if ((intValue and 3) != 2) true else z
                val i = intValue and 1
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(i, z1)) {
                    val impl: ComposableLambdaImpl = ComposableSingletonsCommonKt.`lambda$2131809948`
                    CardKt.IconButton(onClick, null, false, null, null, impl, composer1, 1572864, 62)
                } else {
                    composer1.skipToGroupEnd()
                }
                return unit
            }
            // Builds a TopAppBar whose title is a singleton lambda and whose third argument is a
            // nested instance of this class with id 7, which renders an IconButton calling the
            // same callback. rememberComposableLambda holds that nested lambda in the composer
            // under the fixed integer key.
            8 -> {
                val composer = o as Composer
                val intValue = o1 as Int
                val z1 = if ((intValue and 3) != 2) true else z
                val i = intValue and 1
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(i, z1)) {
                    AppBarKt.TopAppBar_GHTll3U(
                        ComposableSingletonsCommonKt.`lambda$1508469564`, null,
                        Expect_jvmKt.rememberComposableLambda(
                            1980809210,
                            `MarkdownKt$$ExternalSyntheticLambda17`(function, 7), composer1
                        ), null, 0.0f,
                        null, null, null, composer1, 390, 250
                    )
                } else {
                    // Skipping the bar also skips creating and remembering the nested instance.
                    composer1.skipToGroupEnd()
                }
                return unit
            }
            // Id 9 sits between bar branches 8 and 10 but is a plain TextButton. Ids are not
            // grouped by kind, so check the branch before reusing one.
            9 -> {
                val composer = o as Composer
                val intValue = o1 as Int
                val z1 = if ((intValue and 3) != 2) true else z
                val i = intValue and 1
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(i, z1)) {
                    val impl: ComposableLambdaImpl = ComposableSingletonsCommonKt.`_lambda$_37341204`
                    CardKt.TextButton(onClick, null, false, null, null, null, impl, composer1, 805306368, 510)
                } else {
                    composer1.skipToGroupEnd()
                }
                return unit
            }
            // Same TopAppBar shape as branch 8, with its own title lambda and key, nesting id 12
            // as the bar button.
            10 -> {
                val composer = o as Composer
                val intValue = o1 as Int
                val z1 = if ((intValue and 3) != 2) true else z
                val i = intValue and 1
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(i, z1)) {
                    AppBarKt.TopAppBar_GHTll3U(
                        ComposableSingletonsCommonKt.`lambda$1714907984`, null,
                        Expect_jvmKt.rememberComposableLambda(
                            -2071280498,
                            `MarkdownKt$$ExternalSyntheticLambda17`(function, 12), composer1
                        ), null, 0.0f,
                        null, null, null, composer1, 390, 250
                    )
                } else {
                    composer1.skipToGroupEnd()
                }
                return unit
            }
            11 -> {
                val composer = o as Composer
                val intValue = o1 as Int
                val z1 = if ((intValue and 3) != 2) true else z
                val i = intValue and 1
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(i, z1)) {
                    val impl: ComposableLambdaImpl = ComposableSingletonsCommonKt.`_lambda$_827232993`
                    CardKt.TextButton(onClick, null, false, null, null, null, impl, composer1, 805306368, 510)
                } else {
                    composer1.skipToGroupEnd()
                }
                return unit
            }
            // Id 12 serves as the nested bar button of branch 10.
            12 -> {
                val composer = o as Composer
                val intValue = o1 as Int
                val z1 = if ((intValue and 3) != 2) true else z
                val i = intValue and 1
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(i, z1)) {
                    val impl: ComposableLambdaImpl = ComposableSingletonsCommonKt.`_lambda$_1249624400`
                    CardKt.IconButton(onClick, null, false, null, null, impl, composer1, 1572864, 62)
                } else {
                    composer1.skipToGroupEnd()
                }
                return unit
            }
            13 -> {
                val composer = o as Composer
                val intValue = o1 as Int
                val z1 = if ((intValue and 3) != 2) true else z
                val i = intValue and 1
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(i, z1)) {
                    val impl: ComposableLambdaImpl = ComposableSingletonsCommonKt.`lambda$1248290496`
                    CardKt.TextButton(onClick, null, false, null, null, null, impl, composer1, 805306368, 510)
                } else {
                    composer1.skipToGroupEnd()
                }
                return unit
            }
            14 -> {
                val composer = o as Composer
                val intValue = o1 as Int
                val z1 = if ((intValue and 3) != 2) true else z
                val i = intValue and 1
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(i, z1)) {
                    val impl: ComposableLambdaImpl = ComposableSingletonsCommonKt.`_lambda$_1134072960`
                    CardKt.IconButton(onClick, null, false, null, null, impl, composer1, 1572864, 62)
                } else {
                    composer1.skipToGroupEnd()
                }
                return unit
            }
            // TopAppBar nesting id 16, again with its own title lambda and key.
            15 -> {
                val composer = o as Composer
                val intValue = o1 as Int
                val z1 = if ((intValue and 3) != 2) true else z
                val i = intValue and 1
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(i, z1)) {
                    AppBarKt.TopAppBar_GHTll3U(
                        ComposableSingletonsCommonKt.`lambda$1981857992`, null,
                        Expect_jvmKt.rememberComposableLambda(
                            2071918282,
                            `MarkdownKt$$ExternalSyntheticLambda17`(function, 16), composer1
                        ), null, 0.0f,
                        null, null, null, composer1, 390, 250
                    )
                } else {
                    composer1.skipToGroupEnd()
                }
                return unit
            }
            // Id 16 is the nested bar button of branch 15.
            16 -> {
                val composer = o as Composer
                val intValue = o1 as Int
                val z1 = if ((intValue and 3) != 2) true else z
                val i = intValue and 1
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(i, z1)) {
                    val impl: ComposableLambdaImpl = ComposableSingletonsCommonKt.`_lambda$_1284853400`
                    CardKt.IconButton(onClick, null, false, null, null, impl, composer1, 1572864, 62)
                } else {
                    composer1.skipToGroupEnd()
                }
                return unit
            }
            // Only branch that emits an ExtendedFloatingActionButton. Two singleton lambdas come
            // first and the callback third, unlike the button branches, where the callback is the
            // first argument.
            17 -> {
                val composer = o as Composer
                val intValue = o1 as Int
                val z1 = if ((intValue and 3) != 2) true else z
                val i = intValue and 1
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(i, z1)) {
                    CardKt.ExtendedFloatingActionButton_ElI5_7k(
                        ComposableSingletonsCommonKt.`lambda$1695887435`,
                        ComposableSingletonsCommonKt.`_lambda$_799285684`, onClick, null, false, null, 0L, 0L, null, composer1, 54
                    )
                } else {
                    composer1.skipToGroupEnd()
                }
                return unit
            }
            18 -> {
                val composer = o as Composer
                val intValue = o1 as Int
                val z1 = if ((intValue and 3) != 2) true else z
                val i = intValue and 1
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(i, z1)) {
                    val impl: ComposableLambdaImpl = ComposableSingletonsCommonKt.`_lambda$_283441095`
                    CardKt.IconButton(onClick, null, false, null, null, impl, composer1, 1572864, 62)
                } else {
                    composer1.skipToGroupEnd()
                }
                return unit
            }
            19 -> {
                val composer = o as Composer
                val intValue = o1 as Int
                val z1 = if ((intValue and 3) != 2) true else z
                val i = intValue and 1
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(i, z1)) {
                    val impl: ComposableLambdaImpl = ComposableSingletonsCommonKt.`lambda$696250499`
                    CardKt.IconButton(onClick, null, false, null, null, impl, composer1, 1572864, 62)
                } else {
                    composer1.skipToGroupEnd()
                }
                return unit
            }
            // Id 20 is the nested bar button of branch 21.
            20 -> {
                val composer = o as Composer
                val intValue = o1 as Int
                val z1 = if ((intValue and 3) != 2) true else z
                val i = intValue and 1
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(i, z1)) {
                    val impl: ComposableLambdaImpl = ComposableSingletonsCommonKt.`lambda$1221699109`
                    CardKt.IconButton(onClick, null, false, null, null, impl, composer1, 1572864, 62)
                } else {
                    composer1.skipToGroupEnd()
                }
                return unit
            }
            // Differs from the other TopAppBar branches by also passing colors. topAppBarColors
            // receives the color that groupedBackground returns through callComposable, and the
            // last integer argument is 186 here instead of 250.
            21 -> {
                val composer = o as Composer
                val intValue = o1 as Int
                val z1 = if ((intValue and 3) != 2) true else z
                val i = intValue and 1
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(i, z1)) {
                    AppBarKt.TopAppBar_GHTll3U(
                        ComposableSingletonsCommonKt.`lambda$1330344645`, null,
                        Expect_jvmKt.rememberComposableLambda(
                            -864884221,
                            `MarkdownKt$$ExternalSyntheticLambda17`(function, 20), composer1
                        ), null, 0.0f,
                        null,
                        CardKt.topAppBarColors_5tl4gsc(callComposable(composer1, 0) { groupedBackground() }, 0L, composer1, 62),
                        null, composer1, 390, 186
                    )
                } else {
                    composer1.skipToGroupEnd()
                }
                return unit
            }
            // TopAppBar nesting id 23 as its bar button.
            22 -> {
                val composer = o as Composer
                val intValue = o1 as Int
                val z1 = if ((intValue and 3) != 2) true else z
                val i = intValue and 1
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(i, z1)) {
                    AppBarKt.TopAppBar_GHTll3U(
                        ComposableSingletonsCommonKt.`lambda$1947805849`, null,
                        Expect_jvmKt.rememberComposableLambda(
                            -450181989,
                            `MarkdownKt$$ExternalSyntheticLambda17`(function, 23), composer1
                        ), null, 0.0f,
                        null, null, null, composer1, 390, 250
                    )
                } else {
                    composer1.skipToGroupEnd()
                }
                return unit
            }
            // Id 23 is the nested bar button of branch 22.
            23 -> {
                val composer = o as Composer
                val intValue = o1 as Int
                val z1 = if ((intValue and 3) != 2) true else z
                val i = intValue and 1
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(i, z1)) {
                    val impl: ComposableLambdaImpl = ComposableSingletonsCommonKt.`_lambda$_1616709319`
                    CardKt.IconButton(onClick, null, false, null, null, impl, composer1, 1572864, 62)
                } else {
                    composer1.skipToGroupEnd()
                }
                return unit
            }
            // Ids 24 to 26 are consecutive TextButton branches that differ only in their content
            // lambda.
            24 -> {
                val composer = o as Composer
                val intValue = o1 as Int
                val z1 = if ((intValue and 3) != 2) true else z
                val i = intValue and 1
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(i, z1)) {
                    val impl: ComposableLambdaImpl = ComposableSingletonsCommonKt.`_lambda$_1760908626`
                    CardKt.TextButton(onClick, null, false, null, null, null, impl, composer1, 805306368, 510)
                } else {
                    composer1.skipToGroupEnd()
                }
                return unit
            }
            25 -> {
                val composer = o as Composer
                val intValue = o1 as Int
                val z1 = if ((intValue and 3) != 2) true else z
                val i = intValue and 1
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(i, z1)) {
                    val impl: ComposableLambdaImpl = ComposableSingletonsCommonKt.`_lambda$_1769562009`
                    CardKt.TextButton(onClick, null, false, null, null, null, impl, composer1, 805306368, 510)
                } else {
                    composer1.skipToGroupEnd()
                }
                return unit
            }
            26 -> {
                val composer = o as Composer
                val intValue = o1 as Int
                val z1 = if ((intValue and 3) != 2) true else z
                val i = intValue and 1
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(i, z1)) {
                    val impl: ComposableLambdaImpl = ComposableSingletonsCommonKt.`lambda$2083150413`
                    CardKt.TextButton(onClick, null, false, null, null, null, impl, composer1, 805306368, 510)
                } else {
                    composer1.skipToGroupEnd()
                }
                return unit
            }
            // TopAppBar nesting id 29, which has no branch of its own and therefore renders
            // through the fallback IconButton.
            27 -> {
                val composer = o as Composer
                val intValue = o1 as Int
                val z1 = if ((intValue and 3) != 2) true else z
                val i = intValue and 1
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(i, z1)) {
                    AppBarKt.TopAppBar_GHTll3U(
                        ComposableSingletonsCommonKt.`lambda$2133000392`, null,
                        Expect_jvmKt.rememberComposableLambda(
                            -1653188090,
                            `MarkdownKt$$ExternalSyntheticLambda17`(function, 29), composer1
                        ), null, 0.0f,
                        null, null, null, composer1, 390, 250
                    )
                } else {
                    composer1.skipToGroupEnd()
                }
                return unit
            }
            // Highest id with its own branch. A new id needs its own branch above the fallback, or
            // it will render the fallback IconButton.
            28 -> {
                val composer = o as Composer
                val intValue = o1 as Int
                val z1 = if ((intValue and 3) != 2) true else z
                val i = intValue and 1
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(i, z1)) {
                    val impl: ComposableLambdaImpl = ComposableSingletonsCommonKt.`lambda$656364531`
                    CardKt.IconButton(onClick, null, false, null, null, impl, composer1, 1572864, 62)
                } else {
                    composer1.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                // Reached for id 29, which branch 27 creates, and for any id outside 0 to 28.
                val composer = o as Composer
                val intValue = o1 as Int
                val z1 = if ((intValue and 3) != 2) true else z
                val i = intValue and 1
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(i, z1)) {
                    val impl: ComposableLambdaImpl = ComposableSingletonsCommonKt.`_lambda$_831531992`
                    CardKt.IconButton(onClick, null, false, null, null, impl, composer1, 1572864, 62)
                } else {
                    composer1.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}
