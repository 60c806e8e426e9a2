package app.about;

import androidx.fragment.app.Fragment;

/**
 * The About screen: BaseDictionaryActivity showing the about page fragment.
 */
public class AboutActivityBase extends BaseDictionaryActivity {
    @Override
    public Fragment createFragment() {
        return new DictionaryStrings();
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.about_title);
    }

    @Override
    public void initialize() {
    }
}
