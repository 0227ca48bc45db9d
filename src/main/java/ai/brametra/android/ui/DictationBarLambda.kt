package ai.brametra.android.ui
