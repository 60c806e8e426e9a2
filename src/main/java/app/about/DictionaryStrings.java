/*
 * Supplies the about fragment's labels from string resources. getCopyrightText passes its integer
 * as a format argument to getString. The class can be subclassed, but each method is final.
 */
package app.about;

public class DictionaryStrings extends AboutFragment {

    @Override
    public final String getCopyrightText(int n) {
        return this.getString(2131820574, n);
    }

    @Override
    public final String getEntriesLabel() {
        return this.getString(2131820575);
    }

    @Override
    public final String getFaqLabel() {
        return this.getString(2131820576);
    }

    @Override
    public final String getProvidedByLabel() {
        return this.getString(2131820577);
    }

    @Override
    public final String getSearchEngineLabel() {
        return this.getString(2131820578);
    }

    @Override
    public final String getSupportLabel() {
        return this.getString(2131820579);
    }
}
