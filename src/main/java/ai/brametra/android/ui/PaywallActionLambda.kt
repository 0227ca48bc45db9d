/*
 * Wraps a callback that accepts Any? in zero-argument function objects. When invoked, each one
 * passes the callback one fixed value: a page URL, a plan key, an info or new marker, or a
 * boolean. Nothing from the caller reaches the callback; only the constant chosen by the class
 * does.
 */
package ai.brametra.android.ui

object PaywallActionLambda {
    class OpenTerms(val onAction: (Any?) -> Unit) : () -> Unit {
        override fun invoke() {
            onAction("https://app.example/terms")
        }
    }
    /**
     * The price label shows the annual price only when the plan state equals exactly "yearly".
     */
    class SelectYearly(val onAction: (Any?) -> Unit) : () -> Unit {
        override fun invoke() {
            onAction("yearly")
        }
    }
    class SelectMonthly(val onAction: (Any?) -> Unit) : () -> Unit {
        override fun invoke() {
            onAction("monthly")
        }
    }
    class PassTrue(val onAction: (Any?) -> Unit) : () -> Unit {
        override fun invoke() {
            onAction(true)
        }
    }
    class PassFalse(val onAction: (Any?) -> Unit) : () -> Unit {
        override fun invoke() {
            onAction(false)
        }
    }
    class OpenPrivacy(val onAction: (Any?) -> Unit) : () -> Unit {
        override fun invoke() {
            onAction("https://app.example/privacy")
        }
    }
    class ShowInfo(val onAction: (Any?) -> Unit) : () -> Unit {
        override fun invoke() {
            onAction("info")
        }
    }
    class ShowInfoAlt(val onAction: (Any?) -> Unit) : () -> Unit {
        override fun invoke() {
            onAction("info")
        }
    }
    class SelectNew(val onAction: (Any?) -> Unit) : () -> Unit {
        override fun invoke() {
            onAction("new")
        }
    }
    class PassFalseAlt(val onAction: (Any?) -> Unit) : () -> Unit {
        override fun invoke() {
            onAction(false)
        }
    }
}
