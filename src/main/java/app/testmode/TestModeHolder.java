package app.testmode;

import app.search.TestDictionaryProvider;

/**
 * The dictionary provider of the test mode screen, stored before that screen starts.
 */
public final class TestModeHolder {
    public static TestDictionaryProvider provider;
}
