/*
 * Shows the user's dictionaries in a RecyclerView and reacts to clicks, download errors and list
 * changes. onAttach takes the DownloadController from EventBus. onCreateView looks up the
 * DictionaryManager named "DOWNLOAD_CONTROLLER", registers a MY_DICTIONARIES group, binds the
 * adapter to the dictionaries LiveData and may open the default dictionary list. onStart scrolls
 * to the dictionary given in the arguments and registers this fragment as a listener on both
 * controllers; onStop and onDestroyView undo those registrations. Dialog callbacks tagged
 * ".ConfirmationDialog" go to one lazily created ExpiryNoticeDialog, and DictionaryItemCallbacks
 * turns item selections into a confirmation or volume dialog.
 */
package com.galmefen.dictionary_manager;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.async.BaseFragment;
import app.async.ComponentDialogFragment;
import app.dictionary.ui.DictionaryListAdapter;
import app.dictionary.ui.DictionaryListFragment;
import app.dictionary.ui.DictionaryManagerFragment;
import app.dictionary.ui2.ExpiryNoticeDialog;
import com.galmefen.dictionary_manager.DictionaryEntry;
import events.EventBus;
import dialogs.DialogHelper;
import groups.DictionaryGroup;
import groups.DictionaryGroupType;

import java.util.Arrays;

/**
 * Fragment for displaying of dictionary list
 */
public class DictionaryManagerFragment2 extends BaseFragment
        implements DownloadController.DictionaryEventListener, BaseDictionaryAdapter.OnDictionaryClickListener,
        DialogHelper.DialogListener, DownloadController.DictionaryChangeListener {
    public RecyclerView dictionaryList;
    public DictionaryListAdapter adapter;
    /**
     * Holds the DictionaryManager found under "DOWNLOAD_CONTROLLER" in onCreateView. When that
     * lookup gives null, the list, adapter and group are never set up, and the other methods skip
     * them through their null checks.
     */
    public DictionaryManager downloadController;
    /**
     * The DownloadController; its DictionaryManager2 notifier creates the myDictionaries group.
     */
    public DownloadController dictionaryManager;
    /**
     * Created each time the view is created and registered with downloadController; onDestroyView
     * unregisters this same instance.
     */
    public DictionaryGroup myDictionaries;
    /**
     * Read from the arguments under DownloadController.KEY_DICTIONARY_ID; onStart scrolls the list
     * to the item carrying this id.
     */
    public Dictionary.DictionaryId dictionaryId;
    /**
     * Created on first use by either dialog callback and then reused, so creation and button
     * clicks reach the same ExpiryNoticeDialog.
     */
    public ExpiryNoticeDialog confirmationDialog = null;

    /**
     * Forwards only for the ".ConfirmationDialog" tag; any other tag returns without creating
     * confirmationDialog.
     */
    @Override
    public final void onDialogCreated(String str, AlertDialog alertDialog, Bundle bundle) {
        ExpiryNoticeDialog expiryNoticeDialog;
        if (".ConfirmationDialog".equals(str)) {
            if (this.confirmationDialog == null) {
                this.confirmationDialog = new ExpiryNoticeDialog(getParentFragmentManager(), ".ConfirmationDialog");
            }
            expiryNoticeDialog = this.confirmationDialog;
        } else {
            return;
        }
        expiryNoticeDialog.onDialogCreated(str, alertDialog, bundle);
    }

    /**
     * dictionaryManager is set here and later dereferenced without a null check in onCreateView,
     * onStart() and onStop(), so those rely on this running first.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.dictionaryManager = EventBus.getController();
    }

    /**
     * i is the id of the clicked view. The expand button opens the dictionary through the
     * controller, the menu button shows a DictionaryListFragment for this id, and any other id
     * does nothing. Each path skips quietly when its context or fragment manager is null.
     */
    @Override
    public final void onDictionaryClick(Dictionary.DictionaryId dictionaryId, int i) {
        if (R.id.expand_button == i) {
            DownloadController controller = EventBus.getController();
            Context context = getContext();
            if (context != null) {
                controller.openDictionary(context, dictionaryId);
            }
        } else if (R.id.menu == i) {
            androidx.fragment.app.FragmentManager fragmentManager = this.getFragmentManager();
            if (fragmentManager != null) {
                DictionaryListFragment dictionaryListFragment = new DictionaryListFragment();
                Bundle bundle = new Bundle();
                // The list fragment reads the id back from its arguments under this key.
                bundle.putParcelable("com.galmefen.dictionary_manager_ui.ARG_DICT_ID", dictionaryId);
                dictionaryListFragment.setArguments(bundle);
                dictionaryListFragment.show(fragmentManager, DictionaryListFragment.class.toString());
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.oald_fragment_dictionary_manager2, viewGroup, false);
        // The lookup may return null, and the block below is skipped in that case.
        this.downloadController = EventBus.getController().findController("DOWNLOAD_CONTROLLER");
        Bundle bundle2 = this.getArguments();
        if (bundle2 != null) {
            // Stays null when there are no arguments; onStart then fails its search and does not
            // scroll.
            this.dictionaryId = (Dictionary.DictionaryId) bundle2.getParcelable(DownloadController.KEY_DICTIONARY_ID);
        }
        DictionaryManager dictionaryManager2 = this.downloadController;
        if (dictionaryManager2 != null) {
            // Registered here and unregistered in onDestroyView(); the two must stay paired so the group is not
            // left registered.
            this.myDictionaries = ((DictionaryManager2) this.dictionaryManager).getDictionaryNotifier().createProcessor(DictionaryGroupType.MY_DICTIONARIES);
            this.downloadController.registerGroup(this.myDictionaries);
            // With no dictionaries yet, the default selection is opened, but only when getActivity() and a
            // default selection are both present.
            if (this.downloadController.getDictionaries().length == 0 && getActivity() != null
                    && this.downloadController.getDictionaryIdStream() != null) {
                this.dictionaryManager.openDictionaryList(getActivity(), this.downloadController.getDictionaryIdStream().getValue());
            }
            this.dictionaryList = (RecyclerView) inflate.findViewById(R.id.list);
            // The callbacks get the activity so that selections can open dialogs on its fragment
            // manager.
            DictionaryItemCallbacks dictionaryItemCallbacks = new DictionaryItemCallbacks(this.downloadController, getActivity());
            this.adapter = new DictionaryListAdapter(this, dictionaryItemCallbacks);
            // The adapter observes download status for as long as this fragment's view lifecycle
            // allows.
            this.downloadController.getDictionariesLiveData().observe(getViewLifecycleOwner(), this.adapter);
            this.dictionaryList.setAdapter(this.adapter);
        }
        return inflate;
    }

    @Override
    public final void onDestroyView() {
        DictionaryManager dictionaryManager2 = this.downloadController;
        if (dictionaryManager2 != null) {
            dictionaryManager2.unregisterGroup(this.myDictionaries);
        }
        super.onDestroyView();
    }

    /**
     * Uses the same tag routing as onDialogCreated, so a click finds the shared dialog even when
     * this callback is the first to run.
     */
    @Override
    public final void onDialogButtonClicked(String str, int i, Bundle bundle) {
        ExpiryNoticeDialog expiryNoticeDialog;
        if (".ConfirmationDialog".equals(str)) {
            if (this.confirmationDialog == null) {
                this.confirmationDialog = new ExpiryNoticeDialog(getParentFragmentManager(), ".ConfirmationDialog");
            }
            expiryNoticeDialog = this.confirmationDialog;
        } else {
            return;
        }
        expiryNoticeDialog.onDialogButtonClicked(str, i, bundle);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Listeners registered here are removed in onStop(); the two methods must stay symmetric.
        if (this.downloadController != null) {
            Dictionary.DictionaryId dictionaryId2 = this.dictionaryId;
            BaseDictionaryAdapter baseAdapter = this.adapter;
            if (baseAdapter != null && this.dictionaryList != null) {
                // Linear search for the adapter item whose id equals dictionaryId. If nothing
                // matches, i is set to Integer.MIN_VALUE and the i >= 0 check skips the scroll.
                // Example: items with ids [a, b, c] and dictionaryId b stop at i = 1 and scroll to
                // position 1.
                int i = 0;
                try {
                    while (true) {
                        if (i < baseAdapter.items.size()) {
                            if (!dictionaryId2.equals(baseAdapter.items.get(i).id)) {
                                i++;
                                continue;
                            }
                        } else {
                            i = Integer.MIN_VALUE;
                        }
                        if (i >= 0) {
                            this.dictionaryList.scrollToPosition(i);
                        }
                        break;
                    }
                } catch (Exception unused) {
                    // the dictionary could not be located; the list keeps its position
                }
            }
            // Registered only when downloadController exists, which matches the null check in
            // onStop.
            this.downloadController.registerListener(this);
        }
        // Registered in every case, so onStop always unregisters it.
        this.dictionaryManager.registerListener(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        DictionaryManager dictionaryManager2 = this.downloadController;
        if (dictionaryManager2 != null) {
            dictionaryManager2.unregisterListener(this);
        }
        this.dictionaryManager.unregisterListener(this);
    }

    @Override
    public final void onDownloadError(DownloadController.DownloadError downloadError) {
        // Returns once the fragment is detached, because getString and getContext need an attached
        // fragment.
        if (!isAdded()) {
            return;
        }
        // Maps the error ordinal to a long toast. Cases 3 and 5 share one message, and ordinals
        // above 5 show nothing.
        switch (downloadError.ordinal()) {
            case 0:
                Toast.makeText(getContext(), getString(R.string.download_dictionaries_not_available), 1).show();
                break;
            case 1:
                Toast.makeText(getContext(), getString(R.string.download_dictionary_files_not_found), 1).show();
                break;
            case 2:
                Toast.makeText(getContext(), getString(R.string.activation_key_unavailable), 1).show();
                break;
            case 3:
            case 5:
                Toast.makeText(getContext(), getString(2131820679), 1).show();
                break;
            case 4:
                Toast.makeText(getContext(), getString(R.string.restore_purchase_failed_message), 1).show();
                break;
            default:
                break;
        }
        // Runs for every error, including the ones with no toast, so items redraw their download
        // state.
        RecyclerView.Adapter listAdapter = this.adapter;
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onDictionaryListChanged() {
        // Like other handlers this skips a null adapter. It also assumes the
        // callbacks are a DictionaryController.
        DictionaryListAdapter listAdapter = this.adapter;
        if (listAdapter == null) {
            return;
        }
        // Rebuilds the items from the manager's current dictionaries as a fixed-size list view
        // over the returned array.
        listAdapter.items = Arrays.asList(((DictionaryController) listAdapter.controller).manager.getDictionaries());
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public final void resetState() {
        // Asks the user to restore purchases through a dialog tagged ".RedownloadDialog".
        DialogHelper.DialogParams dialogParams = new DialogHelper.DialogParams();
        dialogParams.message = getString(R.string.restore_purchase_message);
        dialogParams.positiveButton = getString(R.string.restore_purchase_button_title);
        DialogHelper.show(this, ".RedownloadDialog", dialogParams);
    }

    /**
     * Selection callbacks passed to the adapter. Each one reads the activity from fragmentRef
     * first and does nothing when it is null.
     */
    public static final class DictionaryItemCallbacks extends DictionaryController {
        public DictionaryItemCallbacks(DictionaryManager dictionaryManager, androidx.fragment.app.FragmentActivity activity) {
            super(dictionaryManager, activity);
        }

        @Override
        public final void onDictionarySelected(DictionaryEntry baseItem, Dictionary dictionary) {
            androidx.fragment.app.FragmentActivity activity = this.fragmentRef.get();
            if (activity != null) {
                DictionaryManager manager = this.manager;
                // When the manager reports zero progress for the component, a
                // ConfirmDialogFragment is shown with the component and the dictionary id in its
                // arguments. Any other progress opens the volume dialog instead.
                if (manager.getDownloadProgress(baseItem) == 0L) {
                    new ConfirmDialogFragment();
                    androidx.fragment.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    Dictionary.DictionaryId dictionaryId = dictionary.id;
                    if (fragmentManager != null) {
                        ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("com.galmefen.dictionary_manager_ui_oald10.ARG_KEY_COMPONENT", baseItem);
                        bundle.putParcelable("com.galmefen.dictionary_manager_ui_oald10.ARG_KEY_DICTIONARY_ID",
                                dictionaryId);
                        confirmDialog.setArguments(bundle);
                        confirmDialog.show(fragmentManager, ConfirmDialogFragment.class.toString());
                    }
                } else {
                    manager.showVolumeDialog(baseItem, dictionary, activity.getSupportFragmentManager(), new DictionaryManagerFragment());
                }
            }
        }

        @Override
        public final void onComponentSelected(DictionaryEntry baseItem) {
            androidx.fragment.app.FragmentActivity activity = this.fragmentRef.get();
            if (activity != null) {
                // Shows the component dialog on the activity's fragment manager.
                ComponentDialogFragment.show(activity.getSupportFragmentManager(), baseItem);
            }
        }
    }
}
