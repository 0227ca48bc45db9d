package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.AppStatus
import ai.brametra.android.model.Updates
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

internal suspend fun applySuggestedUpdate(model: AppModel, answer: AppStatus.Answer.Suggested, context: Context) {
    AgentOps.update(model, answer.url) { message: String ->
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}

internal suspend fun applyRequiredUpdate(model: AppModel, answer: AppStatus.Answer.Required, context: Context) {
    AgentOps.update(model, answer.url) { message: String ->
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}

/**
 * The app status's update: the update server is asked at once, and a newer build starts
 * installing; when it has none or can't be reached, [onMessage] says so and the status's [url]
 * opens, where the new version is.
 */
internal suspend fun AgentOps.update(model: AppModel, url: String, onMessage: (String) -> Unit) {
    when (val checked = model.updates.check(true)) {
        is Updates.CheckResult.Available -> model.updates.start(checked.update)
        else -> {
            onMessage((checked as? Updates.CheckResult.Failed)?.reason ?: "No newer build here yet")
            model.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
