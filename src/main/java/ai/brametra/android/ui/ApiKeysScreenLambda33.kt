/*
 * Builds the content of one of three Compose menus or sheets, chosen by constructor: actions for
 * one saved key (classId 0), a sheet for picking which saved key to use (1), or actions for an
 * opened item (2). Each constructor packs its own arguments into the shared five slots and flag.
 * invoke casts them back, so a constructor and its branch must agree on slot order. Menu clicks go
 * to separate callable classes that receive the relevant MutableState flags along with the model,
 * item or callbacks they act on.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.ApiKey
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.OpenedItem
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material.icons.filled.Code
import androidx.compose.material.icons.filled.Link
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

// classId picks which of the merged column-content lambdas runs.
internal class ApiKeysScreenLambda33 : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Set only by the constructors to 0, 1 or 2; any value other than 0 or 1 runs the opened-item
     * branch.
     */
    private val classId: Byte
    /**
     * The meaning of first through fifth and flag differs per constructor, so read the matching
     * constructor before changing a cast.
     */
    private val first: Any?
    private val second: Any?
    private val third: Any?
    private val fourth: Any?
    private val fifth: Any?
    private val flag: Boolean

    /**
     * Here copied goes in third and the two callbacks in fourth and fifth, which matches the casts
     * in the else branch.
     */
    constructor(
        item: OpenedItem,
        context: Context,
        pageWebview: Boolean,
        onSnippet: () -> Unit,
        onCopyAll: () -> Unit,
        copied: MutableState<Boolean>,
    ) {
        classId = 2
        first = item
        second = context
        flag = pageWebview
        fourth = onSnippet
        fifth = onCopyAll
        third = copied
    }

    /**
     * flag holds hasSession; when it is true the "Use default" entry is left out of the menu.
     */
    constructor(
        key: ApiKey,
        m: AppModel,
        expanded: MutableState<Boolean>,
        pinLabel: MutableState<Boolean>,
        confirmRemove: MutableState<Boolean>,
        hasSession: Boolean,
    ) {
        classId = 0
        first = m
        second = key
        third = expanded
        fourth = pinLabel
        fifth = confirmRemove
        flag = hasSession
    }

    /**
     * flag holds hasOther, which changes only the closing sentence of the sheet.
     */
    constructor(
        name: String,
        hasOther: Boolean,
        onCancel: () -> Unit,
        others: List<ApiKey>,
        onUseOther: () -> Unit,
        onPick: (ApiKey) -> Unit,
    ) {
        classId = 1
        first = name
        flag = hasOther
        second = onCancel
        third = others
        fourth = onUseOther
        fifth = onPick
    }

    /**
     * p1 is read only by the opened-item branch, where it must be a ColumnScope; p2 and p3 are
     * never read, and every branch yields Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) = when (classId.toInt()) {
        0 -> Unit.run {
            val m = first as AppModel
            val key = second as ApiKey
            val expanded = third as MutableState<Boolean>
            val pinLabel = fourth as MutableState<Boolean>
            val confirmRemove = fifth as MutableState<Boolean>
            // Picking this runs ApiKeysScreenLambda34 with classId 1, which sets expanded to false
            // and maps key.envName to this key's fingerprint in the defaults. It then saves and
            // calls onDefaults, so any earlier default for that env var is replaced.
            if (!flag) {
                DropdownMenuItem(
                    text = { Text("Use default") },
                    onClick = ApiKeysScreenLambda34(m, key, expanded, 1),
                )
            }
            // Both entries pass expanded, plus the state flag for their own action, to
            // PaywallLambda4 with different ids 1 and 2.
            DropdownMenuItem(
                text = { Text("Pin Env Var") },
                onClick = PaywallLambda4(expanded, pinLabel, 1),
            )
            DropdownMenuItem(
                text = { Text("Remove", color = MaterialTheme.colorScheme.error) },
                onClick = PaywallLambda4(expanded, confirmRemove, 2),
            )
        }
        1 -> Unit.run {
            val name = first as String
            val hasOther = flag
            val onCancel = second as () -> Unit
            val others = third as List<ApiKey>
            val onUseOther = fourth as () -> Unit
            val onPick = fifth as (ApiKey) -> Unit
            // The sheet, its buttons and its rows carry fixed testTag strings so UI tests can find
            // them by tag.
            Column(
                Modifier.padding(start = 16.dp, end = 16.dp, bottom = 24.dp).testTag("key-choice-sheet"),
                verticalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    OutlinedButton(onClick = onCancel, modifier = Modifier.testTag("key-choice-cancel")) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, null)
                        Spacer(Modifier.width(8.dp))
                        Text("Cancel", maxLines = 1)
                    }
                    Text("Use which key?", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
                }
                Surface(
                    color = MaterialTheme.colorScheme.surfaceContainerHigh,
                    shape = RoundedCornerShape(14.dp),
                ) {
                    // The list scrolls inside the surface, so many saved keys do not push the
                    // footer text off the sheet.
                    Column(Modifier.verticalScroll(rememberScrollState())) {
                        // With no saved keys a placeholder line replaces the rows, but the "Use
                        // another key" entry below is shown in both cases.
                        if (others.isEmpty()) {
                            Text(
                                "No saved personal keys",
                                style = MaterialTheme.typography.bodyMedium,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                modifier = Modifier
                                    .testTag("key-choice-no-save")
                                    .padding(horizontal = 14.dp, vertical = 10.dp),
                            )
                        } else {
                            // Each row's tag ends in the key's fingerprint, so rows with equal
                            // labels still get distinct tags as long as their fingerprints differ.
                            // Tapping a row hands that key to onPick.
                            others.forEach { k ->
                                ListItem(
                                    headlineContent = { Text(k.label.ifBlank { "Key" }) },
                                    supportingContent = { Text("\u2022\u2022\u2022\u2022 ${k.last4}", maxLines = 1, overflow = TextOverflow.Ellipsis) },
                                    colors = ListItemDefaults.colors(containerColor = Color.Transparent),
                                    modifier = Modifier
                                        .testTag("key-choice-pick-${k.fingerprint}")
                                        .clickable { onPick(k) },
                                )
                            }
                        }
                        ListItem(
                            headlineContent = { Text("Use another key") },
                            colors = ListItemDefaults.colors(containerColor = Color.Transparent),
                            modifier = Modifier
                                .testTag("key-choice-use-other")
                                .clickable(onClick = onUseOther),
                        )
                    }
                }
                // With name "Work" and hasOther true this reads "The key you choose goes to Work,
                // for this chat."; with hasOther false it ends at "Work.".
                Text(
                    "The key you choose goes to $name${if (hasOther) ", for this chat." else "."}",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(horizontal = 4.dp),
                )
            }
        }
        else -> Unit.run {
            val item = first as OpenedItem
            val context = second as Context
            val pageWebview = flag
            val onSnippet = fourth as () -> Unit
            val onCopyAll = fifth as () -> Unit
            val copied = third as MutableState<Boolean>
            // Only WEB items count, and only when the subtitle is non-empty and does not contain "
            // on ". A subtitle like "Notes on Kotlin" therefore hides the browser entry.
            val browsableUrl = item.kind == OpenedItem.Kind.WEB && item.subtitle.let { it.isNotEmpty() && " on " !in it }
            if (browsableUrl) {
                DropdownMenuItem(
                    text = { Text("Open in browser") },
                    onClick = QrBlockLambda14(p1 as ColumnScope, copied, context, item, 19),
                    leadingIcon = { Icon(Icons.AutoMirrored.Filled.OpenInNew, null) },
                )
            }
            // This depends on pageWebview rather than browsableUrl, so "Share URL" can appear
            // without "Open in browser".
            if (pageWebview) {
                DropdownMenuItem(
                    text = { Text("Share URL") },
                    onClick = OldKeysLambda0(onSnippet, copied, 28),
                    leadingIcon = { Icon(Icons.Filled.Link, null) },
                )
            }
            // The divider is drawn only together with "Copy as Markdown", setting it apart from
            // the entries above.
            if (item.page) {
                HorizontalDivider()
                DropdownMenuItem(
                    text = { Text("Copy as Markdown") },
                    onClick = OldKeysLambda0(onCopyAll, copied, 29),
                    leadingIcon = { Icon(Icons.Filled.Code, null) },
                )
            }
        }
    }
}
