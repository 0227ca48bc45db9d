package ai.brametra.android.ui;

import ai.brametra.android.sync.Ledger$$ExternalSyntheticLambda0;

import kotlin.SynchronizedLazyImpl;

// The Compose icon's vector.
public abstract class ComposeIcon {
    // `by lazy`: built once, on first use.
    public static final SynchronizedLazyImpl vector$delegate = new SynchronizedLazyImpl(new Ledger$$ExternalSyntheticLambda0((byte) 22));
}
