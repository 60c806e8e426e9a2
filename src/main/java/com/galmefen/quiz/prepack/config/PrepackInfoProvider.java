/*
 * Loads the bundled asset quiz_prepack/package_info.json and parses it with Gson into a
 * PrepackInfo that later calls reuse. The constructor keeps only the application context, not the
 * context it was passed, and builds one Gson instance that also serves as the lock while parsing.
 * getPrepackInfo reads the text through readPackageInfoJson and caches the parsed result in
 * prepackInfo.
 */
package com.galmefen.quiz.prepack.config;

import app.ipc.MessageFormatter;

import navigation.NavigationBridge;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class PrepackInfoProvider extends NavigationBridge {
    public final Context appContext;
    public final Gson gson;
    public PrepackInfo prepackInfo;

    public PrepackInfoProvider(Context context) {
        super(0);
        // A null context is rejected before getApplicationContext would be called on it.
        if (context == null) {
            throw new IllegalArgumentException(MessageFormatter.concat(new StringBuilder("The constructor parameters"),
                    context == null ? " 'Context' " : "", "cannot be null!"));
        }
        this.appContext = context.getApplicationContext();
        this.gson = new GsonBuilder().create();
    }

    public final String readPackageInfoJson() {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                appContext.getAssets().open("quiz_prepack/package_info.json"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine drops line breaks, so the lines are joined without separators; the JSON
                // still parses because newlines between tokens are only whitespace.
                sb.append(line);
            }
        } catch (IOException ignored) {
            // a missing or unreadable asset leaves the result empty
        }
        // After an IOException this returns whatever text was read before the failure, possibly
        // nothing.
        return sb.toString();
    }

    public final PrepackInfo getPrepackInfo() {
        if (prepackInfo == null) {
            synchronized (gson) {
                String readPackageInfoJson = readPackageInfoJson();
                // Gson returns null for empty input, so a failed read leaves prepackInfo unset and
                // the next call reads the asset again.
                prepackInfo = gson.fromJson(readPackageInfoJson, PrepackInfo.class);
            }
        }
        return prepackInfo;
    }

    public static final class PrepackInfoProviderHolder {
    }
}
