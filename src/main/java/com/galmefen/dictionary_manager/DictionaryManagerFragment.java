/*
 * Base fragment for the dictionary manager screens. On attach it takes the shared
 * DownloadController and chooses the dictionary from the activity intent or the controller's
 * default. While started it subscribes to the controller's dictionary pack updates, and it stays
 * registered as a controller listener from resume until destroy. When the list changes it looks up
 * the dictionary, or a pack with the same id, and rebinds itemListener, which subclasses set.
 */
package com.galmefen.dictionary_manager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import events.EventBus;
import handlers.ErrorCallback;
import items.ListChangedCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;

public class DictionaryManagerFragment extends Fragment implements DownloadController.DownloadControllerListener
{
    /**
     * Kept if it is already set before attach; otherwise it is taken from the controller under the
     * key "DOWNLOAD_CONTROLLER".
     */
    public DictionaryManager dictionaryManager = null;
    @Nullable
    public Dictionary.DictionaryId dictionaryId = null;
    @Nullable
    public DictionaryInfoFragment.DictionaryInfoViewHolder itemListener = null;
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    public DownloadController controller;

    @Override
    public final void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        controller = EventBus.getDownloadController();
        if (dictionaryManager == null)
        {
            dictionaryManager = controller.getDictionaryManager("DOWNLOAD_CONTROLLER");
        }
        // The page shows the dictionary its intent names, else the default (selected) one, at each
        // showing (a tablet shows the one page beside My dictionaries at each visit).
        dictionaryId = requireActivity().getIntent().getParcelableExtra(DownloadController.EXTRA_DICTIONARY_ID);
        // With no intent extra and no default dictionary, dictionaryId stays null and
        // onDictionaryListChanged does nothing.
        if (dictionaryId == null && controller.getDefaultDictionary() != null)
        {
            dictionaryId = controller.getDefaultDictionary().getId();
        }
    }

    @Override
    public final void onDestroy()
    {
        // The listener is unregistered before super.onDestroy(), while onResume() registers it only after
        // super.onResume().
        controller.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        controller.registerListener(this);
        controller.onFragmentAttached(this);
    }

    @Override
    public final void onStart()
    {
        super.onStart();

        // Without a manager nothing is subscribed, so this screen gets no list updates from this
        // source.
        if (dictionaryManager != null)
        {
            // Updates are observed on the main thread, so the callback built from this fragment
            // may touch views.
            Observable updates = controller.getDictionaryPackObservable().observeOn(AndroidSchedulers.mainThread());
            // The completion and subscription slots take the empty action and the empty consumer,
            // so only the next and error callbacks do anything.
            LambdaObserver observer = new LambdaObserver<>(new ListChangedCallback(0, this), new ErrorCallback(4), Functions.EMPTY_ACTION, Functions.emptyConsumer());
            updates.subscribe(observer);
            // The observer is stored in subscriptions, and onStop() calls e() on that same set before
            // calling super.
            subscriptions.addAll(new Disposable[]{observer});
        }
    }

    @Override
    public final void onStop()
    {
        // clear disposes the subscription but keeps the set usable, so the next onStart can add a
        // new one.
        subscriptions.clear();
        super.onStop();
    }

    /**
     * Updates state of itemListener when the dictionary list changes
     */
    @Override
    public final void onDictionaryListChanged()
    {
        if (null == dictionaryManager || null == dictionaryId)
        {
            return;
        }

        // Direct dictionaries take precedence. Packs are searched only when the manager has no
        // item for the id, and the last pack with a matching id wins because the loop does not
        // stop early.
        DictionaryItem item = dictionaryManager.getDictionaryItem(dictionaryId);

        if (null == item)
        {
            for (DictionaryPack dictionaryPack : controller.getDictionaryPacks())
            {
                if (dictionaryId.equals(dictionaryPack.id))
                {
                    item = dictionaryPack;
                }
            }
        }

        // The change is ignored when itemListener is not yet set or nothing matches the id.
        if (null != itemListener && null != item)
        {
            itemListener.bind(item);
        }
    }
}
