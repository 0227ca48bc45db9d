/*
 * Routes three untyped arguments to one of two targets picked by classId. A classId of 0 casts
 * them to Long, UniffiRustFutureContinuationCallback and Long for a SyncAccount.Companion call,
 * while every other byte draws the tryAgainLabel composable with a RowScope, Composer and Int.
 */
package uniffi.hewy_core

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

// Button content: the "Try Again" label, skipped when its inputs are unchanged
private val tryAgainLabel: @Composable RowScope.() -> Unit = { Text("Try Again") }

public class SyncAccountCompanionExternalSyntheticLambda8(private val classId: Byte) :
    Function3<kotlin.Any?, kotlin.Any?, kotlin.Any?, kotlin.Any?> {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: kotlin.Any?, p2: kotlin.Any?, p3: kotlin.Any?): kotlin.Any? = when (classId) {
          // A null or wrongly typed argument makes these casts throw before the target runs.
          0 -> SyncAccount.Companion.r8lambdagnLSD_v3a4M_o8XDo2o517So8g0(p1 as Long,
        p2 as UniffiRustFutureContinuationCallback,
        p3 as Long,)
          else -> (tryAgainLabel as Function3<RowScope, Composer, Int, Unit>)(p1 as RowScope,
        p2 as Composer,
        p3 as Int,)
        }
    }
