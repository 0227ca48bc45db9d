/*
 * Draws the body of one of two dialogs from three shared MutableStates whose value types depend on
 * classId. For 0, mainState holds a Boolean no-passphrase flag, detailState the passphrase String
 * and errorState an optional message. For any other value, mainState holds a note String and
 * detailState a Repeat schedule. Every edit writes straight back into these states, so the owner
 * of the states sees the current values and recomposition redraws from them. A state holding
 * another type fails its cast with a ClassCastException.
 */
package ai.brametra.android.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp

import java.util.Locale

// classId 0: export dialog body (passphrase); otherwise: schedule editor body.
class KeyActionsExternalSyntheticLambda11(private val mainState: MutableState<Any?>, private val detailState: MutableState<Any?>, private val errorState: MutableState<Any?>, private val classId:Byte) {
    @Composable
    operator fun invoke() {
        when(this.classId.toInt()) {
            0 -> Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "Anyone with this file can log in wherever the key is installed. A passphrase keeps the file useless without it.",
                    style = MaterialTheme.typography.bodySmall
                )
                // The passphrase field is hidden once the no-passphrase box is ticked; the typed
                // text stays in detailState and is not cleared.
                if (!(mainState.value as Boolean)) {
                    OutlinedTextField(
                        value = detailState.value as String,
                        onValueChange = { detailState.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = ComposableSingletonsCommonKt.`_lambda$_1751729717`,
                        visualTransformation = PasswordVisualTransformation(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                        singleLine = true
                    )
                }
                // Clicking anywhere in the row flips the flag, so the label text toggles it just
                // as the checkbox does.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.clickable { mainState.value = !(mainState.value as Boolean) }
                ) {
                    Checkbox(
                        checked = mainState.value as Boolean,
                        onCheckedChange = { mainState.value = it }
                    )
                    Text(text = "Export without a passphrase")
                }
                // A null errorState shows nothing; any String appears in the error color below the
                // fields.
                val str = errorState.value as String?
                if (str != null) {
                    Text(text = str, color = MaterialTheme.colorScheme.error)
                }
            }
            else -> Column(
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The note field shows at least two lines and writes every keystroke to mainState.
                OutlinedTextField(
                    value = mainState.value as String,
                    onValueChange = { mainState.value = it },
                    label = ComposableSingletonsCommonKt.`lambda$782877123`,
                    minLines = 2
                )
                // Changing kind copies the Repeat with only kind replaced, so weekday and time
                // keep their earlier values.
                Picker("When", Repeat.KINDS, (detailState.value as Repeat).kind, { detailState.value = (detailState.value as Repeat).copy(kind = it) })
                // The day picker appears only for the "weekly" kind; switching to another kind
                // leaves the stored weekday in the Repeat untouched.
                if ((detailState.value as Repeat).kind == "weekly") {
                    // Pairs each weekday key with its capitalized display text.
                    Picker("Day", Repeat.WEEKDAYS.map { p -> Pair(p, if(p.isNotEmpty()) p.substring(0, 1).uppercase(Locale.ROOT) + p.substring(1) else p) }, (detailState.value as Repeat).weekday, {detailState.value = (detailState.value as Repeat).copy(weekday = it) })
                }
                // Every kind except "hourly" takes a time, stored as the raw text typed with no
                // parsing here.
                if ((detailState.value as Repeat).kind != "hourly") {
                    OutlinedTextField(
                        value = (detailState.value as Repeat).time,
                        onValueChange = { detailState.value = (detailState.value as Repeat).copy(time = it) },
                        label = ComposableSingletonsCommonKt.`lambda$330796209`,
                        singleLine = true
                    )
                }
                // Same error display as the export body, shown under the schedule fields.
                val str2 = errorState.value as String?
                if (str2 != null) {
                    Text(text = str2, color = MaterialTheme.colorScheme.error)
                }
            }
        }
    }
}
