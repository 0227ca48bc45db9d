package ai.brametra.android.ui

/**
 * Click handler shared by several callbacks. It passes a fixed value to [function].
 * [classId] chooses the value: a link, a plan name, an action name or a flag.
 */
internal class PaywallLambda22(private val function: (Any?) -> Unit, private val classId: Byte) : Function0<Unit> {

    override fun invoke() {
        when (classId.toInt()) {
            // The callback receives Any?, so it must accept both strings and booleans.
            0 -> this.function("https://app.example/terms")
            1 -> this.function("yearly")
            2 -> this.function("monthly")
            3 -> this.function(true)
            4 -> this.function(false)
            5 -> this.function("https://app.example/privacy")
            6 -> this.function("reconnect")
            // Cases 7 and 8 pass the same value, as do cases 9 and 10. Any unlisted classId passes
            // false, like case 4.
            7 -> this.function("forwards")
            8 -> this.function("forwards")
            9 -> this.function("info")
            10 -> this.function("info")
            11 -> this.function("new")
            else -> this.function(false)
        }
    }

}
