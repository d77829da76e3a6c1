/*
 * Static helpers that build strings and StringBuilders from mixed strings, numbers and objects,
 * write values to SharedPreferences or the log, and read display metrics from a fragment or a
 * notification view. The methods share no state and need no call order: each takes everything
 * through its arguments and returns or writes its result at once. Several pass a value and a name
 * string to i.b before using the value. The class is abstract and has only static members, so
 * callers use it without an instance.
 */
package app.util.text;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravel.zavi.ui.screen.home.HomeFragment;
import com.ralravel.zavi.ui.widget.view.ZaviNotification;

import d2.f.b.d;

import e2.d.a.b.h.e.b0;
import e2.d.a.b.h.e.n0;
import e2.d.c.n.c.b;

import i2.b0.y.b.f2.e.j2.c;
import i2.b0.y.b.f2.e.k1;
import i2.b0.y.b.f2.e.l1;
import i2.b0.y.b.f2.l.t1.g;
import i2.x.c.i;

import org.xmlpull.v1.XmlPullParser;

public abstract class StringFormatHelper {

    /**
     * StringBuilder.append(Object) writes "null" for a null value, so prefix "a", a null value and
     * suffix "b" give "anullb".
     */
    public static StringBuilder buildLabel(String prefix, g value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    /**
     * The builder is seeded from first before second is passed to its e method, and the result
     * comes from h on that same builder.
     */
    public static l1 mergeSettings(l1 first, l1 second) {
        k1 builder = l1.w(first);
        builder.e(second);
        return builder.h();
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so
     * this call does not block on storage.
     */
    public static void saveString(SharedPreferences preferences, String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Only the view's id, not the view itself, goes to set.e together with anchor, side and
     * margin.
     */
    public static void setViewConstraints(ImageView view, String name, d set, int anchor, int side, int margin) {
        i.b(view, name);
        set.e(anchor, side, view.getId(), margin);
    }

    /**
     * The number is joined to the prefix as decimal text, so "count=" and 3 log "count=3" under
     * tag.
     */
    public static void logInt(String prefix, int value, String tag) {
        Log.d(tag, prefix + value);
    }

    public static void logMessage(String prefix, String message, b logger) {
        logger.b(prefix + message);
    }

    /**
     * The caller's builder is changed in place and still holds the fragment text after the call.
     */
    public static void logFragment(StringBuilder builder, Fragment fragment, String tag) {
        builder.append(fragment);
        Log.d(tag, builder.toString());
    }

    /**
     * The return unboxes result, so a null that gets past the i.b call throws
     * NullPointerException.
     */
    public static boolean getNonNullBoolean(c flagField, int index, String message) {
        Boolean result = flagField.d(index);
        i.b(result, message);
        return result;
    }

    /**
     * This uses the wall clock, so the difference can be negative if the clock moves back or
     * startMillis lies in the future.
     */
    public static Long elapsedSince(long startMillis) {
        return System.currentTimeMillis() - startMillis;
    }

    /**
     * The value is written through writer before source.a() is called, so the record happens even
     * if that call throws.
     */
    public static Object recordAndGet(Long value, b0 writer, String key, n0 source) {
        writer.b(key, value);
        return source.a();
    }

    /**
     * capacity only sizes the initial buffer and does not cap the text, but a negative capacity
     * throws NegativeArraySizeException.
     */
    public static String concatStringInt(int capacity, String text, int number) {
        return new StringBuilder(capacity).append(text).append(number).toString();
    }

    public static String concatMixedFive(int capacity, String first, int firstNumber, String second, int secondNumber) {
        return new StringBuilder(capacity).append(first).append(firstNumber).append(second).append(secondNumber).toString();
    }

    public static String concatWithCapacity(int capacity, String first, String second) {
        return new StringBuilder(capacity).append(first).append(second).toString();
    }

    public static String concatThreeWithCapacity(int capacity, String first, String second, String third) {
        return new StringBuilder(capacity).append(first).append(second).append(third).toString();
    }

    /**
     * Multiplication happens before integer division, so 10, 3, 4 and limit 5 give 30 / 4 = 7 and
     * then min(7, 5) = 5. A zero divisor throws ArithmeticException, and a large product can
     * overflow int.
     */
    public static int scaledMin(int value, int factor, int divisor, int limit) {
        return Math.min(value * factor / divisor, limit);
    }

    /**
     * A null text becomes "null", so it counts as length 4 before offset is added.
     */
    public static int lengthPlus(String text, int offset) {
        return String.valueOf(text).length() + offset;
    }

    public static String appendExceptionLabel(RecyclerView view, StringBuilder builder) {
        builder.append(view.exceptionLabel());
        return builder.toString();
    }

    /**
     * Because a String is on the left, the char is joined as a character, not as its numeric code:
     * "a", '/', "b" give "a/b".
     */
    public static String joinWithChar(String first, char separator, String second) {
        return first + separator + second;
    }

    public static String concatInt(String text, int number) {
        return text + number;
    }

    public static String concatIntBetween(String first, int number, String second) {
        return first + number + second;
    }

    public static String concatIntTwice(String first, int firstNumber, String second, int secondNumber) {
        return first + firstNumber + second + secondNumber;
    }

    public static String concatIntFive(String first, int firstNumber, String second, int secondNumber, String third) {
        return first + firstNumber + second + secondNumber + third;
    }

    public static String concatLong(String text, long number) {
        return text + number;
    }

    public static String concatUri(String text, Uri uri) {
        return text + uri;
    }

    public static String concatFragment(String first, Fragment fragment, String second) {
        return first + fragment + second;
    }

    public static String concatObject(String text, Object value) {
        return text + value;
    }

    public static DisplayMetrics getFragmentDisplayMetrics(HomeFragment fragment, String name, String resourcesName) {
        // The context and then its resources are each passed to i.b before the metrics are read.
        Context context = fragment.B0();
        i.b(context, name);
        Resources resources = context.getResources();
        i.b(resources, resourcesName);
        return resources.getDisplayMetrics();
    }

    public static String concatTwo(String first, String second) {
        return first + second;
    }

    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * The returned string includes whatever the builder held before these appends.
     */
    public static String appendIntAndString(StringBuilder builder, int number, String text) {
        builder.append(number);
        builder.append(text);
        return builder.toString();
    }

    public static String appendTwoStrings(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String appendBooleanAndString(StringBuilder builder, boolean flag, String text) {
        builder.append(flag);
        builder.append(text);
        return builder.toString();
    }

    /**
     * getPositionDescription describes the parser's current position, so the text depends on where
     * parsing has reached.
     */
    public static String appendPositionDescription(XmlPullParser parser, StringBuilder builder, String text) {
        builder.append(parser.getPositionDescription());
        builder.append(text);
        return builder.toString();
    }

    /**
     * The char is appended instead of passed to the constructor, because new StringBuilder(char)
     * would widen it to an int capacity and start the builder empty.
     */
    public static StringBuilder newBuilderFromChar(char character) {
        return new StringBuilder().append(character);
    }

    public static StringBuilder newBuilderWithCapacity(int capacity, String first, String second, String third, String fourth) {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth);
    }

    public static StringBuilder newBuilderFromString(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder newBuilderWithInt(String first, int number, String second) {
        return new StringBuilder().append(first).append(number).append(second);
    }

    public static DisplayMetrics getNotificationDisplayMetrics(ZaviNotification notification, String name, String resourcesName) {
        // This follows the same steps as the fragment version, but the context comes from the
        // view's getContext.
        Context context = notification.getContext();
        i.b(context, name);
        Resources resources = context.getResources();
        i.b(resources, resourcesName);
        return resources.getDisplayMetrics();
    }

    /**
     * The builder is returned unfinished, so callers can keep appending before calling toString.
     */
    public static StringBuilder newBuilderMixed(String first, int firstNumber, String second, int secondNumber, String third) {
        return new StringBuilder().append(first).append(firstNumber).append(second).append(secondNumber).append(third);
    }

    public static StringBuilder newBuilderFromTwo(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }
}
