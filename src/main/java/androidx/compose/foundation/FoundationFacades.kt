package androidx.compose.foundation

// The names under which the recovered code reaches foundation's compiled functions: facades that
// R8 merged. Each stands for FoundationCalls.
typealias ImageKt = FoundationCalls
typealias ScrollKt = FoundationCalls
