package dialogs;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.galmefen.dictionary_manager.ConfirmDialogFragment;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryEntry;
import com.galmefen.dictionary_manager.DictionaryManager;

import app.dictionary.ui.DictionaryManagerFragment;
import events.EventBus;

/**
 * The positive button of a dictionary dialog, switched on kind. Kind 1: the confirmation that
 * starts a component's first download; the download goes on as it does when part of the file is
 * already there, through the manager's volume dialog. Nothing happens without the component and
 * dictionary arguments or once the dialog's activity is gone.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    public DialogButtonListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 1: {
                ConfirmDialogFragment fragment = (ConfirmDialogFragment) target;
                Bundle args = fragment.getArguments();
                FragmentActivity activity = fragment.getActivity();
                if (args != null && activity != null) {
                    DictionaryEntry component = args.getParcelable("com.galmefen.dictionary_manager_ui_oald10.ARG_KEY_COMPONENT");
                    Dictionary.DictionaryId id = args.getParcelable("com.galmefen.dictionary_manager_ui_oald10.ARG_KEY_DICTIONARY_ID");
                    DictionaryManager manager = EventBus.getController().getDictionaryPack("DOWNLOAD_CONTROLLER");
                    Dictionary dictionary = id != null ? manager.getDictionary(id) : null;
                    if (component != null && dictionary != null) {
                        manager.showVolumeDialog(component, dictionary, activity.getSupportFragmentManager(), new DictionaryManagerFragment());
                    }
                }
                break;
            }
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
