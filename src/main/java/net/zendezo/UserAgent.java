/*
 * Builds one fixed User-Agent string at class load from the device's build fields, leaving out
 * each part whose value is empty. With every field present it reads "SHDD HTTP Download
 * Component/<release> (Linux; U; Android <release>; <model> Build/<id>)".
 */
package net.zendezo;

import android.os.Build;
import android.text.TextUtils;

public final class UserAgent {
    public static final String USER_AGENT;

    static {
        StringBuilder builder = new StringBuilder();
        builder.append("SHDD HTTP Download Component");
        boolean hasVersion = !TextUtils.isEmpty(Build.VERSION.RELEASE);
        boolean hasBuildId = !TextUtils.isEmpty(Build.ID);
        // The model is used only when the build codename is "REL".
        boolean hasModel = "REL".equals(Build.VERSION.CODENAME) && !TextUtils.isEmpty(Build.MODEL);
        if (hasVersion) {
            builder.append("/");
            builder.append(Build.VERSION.RELEASE);
        }
        builder.append(" (Linux; U; Android");
        if (hasVersion) {
            builder.append(" ");
            builder.append(Build.VERSION.RELEASE);
        }
        // The semicolon is written only when a model or build id follows it, so with neither the
        // text ends with "Android <release>)".
        if (hasModel || hasBuildId) {
            builder.append(";");
            if (hasModel) {
                builder.append(" ");
                builder.append(Build.MODEL);
            }
            if (hasBuildId) {
                builder.append(" Build/");
                builder.append(Build.ID);
            }
        }
        builder.append(")");
        USER_AGENT = builder.toString();
    }
}
