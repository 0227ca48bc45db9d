package androidx.compose.material3

// The names under which the recovered code reaches material3's compiled functions: facades that
// R8 merged, so one holds functions of several source files. Each stands for Material3Calls.
typealias CardKt = Material3Calls
typealias TextKt = Material3Calls
typealias TypographyKt = Material3Calls
typealias ColorSchemeKt = Material3Calls
typealias AndroidMenu_androidKt = Material3Calls
typealias IconKt = Material3Calls
typealias AppBarKt = Material3Calls
typealias ButtonKt = Material3Calls
typealias DividerKt = Material3Calls
typealias CheckboxKt = Material3Calls
typealias ContentColorKt = Material3Calls
typealias OutlinedTextFieldKt = Material3Calls
typealias SurfaceKt = Material3Calls
typealias ProgressIndicatorKt = Material3Calls
typealias SwitchKt = Material3Calls
typealias SliderKt = Material3Calls
