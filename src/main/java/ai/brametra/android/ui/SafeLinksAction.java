/*
 * Carries out one link or report action on the UI's shared state, chosen by classId. Two
 * constructors fix classId at 3 and 1, and the third takes it as an argument. invoke clears or
 * resets the state and starts an Android activity for the text: a checked link, a share of a crash
 * report, or a plain or browsable view of a URI.
 */
package ai.brametra.android.ui;

import ai.brametra.android.model.CrashReports;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.compose.runtime.MutableState;

import java.io.File;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SafeLinksAction implements Function0 {
    public final MutableState state;
    public final Context context;
    public final String text;
    public final byte classId;

    public SafeLinksAction(MutableState state, Context context, String text) {
        this.classId = 3;
        this.state = state;
        this.context = context;
        this.text = text;
    }

    public SafeLinksAction(Context context, String text, MutableState state, byte classId) {
        this.classId = classId;
        this.context = context;
        this.text = text;
        this.state = state;
    }

    public SafeLinksAction(String text, Context context, MutableState state) {
        this.classId = 1;
        this.text = text;
        this.context = context;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.state;
        String value = this.text;
        Context context = this.context;
        switch (this.classId) {
            case 0:
                // The state is cleared before LinkSafety.open runs, so the prompt goes away even
                // if opening fails.
                mutableState.setValue(null);
                LinkSafety.open(context, value);
                return unit;
            case 1:
                // Shares the text as plain text through a chooser. If startActivity throws, the
                // report files are not deleted and the state is not cleared.
                Intent share = new Intent("android.intent.action.SEND").setType("text/plain").putExtra("android.intent.extra.SUBJECT", "Nimbra crash report").putExtra("android.intent.extra.TEXT", value);
                share.getClass();
                context.startActivity(Intent.createChooser(share, "Share Report"));
                List list = CrashReports.CODE;
                // The reports were handed on, so the stored ones are cleared.
                File file = new File(context.getFilesDir(), "crashes");
                // mkdirs makes sure the folder exists. listFiles can still return null on an I/O
                // error, so the null check skips deletion rather than failing. startActivity does
                // not wait for the chosen app, so the deletion runs right after the chooser is
                // shown.
                file.mkdirs();
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    for (File report : listFiles) {
                        report.delete();
                    }
                }
                mutableState.setValue(null);
                return unit;
            case 2:
                // The flag is reset before the launch, and any launch error is swallowed, so a
                // link with no handler just closes the prompt. The BROWSABLE category limits the
                // match to activities that accept links from a browser.
                mutableState.setValue(Boolean.FALSE);
                context.getClass();
                value.getClass();
                try {
                    Intent addCategory = new Intent("android.intent.action.VIEW", Uri.parse(value)).addCategory("android.intent.category.BROWSABLE");
                    addCategory.getClass();
                    context.startActivity(addCategory);
                } catch (Throwable th) {
                }
                return unit;
            default:
                // Used by the classId 3 constructor and any other value. It is the same as case 2
                // without the BROWSABLE category, and it clears the state to null rather than
                // false.
                mutableState.setValue(null);
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(value)));
                } catch (Throwable th) {
                }
                return unit;
        }
    }
}
