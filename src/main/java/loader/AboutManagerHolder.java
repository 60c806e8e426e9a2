package loader;

import android.content.Context;

import app.about.DictionaryController;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public final class AboutManagerHolder {
    /**
     * The controller the information screens (About) read; set by the app's start.
     */
    public static DictionaryController controller;

    public final int kind;

    public AboutManagerHolder(int kind) {
        this.kind = kind;
    }

    /**
     * Reads the raw resource of the given name (res/raw/name.json) as JSON of the given type.
     */
    public static Object readJson(Context context, String name, TypeToken typeToken) {
        int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        try (Reader reader = new InputStreamReader(context.getResources().openRawResource(id), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, typeToken.getType());
        } catch (IOException e) {
            throw new IllegalStateException("couldn't read " + name, e);
        }
    }
}
