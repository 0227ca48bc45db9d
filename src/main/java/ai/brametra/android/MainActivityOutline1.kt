/*
 * Provides static helpers that build strings from fixed pieces, advance running hash codes, write
 * a JSON string into a map, navigate to a concatenated route, and close a composer group before an
 * unmatched branch fails. The hashStep functions compute (hash of the new value + running value) *
 * multiplier, with parameter orders that differ between them, so callers chain them field by
 * field. Builder helpers either return the finished String, return the StringBuilder for more
 * appending, or return nothing and only change the builder passed in.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.navigation.NavHostController
import androidx.startup.StartupException

import java.util.Locale

import kotlinx.serialization.json.JsonPrimitive

// Shared string-building, hashing and composer helpers.
object MainActivityOutline1 {
    @JvmStatic
    fun concatTwoInts(s: String, i: Int, s1: String, i1: Int, s2: String): String {
        // Integers are appended in decimal, so ("w", 3, "x", 4, "") gives "w3x4".
        return StringBuilder(s).append(i).append(s1).append(i1).append(s2).toString()
    }

    @JvmStatic
    fun plusThree(s: String, s1: String, s2: String): String {
        return s + s1 + s2
    }

    @JvmStatic
    fun plusTwo(s: String, s1: String): String {
        return s + s1
    }

    @JvmStatic
    fun hashStepInt(i: Int, i1: Int, i2: Int): Int {
        // Int.hashCode() is the value itself, so hashStepInt(5, 7, 31) gives (5 + 7) * 31 = 372.
        // Overflow wraps silently.
        return (i.hashCode() + i1) * i2
    }

    @JvmStatic
    fun hashStepString(i: Int, i1: Int, s: String): Int {
        // Here the running value and multiplier come first and the String last, unlike
        // hashStepInt.
        return (s.hashCode() + i) * i1
    }

    @JvmStatic
    fun hashStepBoolean(i: Int, i1: Int, z: Boolean): Int {
        // A Boolean hashes to 1231 for true and 1237 for false, so hashStepBoolean(0, 31, true)
        // gives 38161.
        return (z.hashCode() + i) * i1
    }

    @JvmStatic
    fun appendInt(i: Int, s: String): String {
        // The string comes first despite the parameter order: appendInt(7, "a") gives "a7".
        return StringBuilder(s).append(i).toString()
    }

    @JvmStatic
    fun hashStepLong(l: Long, i: Int, i1: Int): Int {
        // Long.hashCode() folds the high and low 32 bits with XOR, so values beyond Int range
        // still affect the result.
        return (l.hashCode() + i) * i1
    }

    @JvmStatic
    fun hashStepList(list: List<*>, i: Int, i1: Int): Int {
        // A List hash depends on element order and on each element's own hash.
        return (list.hashCode() + i) * i1
    }

    @JvmStatic
    fun endGroupAndFail(composer: Composer, i: Int, z: Boolean): StartupException {
        // Opening and closing a group with key i keeps the composer's groups balanced before the
        // caller throws the returned exception; nothing is thrown here.
        composer.startReplaceGroup(i)
        composer.endReplaceGroup()
        return StartupException("no branch matched")
    }

    @JvmStatic
    fun putJsonString(s: String, map: LinkedHashMap<in String, in JsonPrimitive>, s1: String): Any? {
        val primitive = JsonPrimitive(s)
        // s becomes the value and s1 the key. Returns the value previously stored under s1, or
        // null if there was none.
        return map.put(s1, primitive)
    }

    @JvmStatic
    fun charAtAsString(i: Int, s: String): String {
        // Throws IndexOutOfBoundsException when i is outside 0 until s.length.
        return s[i].toString()
    }

    @JvmStatic
    fun concatWithInt(i: Int, s: String, s1: String): String {
        return StringBuilder(s).append(i).append(s1).toString()
    }

    @JvmStatic
    fun concatIntPair(s: String, i: Int, s1: String, i1: Int): String {
        return StringBuilder(s).append(i).append(s1).append(i1).toString()
    }

    @JvmStatic
    fun hashStepFloat(f: Float, i: Int, i1: Int): Int {
        return (f.hashCode() + i) * i1
    }

    @JvmStatic
    fun concat2(s: String, s1: String): String {
        return StringBuilder(s).append(s1).toString()
    }

    @JvmStatic
    fun concat3(s: String, s1: String, s2: String): String {
        return StringBuilder(s).append(s1).append(s2).toString()
    }

    @JvmStatic
    fun concat4(s: String, s1: String, s2: String, s3: String): String {
        return StringBuilder(s).append(s1).append(s2).append(s3).toString()
    }

    @JvmStatic
    fun concat5(s: String, s1: String, s2: String, s3: String, s4: String): String {
        return StringBuilder(s).append(s1).append(s2).append(s3).append(s4).toString()
    }

    @JvmStatic
    fun capitalizeInto(s: String, locale: Locale, builder: StringBuilder, s1: String, i: Int): String {
        // Uppercases s with the given locale and appends s1 from index i. With an empty builder,
        // ("h", Locale.ROOT, sb, "hello", 1) gives "Hello"; an i above s1.length throws.
        val upper = s.uppercase(locale)
        builder.append(upper)
        builder.append(s1.substring(i))
        return builder.toString()
    }

    @JvmStatic
    fun appendIntAndString(builder: StringBuilder, i: Int, s: String): String {
        builder.append(i)
        builder.append(s)
        return builder.toString()
    }

    @JvmStatic
    fun appendTwo(builder: StringBuilder, s: String, s1: String): String {
        builder.append(s)
        builder.append(s1)
        return builder.toString()
    }

    @JvmStatic
    fun appendFour(builder: StringBuilder, s: String, s1: String, s2: String, s3: String): String {
        builder.append(s)
        builder.append(s1)
        builder.append(s2)
        builder.append(s3)
        return builder.toString()
    }

    @JvmStatic
    fun builderWithTwoFloats(s: String, f: Float, s1: String, f1: Float, s2: String): StringBuilder {
        // Returns the builder rather than a String so the caller can keep appending.
        return StringBuilder(s).append(f).append(s1).append(f1).append(s2)
    }

    @JvmStatic
    fun builderWithTwoInts(s: String, i: Int, s1: String, i1: Int, s2: String): StringBuilder {
        return StringBuilder(s).append(i).append(s1).append(i1).append(s2)
    }

    @JvmStatic
    fun builderOfFive(s: String, s1: String, s2: String, s3: String, s4: String): StringBuilder {
        return StringBuilder(s).append(s1).append(s2).append(s3).append(s4)
    }

    @JvmStatic
    fun navigateTo(s: String, s1: String, s2: String, controller: NavHostController) {
        // The route is s + s1 + s2, passed to navigate as one string.
        controller.navigate(StringBuilder(s).append(s1).append(s2).toString())
    }

    @JvmStatic
    fun appendIntPair(builder: StringBuilder, i: Int, s: String, i1: Int, s1: String) {
        // Changes the caller's builder and returns nothing, so the caller reads the result from
        // the builder.
        builder.append(i)
        builder.append(s)
        builder.append(i1)
        builder.append(s1)
    }

    @JvmStatic
    fun appendAll(builder: StringBuilder, s: String, s1: String, s2: String, s3: String) {
        builder.append(s)
        builder.append(s1)
        builder.append(s2)
        builder.append(s3)
    }
}
