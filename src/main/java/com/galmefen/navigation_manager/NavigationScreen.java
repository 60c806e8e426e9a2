package com.galmefen.navigation_manager;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.toolbar.DrawerToolbarHelper;
import com.galmefen.word_of_day.WotDItem;

/**
 * Contract for one navigation screen. Instances come from NavigationScreenFactory, keyed by a
 * string. Each method that takes an activity acts on the activity it is given.
 */
public interface NavigationScreen {

    /**
     * Which string keys are accepted is decided by the factory implementation.
     */
    public interface NavigationScreenFactory {
        NavigationScreen createScreen(String str);
    }

    View createView(android.support.v4.app.h activity);

    boolean isFragmentShown(android.support.v4.app.h activity);

    void removeFragment(android.support.v4.app.h activity);

    void replaceFragment(android.support.v4.app.h activity, Dictionary.DictionaryId articleRequest);

    void selectMenuItem(int i);

    void setWordOfDayView(WotDItem wordOfDay);

    void showFragment(android.support.v4.app.h activity, Dictionary.DictionaryId articleRequest);

    void showFragmentWithTag(android.support.v4.app.h activity, Dictionary.DictionaryId articleRequest, Dictionary.Direction articleLocator, String str);

    DrawerToolbarHelper setupToolbar(android.support.v7.app.e_2 activity, Toolbar toolbar);
}
