/*
 * Describes one navigable screen as the host activity uses it. The screen builds its view, wires
 * the toolbar into a DrawerToolbarHelper, and shows, replaces or removes a content fragment for a
 * dictionary id, optionally with a direction and a tag. It also selects a menu item by index and
 * displays a word-of-the-day item. NavigationScreenFactory builds screens from a string key.
 */
package com.galmefen.navigation_manager;

import androidx.appcompat.widget.Toolbar;
import android.view.View;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.toolbar.DrawerToolbarHelper;
import com.galmefen.word_of_day.WotDItem;

public interface NavigationScreen {

    public interface NavigationScreenFactory {
        NavigationScreen createScreen(String str);
    }

    View createView(androidx.fragment.app.FragmentActivity activity);

    boolean isFragmentShown(androidx.fragment.app.FragmentActivity activity);

    void removeFragment(androidx.fragment.app.FragmentActivity activity);

    void replaceFragment(androidx.fragment.app.FragmentActivity activity, Dictionary.DictionaryId articleRequest);

    void selectMenuItem(int i);

    void setWordOfDayView(WotDItem wordOfDay);

    void showFragment(androidx.fragment.app.FragmentActivity activity, Dictionary.DictionaryId articleRequest);

    void showFragmentWithTag(androidx.fragment.app.FragmentActivity activity, Dictionary.DictionaryId articleRequest, Dictionary.Direction articleLocator, String str);

    DrawerToolbarHelper setupToolbar(androidx.appcompat.app.AppCompatActivity activity, Toolbar toolbar);
}
