/*
 * Reacts to error types from the controller by showing a dialog. Only
 * NETWORK_UNAVAILABLE_FOR_PLAY_SOUND is handled; any other type is ignored. The handler picks one
 * of two messages by whether the current dictionary has sound resources, then shows a dialog
 * tagged error_dialog_tag with one positive button.
 */
package com.galmefen.word_of_day;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryAndDirection;
import com.galmefen.dictionary_manager.DownloadController;

import java.util.Iterator;

import dialogs.DialogHelper;

import io.reactivex.functions.Consumer;

public final class WotDErrorHandler implements Consumer {

    public final WordOfDayFragment fragment;

    public WotDErrorHandler(WordOfDayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object value) {
        WotDErrorType errorType = (WotDErrorType) value;
        WordOfDayFragment wordOfDayFragment = this.fragment;
        if (WotDErrorType.NETWORK_UNAVAILABLE_FOR_PLAY_SOUND.equals(errorType)) {
            DownloadController manager = wordOfDayFragment.wotdManager.dictionaryManager;
            DictionaryAndDirection direction = manager.getCurrentDirection();
            // Stays true when there is no current direction or no dictionary matches its id. A
            // matching dictionary with empty soundResources also gives true, and a non-empty one
            // gives false.
            boolean unavailable = true;
            search: {
                if (direction != null) {
                    Dictionary.DictionaryId id = manager.getCurrentDirection().getDictionaryId();
                    Iterator iterator = manager.getDictionaries().iterator();
                    Dictionary dictionary;
                    // Scans the dictionaries until one's id equals the current id; running out of
                    // dictionaries breaks out of the labelled block.
                    do {
                        if (!iterator.hasNext()) {
                            break search;
                        }
                        dictionary = (Dictionary) iterator.next();
                    } while (!dictionary.id.equals(id));
                    unavailable = dictionary.soundResources.isEmpty();
                }
            }
            int messageRes = unavailable ? 2131821055 : 2131821054;
            DialogHelper.DialogParams buildDialogParams = new DialogHelper.DialogParams();
            buildDialogParams.message = wordOfDayFragment.getString(messageRes);
            buildDialogParams.positiveButton = wordOfDayFragment.getString(2131821024);
            DialogHelper.show(wordOfDayFragment, "error_dialog_tag", buildDialogParams);
        }
    }
}
