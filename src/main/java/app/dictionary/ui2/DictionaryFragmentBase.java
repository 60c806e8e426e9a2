/*
 * Base dialog fragment that pairs one handler per index from the download controller with a row of
 * buttons. The lifecycle sets it up in order: onAttach sizes the handler array, onCreate reads the
 * dictionary id from the arguments and fills every slot, onStart registers listener forwarders and
 * subscribes to dictionary states, and onStop undoes both. Activity and permission results are
 * offered to the handlers in order until one accepts. Button enablement is recomputed on resume
 * and whenever the dictionary list changes. Subclasses supply the buttons and the two notice
 * dialogs.
 */
package app.dictionary.ui2;

import app.async.CallbackForwarder;
import events.EventBus;
import io.reactivex.internal.disposables.DisposableHelper;
import app.ipc.RxAdapter;
import app.results.ActivityResultHelper;
import trial.ui.TrialDelegate;
import app.ui.DispatchingCallback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryRegistry;
import com.galmefen.dictionary_manager.DictionaryRepository;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.dictionary_manager.DictionaryManager2;
import com.galmefen.dictionary_manager.ProfileSyncCallback;

import java.util.HashMap;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;

public abstract class DictionaryFragmentBase extends DialogFragment implements
        ActivityResultHelper.Listener,
        DictionaryRepository.Loader,
        DownloadController.DictionaryChangeListener,
        DictionaryRepository.Listener {

    /**
     * Class.toString gives "class " plus the full name. DictionaryDialogBase passes this tag to
     * show().
     */
    public static final String TAG = DictionaryFragmentBase.class.toString();

    /**
     * Set from EventBus in onAttach. onCreate casts it to DictionaryManager2, so the controller
     * must be that type.
     */
    public DownloadController dictionaryManager = null;

    /**
     * Sized in onAttach() and filled in onCreate(). Entries stay null in between, which is why the loops skip
     * nulls.
     */
    public DictionaryRepository[] dialogHandlers = null;

    /**
     * Assigned by a subclass, for example in onCreateView. It must exist before updateButtonStates
     * runs, which happens on resume and on list changes. buttons[i] is paired with
     * dialogHandlers[i].
     */
    public Button[] buttons;

    /**
     * Stays null when there are no arguments or the key is absent. It is then passed to
     * isAvailable and getTrialPeriod unchanged.
     */
    public Dictionary.DictionaryId dictionaryId = null;

    /**
     * The state subscription made in onStart, disposed in onStop.
     */
    public LambdaObserver subscription;

    @Override
    public final void show(FragmentManager manager, String tag) {
        // Adds with container id 0, so the fragment is not placed in any view and exists only as a
        // dialog. commitAllowingStateLoss lets this run after the state is saved; an
        // IllegalStateException is printed rather than thrown, so show() never fails for the
        // caller.
        try {
            // add this dialog under the given tag and commit
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(0, this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        DictionaryRepository[] handlers = this.dialogHandlers;
        // Handlers are tried in array order, and the first one that reports handled stops the
        // loop. Only when none accepts does the result reach the superclass.
        for (DictionaryRepository dialogHandler : handlers) {
            if (dialogHandler == null) continue;
            Context context = this.getContext();
            handled = ((DictionaryRegistry) dialogHandler).lastCall.onActivityResult(context, this, requestCode, resultCode, data);
            if (!handled) continue;
            break;
        }
        if (!handled) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.dictionaryManager = EventBus.getDownloadController();
        // The length comes from getDialogHandlerCount; slots stay null until onCreate().
        this.dialogHandlers = new DictionaryRepository[dictionaryManager.getDialogHandlerCount()];
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            this.dictionaryId = bundle.getParcelable(DownloadController.DOWNLOAD_CONTROLLER_TYPE_TAG);
        }
        // Each slot i gets its own download task, created with index i and a NoOpListener
        // callback. This fills every slot that onAttach sized.
        for (int i = 0; i < this.dialogHandlers.length; ++i) {
            this.dialogHandlers[i] = ((DictionaryManager2) this.dictionaryManager).createDownloadTask(
                    this.getContext(),
                    i,
                    new NoOpListener());
        }
        // Called after every slot is filled, so the controller sees a fully built fragment.
        this.dictionaryManager.onFragmentAttached(this);
    }

    @Override
    public final void onActivityResultForwarded(int requestCode, int resultCode, Intent data) {
        // Unlike onActivityResult(), a result no handler takes is not passed on.
        DictionaryRepository[] handlers = this.dialogHandlers;
        for (DictionaryRepository dialogHandler : handlers) {
            if (dialogHandler == null) continue;
            Context context = this.getContext();
            boolean handled = ((DictionaryRegistry) dialogHandler).lastCall.onActivityResult(context, this, requestCode, resultCode, data);
            if (!handled) continue;
            break;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean handled = false;
        DictionaryRepository[] handlers = this.dialogHandlers;
        // Stops at the first handler that accepts. A result that no handler takes is not passed
        // on.
        for (DictionaryRepository dialogHandler : handlers) {
            if (dialogHandler == null) continue;
            Context context = this.getContext();
            handled = ((DictionaryRegistry) dialogHandler).lastCall.onRequestPermissionsResult(context, this, requestCode, permissions, grantResults);
            if (!handled) continue;
            break;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        this.updateButtonStates();
    }

    public void updateButtonStates() {
        // Only indices present in both arrays are updated. With 3 handlers and 1 button, only
        // button 0 is touched.
        int edge = Math.min(this.dialogHandlers.length, this.buttons.length);
        for (int i = 0; i < edge; ++i) {
            boolean lastCall;
            if (this.dialogHandlers[i] != null) {
                // A null slot counts as not busy.
                lastCall = ((DictionaryRegistry) this.dialogHandlers[i]).lastCall.isBusy();
            } else {
                lastCall = false;
            }

            boolean isAvaliable = dictionaryManager.isAvailable(dictionaryId, i);
            // A button is enabled only when its index is available for dictionaryId and its
            // handler is idle.
            buttons[i].setEnabled(isAvaliable && !lastCall);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Paired with removeListener in onStop. This is what delivers onDictionaryListChanged.
        this.dictionaryManager.addListener(this);

        for (DictionaryRepository dialogHandler : this.dialogHandlers) {
            if (dialogHandler == null)
                continue;


            DictionaryRegistry registry = (DictionaryRegistry) dialogHandler;
            HashMap dictionariesById = registry.dictionariesById;
            // Forwarders are keyed by this fragment, so repeating onStart() does not register a second
            // listener. onStop() removes the same objects.
            if (!dictionariesById.containsKey(this)) {
                CallbackForwarder forwarder = new CallbackForwarder(this);
                dictionariesById.put(this, forwarder);
                registry.lastCall.addTrialListener(forwarder);
            }

            HashMap dictionariesByDirection = registry.dictionariesByDirection;
            if (!dictionariesByDirection.containsKey(this)) {
                ProfileSyncCallback forwarder = new ProfileSyncCallback(this);
                dictionariesByDirection.put(this, forwarder);
                registry.lastCall.addSignInListener(forwarder);
            }
        }

        // States are delivered on the main thread, so the callback can touch views. The
        // LambdaObserver arguments are onNext, onError, onComplete and onSubscribe, in that order.
        Observable observable = this.dictionaryManager.getDictionaryStates().observeOn(AndroidSchedulers.mainThread());
        DispatchingCallback callback = new DispatchingCallback(11, this);
        LambdaObserver subscription2 = new LambdaObserver<>(callback, new RxAdapter(4), Functions.EMPTY_ACTION, Functions.emptyConsumer());
        observable.subscribe(subscription2);
        // Kept so onStop() can dispose it.
        this.subscription = subscription2;
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Undoes onStart in the same order: controller listener, per-handler forwarders, then the
        // subscription.
        this.dictionaryManager.removeListener(this);
        for (DictionaryRepository handler : dialogHandlers) {
            if (handler == null) continue;

            DictionaryRegistry refHandler = (DictionaryRegistry) handler;
            HashMap hashMap = refHandler.dictionariesById;
            TrialDelegate.TrialListener listenerValue = (TrialDelegate.TrialListener) hashMap.get(this);
            // The map entry is removed too, so the next onStart() registers a fresh forwarder.
            if (listenerValue != null) {
                refHandler.lastCall.removeTrialListener(listenerValue);
                hashMap.remove(this);
            }


            HashMap dictionariesByDirection = refHandler.dictionariesByDirection;
            // Same lookup and removal for the sign-in forwarder registered in onStart.
            TrialDelegate.SignInListener signInListener = (TrialDelegate.SignInListener) dictionariesByDirection.get(this);
            if (signInListener != null) {
                refHandler.lastCall.removeSignInListener(signInListener);
                dictionariesByDirection.remove(this);
            }

        }

        // Still null if onStart() never ran.
        if (this.subscription != null) {
            DisposableHelper.dispose(this.subscription);
        }
    }


    @Override
    public final void onDictionaryListChanged() {
        // Arrives through the controller listener, which exists only between onStart and onStop.
        this.updateButtonStates();
    }

    public abstract void showAlreadyActivatedDialog();

    public abstract void showContinueTrialDialog();

    /**
     * Empty callback given to each download task in onCreate.
     */
    public static final class NoOpListener implements DictionaryRegistry.Callback {
    }
}
