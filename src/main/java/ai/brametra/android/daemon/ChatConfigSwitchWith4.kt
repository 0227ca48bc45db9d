package ai.brametra.android.daemon

import ai.brametra.android.model.SwitchOffer

/**
 * Applies an accepted switch offer: sends the offer's keys, then records the pick for its agent.
 */
internal fun ChatConfig.switchWith(offer: SwitchOffer, pick: PendingPick) {
  // The offer's keys go out before the pick is stored for its agent.
  env.keysSent(offer.keys)
  env.remember(pick.option, pick.agent, pick.choice.value)
}
