package ai.brametra.android.model
