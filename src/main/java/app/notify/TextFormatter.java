/*
 * Appends one "label: text;" line, with the label taken from a string resource.
 */
package app.notify;

import android.content.Context;

public final class TextFormatter {

    public static void appendLine(Context context, StringBuilder builder, int resId, String text) {
        builder.append(context.getString(resId)).append(": ").append(text).append(";\n");
    }
}
