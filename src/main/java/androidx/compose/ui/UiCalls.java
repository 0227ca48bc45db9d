package androidx.compose.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.semantics.SemanticsModifierKt;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import kotlin.jvm.functions.Function1;

/**
 * The compose-ui calls that the recovered code makes through facades R8 merged
 * (ComposedModifierKt, SemanticsModifierKt, SemanticsPropertiesKt; UiFacades.kt and
 * SemanticsFacades.kt name them).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class UiCalls {
    private UiCalls() {}

    /** The modifier as a layout node takes it: composed parts resolved on [composer]. */
    public static Modifier materializeModifier(Composer composer, Modifier modifier) {
        return ComposedModifierKt.materializeModifier(composer, modifier);
    }

    public static Modifier semantics(Modifier modifier, boolean mergeDescendants, Function1 properties) {
        return SemanticsModifierKt.semantics(modifier, mergeDescendants, properties);
    }

    public static void setContentDescription(SemanticsPropertyReceiver receiver, String description) {
        SemanticsPropertiesKt.setContentDescription(receiver, description);
    }
}
