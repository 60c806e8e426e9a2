package dictionaryserver;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.io.File;
import java.io.IOException;

/**
 * Starts the word-of-the-day file server stand-in (serving stubs/wotd) once per test JVM, before
 * the first application is created: the word-of-the-day manager that AppManagers creates with the
 * application reads its address (system property slovoed.wotd.baseUrl) and fetches the word file
 * at once, so no test or run reaches the placeholder host the code names.
 */
public final class WordOfDayServerPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        if (System.getProperty("slovoed.wotd.baseUrl") == null) {
            try {
                DictionaryFileServer.startWordOfDay(new File("stubs/wotd"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
