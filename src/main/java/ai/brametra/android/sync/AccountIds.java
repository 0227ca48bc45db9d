/*
 * Returns the entries of the list that equal caller when case is ignored, keeping their own
 * spelling and order; when none match it returns a one-element list holding caller. For example,
 * caller "Ab" over ["ab", "cd", "AB"] gives ["ab", "AB"].
 */
package ai.brametra.android.sync;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class AccountIds {
    public static final AccountIds INSTANCE = new AccountIds();

    public static List<String> written(String caller, List<String> arrayList) {
        caller.getClass();
        ArrayList arrayList2 = new ArrayList();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            Object obj = arrayList.get(i);
            if (StringsKt.equals((String) obj, caller, true)) {
                arrayList2.add(obj);
            }
        }
        return arrayList2.isEmpty() ? CollectionsKt.listOf(caller) : arrayList2;
    }
}
