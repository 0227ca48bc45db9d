/*
 * Plugs GoalState's generated serializer into LenientSerializer for reading goal state.
 */
package ai.brametra.android.daemon

object LenientGoal : LenientSerializer<GoalState>(GoalState.serializer())
