package androidx.compose.ui.platform

// The names under which the recovered code reaches compose-ui platform functions: facades that R8
// merged. Each stands for PlatformCalls.
typealias TestTagKt = PlatformCalls
typealias AndroidCompositionLocals_androidKt = PlatformCalls
