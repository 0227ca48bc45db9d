package androidx.compose.foundation.layout

// The names under which the recovered code reaches foundation-layout's compiled functions: facades
// that R8 merged, so one holds functions of several source files. Each stands for LayoutCalls.
typealias OffsetKt = LayoutCalls
typealias SizeKt = LayoutCalls
typealias ColumnKt = LayoutCalls
typealias RowKt = LayoutCalls
typealias BoxKt = LayoutCalls
typealias PaddingKt = LayoutCalls
