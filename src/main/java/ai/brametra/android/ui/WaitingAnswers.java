package ai.brametra.android.ui;

import ai.brametra.android.model.BrowserAgent;

/**
 * Holds the browser agent whose answers are being waited for.
 */
public final class WaitingAnswers {
    public final BrowserAgent agent;

    public WaitingAnswers(BrowserAgent agent) {
        // A null agent throws NullPointerException here, at construction.
        agent.getClass();
        this.agent = agent;
    }
}
