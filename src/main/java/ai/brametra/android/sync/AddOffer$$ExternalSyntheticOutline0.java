/*
 * Gathers small static helpers that callers use for repeated steps: joining strings and numbers,
 * folding one field into a running hash, putting JSON values into a map, and short drawing or
 * composition sequences. The helpers keep no state, and each one only performs its steps in
 * argument order on what it is given.
 */
package ai.brametra.android.sync;

import androidx.compose.foundation.internal.InlineClassHelperKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.text.SaversKt$$ExternalSyntheticLambda0;
import androidx.core.view.MenuHostHelper;
import androidx.startup.StartupException;

import java.util.LinkedHashMap;
import java.util.List;

import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonPrimitive;

import org.commonmark.node.SourceSpans;

// Compiler-generated outlines from D8/R8.
public abstract class AddOffer$$ExternalSyntheticOutline0 {
  /**
   * Example: m("(", 3, ", ", 4, ")") returns "(3, 4)".
   */
  public static String m(String s, int i, String s1, int i1, String s2) {
    return new StringBuilder(s).append(i).append(s1).append(i1).append(s2).toString();
  }

  public static String m$1(String s, String s1) {
    return s + s1;
  }

  /**
   * Here the first int is the value hashed and the second is the running total, while the other
   * hash helpers take the total first. Example: m(5, 0, 31) gives (5 + 0) * 31 = 155, and ints
   * wrap on overflow.
   */
  public static int m(int i, int i1, int i2) {
    return (Integer.hashCode(i) + i1) * i2;
  }

  public static int m(int i, int i1, String s) {
    return (s.hashCode() + i) * i1;
  }

  /**
   * Example: m(2, 31, true) gives (1231 + 2) * 31 = 38223, since Boolean.hashCode(true) is 1231.
   */
  public static int m(int i, int i1, boolean z) {
    return (Boolean.hashCode(z) + i) * i1;
  }

  public static int m(long l, int i, int i1) {
    return (Long.hashCode(l) + i) * i1;
  }

  public static int m(List list, int i, int i1) {
    return (list.hashCode() + i) * i1;
  }

  public static StartupException m(String s) {
    InlineClassHelperKt.throwIllegalArgumentExceptionForNullCheck(s);
    return new StartupException();
  }

  /**
   * The getClass call makes a null argument fail with NullPointerException, and the exception is
   * returned for the caller to throw.
   */
  public static ClassCastException m(Object o) {
    o.getClass();
    return new ClassCastException();
  }

  /**
   * The value comes first and the key last, and Map.put returns the previous value for that key,
   * or null.
   */
  public static Object m(String s, LinkedHashMap map, String s1) {
    JsonPrimitive primitive = JsonElementKt.JsonPrimitive(s);
    return map.put(s1, primitive);
  }

  public static String m(int i, String s) {
    return new StringBuilder(s).append(i).toString();
  }

  public static String m(int i, String s, String s1) {
    return new StringBuilder(s).append(i).append(s1).toString();
  }

  public static int m(float f, int i, int i1) {
    return (Float.hashCode(f) + i) * i1;
  }

  public static String m(String s, String s1) {
    return new StringBuilder(s).append(s1).toString();
  }

  public static String m(String s, String s1, String s2) {
    return new StringBuilder(s).append(s1).append(s2).toString();
  }

  public static String m(String s, String s1, String s2, String s3) {
    return new StringBuilder(s).append(s1).append(s2).append(s3).toString();
  }

  public static String m(String s, String s1, String s2, String s3, String s4) {
    return new StringBuilder(s).append(s1).append(s2).append(s3).append(s4).toString();
  }

  /**
   * Appends to the caller's builder, so it keeps the added text after the string is returned.
   */
  public static String m(StringBuilder builder, String s, String s1) {
    builder.append(s);
    builder.append(s1);
    return builder.toString();
  }

  public static String m(StringBuilder builder, String s, String s1, String s2, String s3) {
    builder.append(s);
    builder.append(s1);
    builder.append(s2);
    builder.append(s3);
    return builder.toString();
  }

  /**
   * Returns the builder unfinished so the caller can keep appending.
   */
  public static StringBuilder m(String s, float f, String s1, float f1, String s2) {
    return new StringBuilder(s).append(f).append(s1).append(f1).append(s2);
  }

  public static StringBuilder m_2(String s, int i, String s1, int i1, String s2) {
    return new StringBuilder(s).append(i).append(s1).append(i1).append(s2);
  }

  public static StringBuilder m_3(String s, String s1, String s2, String s3, String s4) {
    return new StringBuilder(s).append(s1).append(s2).append(s3).append(s4);
  }

  public static SourceSpans m(float f, float f1) {
    SourceSpans spans = new SourceSpans((byte) 1);
    spans.moveTo(f, f1);
    return spans;
  }

  public static SourceSpans m(float f, float f1, float f2, float f3) {
    SourceSpans spans = new SourceSpans((byte) 1);
    spans.moveTo(f, f1);
    spans.lineTo(f2, f3);
    return spans;
  }

  /**
   * Sets the value on the first composer before reconciling the second.
   */
  public static void m(int i, GapComposer composer, SaversKt$$ExternalSyntheticLambda0 lambda, GapComposer composer1) {
    Updater.set_impl(composer, i, lambda);
    Updater.reconcile_impl(composer1);
  }

  /**
   * Passes i boxed as the second argument, then ends the group with z.
   */
  public static void m(int i, ComposableLambdaImpl impl, GapComposer composer, boolean z) {
    impl.invoke(composer, Integer.valueOf(i));
    composer.end(z);
  }

  /**
   * Restores the canvas before applying the new size.
   */
  public static void m(MenuHostHelper helper, long l) {
    helper.getCanvas().restore();
    helper.setSize_uvyYCjk(l);
  }

  /**
   * Writes into the caller's builder and returns nothing.
   */
  public static void m(StringBuilder builder, int i, String s, int i1, String s1) {
    builder.append(i);
    builder.append(s);
    builder.append(i1);
    builder.append(s1);
  }

  public static void m_4(StringBuilder builder, String s, String s1, String s2, String s3) {
    builder.append(s);
    builder.append(s1);
    builder.append(s2);
    builder.append(s3);
  }
}
