package ai.brametra.android.ui;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class PaywallWords {
    public static final List PITCH = CollectionsKt.listOf(new String[]{"Claude, Codex and other agents, on your own servers",
            "Approve what they run from your phone", "Terminal, Files and port forwarding over SSH",
            "Servers and keys on all your devices, end-to-end encrypted",
            "Any number of servers, on Android, Mac and iPhone"});

    /** Short terms for a plan card; the store's price when known, else the list price. */
    public static String cardTerms(String plan, String storePrice, boolean trial) {
        plan.getClass();
        String terms;
        if (storePrice != null) {
            // For example "€10.99" with "yearly" and a trial gives "2 weeks free, then
            // €10.99/year".
            terms = storePrice.concat(plan.equals("yearly") ? "/year" : "/month");
        } else if (plan.equals("yearly")) {
            terms = "US$99/year";
        } else {
            terms = "US$9.99/month";
        }
        return trial ? "2 weeks free, then ".concat(terms) : terms;
    }

    /** The price written out in words; the store's price when known, else the list price. */
    public static String price(String plan, String storePrice, boolean trial) {
        String terms;
        if (storePrice != null) {
            terms = storePrice.concat(plan.equals("yearly") ? " a year" : " a month");
        } else if (plan.equals("yearly")) {
            terms = "US$99 a year";
        } else {
            terms = "US$9.99 a month";
        }
        return trial ? "Free for 14 days, then ".concat(terms) : terms;
    }
}
