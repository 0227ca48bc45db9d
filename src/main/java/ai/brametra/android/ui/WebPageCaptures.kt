package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.BrowserAgent
import ai.brametra.android.model.PageItem

import androidx.compose.runtime.MutableState

/**
 * Holds the values one web page shares with its handlers; most states are typed Any?, so readers
 * must cast them.
 */
private class WebPageCaptures(val askApp: MutableState<Any?>, val forwards: MutableState<Any?>, val serverID: String, val address: MutableState<Any?>, val agent: BrowserAgent, val item: PageItem, val app: AppModel, val canBack: MutableState<Any?>, val canForward: MutableState<Any?>, val serverName: String, val web: MutableState<Any?>, val problem: MutableState<Any?>, val authFailed: MutableState<Any?>, val auth: MutableState<Any?>)
