/*
 * Deferred task that stores a dictionary id as the Download screen's data on the navigation
 * controller, so that screen receives the id under EXTRA_DICTIONARY_ID.
 */
package app.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import screens.ScreenType;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.navigation_manager.BaseNavigationUi;

import java.lang.ref.WeakReference;

final public class DictionaryDownloadRunnable implements Runnable {
    final public BaseNavigationUi navigationUi;
    final public WeakReference<FragmentActivity> fragmentRef;
    final public Dictionary.DictionaryId dictionaryId;

    public DictionaryDownloadRunnable(BaseNavigationUi navigationUi, WeakReference<FragmentActivity> fragmentRef, Dictionary.DictionaryId dictionaryId) {
        this.navigationUi = navigationUi;
        this.fragmentRef = fragmentRef;
        this.dictionaryId = dictionaryId;
    }

    @Override
    public void run() {
        // Nothing is saved once the weakly referenced activity has been collected, so a task that
        // outlives its activity does nothing.
        if (fragmentRef.get() != null) {
            Bundle dataBundle = new Bundle();
            dataBundle.putParcelable(DownloadController.EXTRA_DICTIONARY_ID, dictionaryId);
            navigationUi.controller.saveScreenData(ScreenType.Download, dataBundle);
        }
    }
}
