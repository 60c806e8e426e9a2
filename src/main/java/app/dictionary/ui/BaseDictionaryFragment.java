/*
 * Base dialog fragment that lists one dictionary's storage groups in a RecyclerView and keeps them
 * in step with a download controller. onCreateView inflates the layout, takes the manager from the
 * controller and resolves currentDictionary from the ARG_DICT_ID argument. It then observes the
 * manager's storage-state and load-result data for the view's lifetime and calls setupViews, which
 * attaches observers, the adapter and the click handlers. Subclasses supply the title, the image
 * and the views that show them, and they handle load results. Between onStart and onStop the
 * fragment listens for list changes and closes once the current dictionary has no items left.
 */
package app.dictionary.ui;

import app.actions.ActionClickListener;
import app.async.CallbackDispatcher;
import events.EventBus;
import app.news.CallbackHandler;
import app.ui.DispatchingCallback;
import storage.LoadResult;

import com.galmefen.article_manager.EmptyClickListener;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryManager;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.dictionary_manager_ui.R;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseDictionaryFragment extends androidx.fragment.app.DialogFragment implements DownloadController.DictionaryChangeListener
{
    public Dictionary currentDictionary;
    public DictionaryManager dictionaryManager;
    public DownloadController dictionaryController;
    /**
     * Must be assigned before setupViews runs, because setupObservers calls setAdapter on it.
     */
    public RecyclerView recyclerView;
    /**
     * Attached to recyclerView in setupObservers and again on each list change, which makes the
     * RecyclerView rebuild all its rows.
     */
    public DictionaryEntryAdapter adapter;

    /**
     * Returns null when there are no arguments or when the stored parcelable is missing or of
     * another type.
     */
    public Dictionary.DictionaryId getDictionaryId() {
        final Bundle arguments = this.getArguments();
        if (arguments != null) {
            final Parcelable parcelable = arguments.getParcelable("com.galmefen.dictionary_manager_ui.ARG_DICT_ID");
            if (parcelable instanceof Dictionary.DictionaryId) {
                return (Dictionary.DictionaryId) parcelable;
            }
        }
        return null;
    }

    public View.OnClickListener createBackClickListener() {
        return (View.OnClickListener)new ActionClickListener(2, (Object)this);
    }

    public abstract ImageView findImageView(final View p0);

    public abstract int getImageResId();

    public abstract String getTitleText();

    public abstract TextView findTitleView(final View p0);

    /**
     * Reads the arguments' dictionary (or the pending download's) through the manager, before the
     * view exists.
     */
    public void loadArguments() {
        this.dictionaryManager = EventBus.getDownloadController().getDictionaryPack("DOWNLOAD_CONTROLLER");
        this.loadDictionary();
    }

    public void loadDictionary() {
        if (this.getDictionaryId() != null) {
            // getDictionaryId reparses the arguments on each call. With no id, currentDictionary
            // keeps its earlier value, which is null on the first load.
            this.currentDictionary = this.dictionaryManager.getDictionaryById(this.getDictionaryId());
        }
    }

    public void setupObservers(final View view) {
        // This observer is bound to the fragment's own lifecycle rather than the view's, and it
        // needs dictionaryManager to be set already.
        this.dictionaryManager.getDictionariesLiveData().observe(this, new CallbackDispatcher(4, (Object)this));
        this.recyclerView.setAdapter(this.adapter);
        this.dictionaryManager.getStorageVolumes().observe(this, new CallbackHandler(4, (Object)this));
    }

    /**
     * Requires dictionaryManager and recyclerView to be set already. The title and image are
     * applied only when both the view and the value exist, and an image id of 0 means no image.
     */
    public void setupViews(final View view) {
        this.setupObservers(view);
        view.findViewById(R.id.dict_back).setOnClickListener(this.createBackClickListener());
        view.findViewById(R.id.dict_cam).setOnClickListener((View.OnClickListener)new EmptyClickListener());
        final TextView titleView = this.findTitleView(view);
        if (titleView != null && this.getTitleText() != null) {
            titleView.setText((CharSequence)this.getTitleText());
        }
        final ImageView imageView = this.findImageView(view);
        if (imageView != null && this.getImageResId() != 0) {
            imageView.setImageResource(this.getImageResId());
        }
    }

    public abstract void onItemSelected(LoadResult p0);

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(2131492981, container, false);
        // Keeps the controller for onStart and onStop and takes the manager from it, then loads
        // the dictionary before any observer or view setup that reads it.
        this.dictionaryManager = (this.dictionaryController = EventBus.getDownloadController()).getManager("DOWNLOAD_CONTROLLER");
        this.loadDictionary();
        // Both observers use the view lifecycle owner, so they stop when the view is destroyed.
        this.dictionaryManager.getStorageStateData().observe(this.getViewLifecycleOwner(), new DispatchingCallback(3, (Object)this));
        this.dictionaryManager.getLoadResult().observe(this.getViewLifecycleOwner(), new DispatchingCallback(7, (Object)this));
        this.setupViews(view);
        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registration here is paired with removal in onStop(). Both must stay paired so the controller
        // keeps no stale listener.
        this.dictionaryController.registerListener(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        this.dictionaryController.unregisterListener(this);
    }

    @Override
    public void onDictionaryListChanged() {
        // With no items left for the current dictionary, dismiss() is called. Otherwise the adapter is
        // reattached so the list rebuilds.
        if (this.dictionaryManager.getDictionaryItems(this.currentDictionary).size() == 0) {
            this.dismiss();
        } else {
            this.recyclerView.setAdapter(this.adapter);
        }
    }

    /**
     * Has no members; ArticleListAdapter stores its DispatchingCallback through this type.
     */
    public interface Callbacks
    {
    }
}
