/*
 * Acts as one reusable function object whose behaviour is picked by the byte passed to the
 * constructor. Each call to invoke casts its argument to the type that case expects, then either
 * returns a derived value or configures a builder and returns Unit. The cases cover sort keys for
 * API keys, navigation back-stack popping, Json builder settings, text extraction, crash-report
 * scrubbing, hex formatting and plan ordering. An argument of the wrong type throws
 * ClassCastException.
 */
package ai.brametra.android.model

import ai.brametra.android.daemon.Content
import ai.brametra.android.sync.ManagedKey
import androidx.navigation.NavOptionsBuilder
import java.util.Locale
import kotlin.collections.IndexedValue
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonNamingStrategy

// Shared lambda bodies, picked by [classId].
class ApiKeysLambda0(private val classId: Byte) : (Any?) -> Any? {
  override fun invoke(p1: Any?): Any? {
    // Only cases 5 and 7 use this snake_case strategy.
    val propertiesNamingStrategy = JsonNamingStrategy.Builtins.SnakeCase
    when (classId.toInt()) {
      // Cases 0 and 13 give the same sort keys ApiKeys.save uses: env name first, then the
      // lowercased label.
      0 -> return (p1 as ApiKey).envName
      1 -> {
        (p1 as NavOptionsBuilder).popUpTo("servers") { inclusive = false }
        return Unit
      }
      2 -> {
        (p1 as NavOptionsBuilder).popUpTo("servers") { inclusive = false }
        return Unit
      }
      3 -> {
        (p1 as NavOptionsBuilder).popUpTo("server/{id}/draft") { inclusive = true }
        return Unit
      }
      4 -> {
        (p1 as NavOptionsBuilder).popUpTo("servers") { inclusive = false }
        return Unit
      }
      5 -> {
        (p1 as JsonBuilder).apply {
          ignoreUnknownKeys = true
          namingStrategy = propertiesNamingStrategy
        }
        return Unit
      }
      6 -> {
        return (p1 as Content.Text).text
      }
      7 -> {
        (p1 as JsonBuilder).apply {
          ignoreUnknownKeys = true
          explicitNulls = false
          coerceInputValues = true
          namingStrategy = propertiesNamingStrategy
        }
        return Unit
      }
      8 -> {
        return (p1 as Content.Text).text
      }
      9 -> {
        (p1 as ManagedKey)
        return Unit
      }
      10 -> {
        (p1 as String)
        return Unit
      }
      11 -> {
        (p1 as JsonBuilder).apply {
          ignoreUnknownKeys = true
        }
        return Unit
      }
      12 ->
        return (p1 as String).replaceFirstChar {
          if (it.isLowerCase()) it.titlecase(
            Locale.ROOT,
          ) else it.toString()
        }
      13 -> return (p1 as ApiKey).label.lowercase()
      14 -> {
        (p1 as JsonBuilder).apply {
          ignoreUnknownKeys = true
        }
        return Unit
      }
      15 -> {
        (p1 as ApiKey)
        return Unit
      }
      16 -> {
        (p1 as String)
        return Unit
      }
      17 -> {
        (p1 as JsonBuilder).apply {
          ignoreUnknownKeys = true
        }
        return Unit
      }
      18 -> {
        (p1 as String)
        return Unit
      }
      19 -> {
        (p1 as JsonBuilder).apply {
          ignoreUnknownKeys = true
        }
        return Unit
      }
      20 ->
        return (p1 as OpenedItem).kind != OpenedItem.Kind.TERMINAL
      21 -> {
        (p1 as JsonBuilder).apply {
          ignoreUnknownKeys = true
        }
        return Unit
      }
      22 ->
        return (p1 as MatchResult).value
          .let { v ->
            // Values starting with a known code and dotted numbers are kept; anything else is
            // masked as a host.
            when {
              CrashReports.CODE.any { v.startsWith(it) } -> v
              // The code check runs first; otherwise "10.0.2" is kept and "example.com" becomes
              // "<host>".
              !Regex("""\d+(\.\d+)+""").matches(v) -> "<host>"
              else -> v
            }
          }
      23 -> return (p1 as String).let { CrashReports.scrub(it) }
      // Negative bytes print as their unsigned value, so -1 gives "ff" and 10 gives "0a".
      24 -> return "%02x".format(p1 as Byte)
      25 ->
        return FindText.folded((p1 as FindLeaf).text)
          .text
      26 -> {
        (p1 as JsonBuilder).apply {
          ignoreUnknownKeys = true
          explicitNulls = false
        }
        return Unit
      }
      27 -> {
        (p1 as String)
        return Unit
      }
      28 -> return (p1 as IndexedValue<*>).index
      else ->
        return PlanChoice.order
          .indexOf((p1 as PlanAccount).planId)
          .let { if (it < 0) PlanChoice.order.size else it }
    }
  }
}
