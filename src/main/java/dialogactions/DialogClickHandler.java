/*
 * Reads the component from the fragment's arguments. It then looks through the download
 * controller's dictionary pack for a dictionary listing that component and starts the download
 * there.
 */
package dialogactions;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryEntry;
import com.galmefen.dictionary_manager.DictionaryManager;
import com.galmefen.dictionary_manager.DictionaryManager2;

import events.EventBus;

/**
 * The positive button of app.async.ComponentDialogFragment (kind 1, the only kind): downloads the
 * component the dialog carries in its arguments, into the dictionary whose components list it.
 */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final DialogFragment fragment;
    public final int kind;

    public DialogClickHandler(DialogFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Bundle args = fragment.getArguments();
        // Missing arguments, or nothing stored under that key, give null, and the click does
        // nothing.
        DictionaryEntry component = args == null ? null : args.getParcelable("com.galmefen.dictionary_manager_ui.ARG_COMPONENT");
        if (component == null) {
            return;
        }
        // The cast fails with ClassCastException if the download controller is not a
        // DictionaryManager2.
        DictionaryManager manager = ((DictionaryManager2) EventBus.getDownloadController()).getDictionaryPack("DOWNLOAD_CONTROLLER");
        for (Dictionary dictionary : manager.getDictionaries()) {
            // The first dictionary whose components contain the entry, by equals, gets the
            // download. The return means a component listed in several dictionaries is downloaded
            // once; if none list it, nothing starts.
            if (dictionary.components.contains(component)) {
                manager.startDownload(component, dictionary);
                return;
            }
        }
    }
}
