/*
 * Shows the quiz menu list and keeps it tied to the quiz presenter taken from
 * EventBus.quizManager, which must be set before onCreate or onCreate throws. onCreateView puts a
 * QuizMenuAdapter into the RecyclerView. onResume subscribes to three presenter streams, each
 * delivered on the main thread: progress, statistics reduced by hasProgress to a Boolean, and font
 * scale; onPause clears all three. onStart shows the menu and asks the presenter for the quiz hint
 * dialog, onStop hides the menu, and the positive button of two dialogs routes back to the
 * presenter.
 */
package com.galmefen.quiz;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ipc.RxAdapter;
import app.news.CallbackHandler;
import app.ui.CallbackDispatcher;
import dialogs.DialogHelper;
import events.EventBus;
import navigation.NavigationBridge;
import app.hint.HintType;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;

public class QuizListFragment extends Fragment implements DialogHelper.DialogListener, QuizMenuAdapter.QuizMenuListener {
    public RecyclerView recyclerView;
    public QuizPresenter controller;
    public QuizMenuAdapter adapter;
    /**
     * Created once in onCreate and reused across resumes; clear() in onPause disposes the entries
     * but leaves the container usable for the next onResume.
     */
    public CompositeDisposable subscriptions;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavigationBridge manager = EventBus.quizManager;
        if (manager == null) {
            throw new IllegalStateException("QuizManagerHolder uninitialized");
        }
        controller = manager.getController();
        adapter = new QuizMenuAdapter(getContext(), this);
        subscriptions = new CompositeDisposable();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        // The fragment must call setHasOptionsMenu before it can add options-menu items.
        setHasOptionsMenu(true);
        View layout = inflater.inflate(R.layout.fragment_quiz_list, root, false);
        recyclerView = layout.findViewById(R.id.quiz_list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        return layout;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // onPause() calls e() on the same container that onResume() fills, so each onResume() registration is matched
        // here.
        subscriptions.clear();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Observable progress = controller.getProgress().observeOn(AndroidSchedulers.mainThread());
        LambdaObserver progressObserver = new LambdaObserver<>(new CallbackDispatcher(15, this), new RxAdapter(4), Functions.EMPTY_ACTION, Functions.emptyConsumer());
        progress.subscribe(progressObserver);
        // map runs before observeOn, so hasProgress runs on whatever thread the statistics emit
        // on, and only the Boolean is moved to the main thread.
        Observable stats = controller.observeStats().map(QuizListFragment::hasProgress).observeOn(AndroidSchedulers.mainThread());
        LambdaObserver statsObserver = new LambdaObserver<>(new app.async.CallbackDispatcher(8, this), new RxAdapter(4), Functions.EMPTY_ACTION, Functions.emptyConsumer());
        stats.subscribe(statsObserver);
        Observable fontScale = controller.getFontScale().observeOn(AndroidSchedulers.mainThread());
        LambdaObserver fontScaleObserver = new LambdaObserver<>(new CallbackHandler(10, this), new RxAdapter(4), Functions.EMPTY_ACTION, Functions.emptyConsumer());
        fontScale.subscribe(fontScaleObserver);
        // All three observers go into one container so that the single call in onPause() reaches each of
        // them.
        subscriptions.addAll(progressObserver, statsObserver, fontScaleObserver);
    }

    /**
     * Whether the statistics (the achievement groups and the progress list) hold anything to
     * clear: the clear-progress item is enabled by it.
     */
    static Boolean hasProgress(Object stats) {
        // The cast expects a pair whose first element is a pair of two achievement lists and whose
        // second element is the progress list; any other shape fails with ClassCastException.
        android.util.Pair<android.util.Pair<java.util.List<QuizAchievement>, java.util.List<QuizAchievement>>, java.util.List<QuizProgress>> pair =
                (android.util.Pair) stats;
        // Returns at the first hit: any progress with at least one correct answer, then any
        // unlocked achievement in either group. If every progress entry has 0 correct and one
        // achievement in the second group is unlocked, the result is true; if all three lists are
        // empty, it is false.
        for (QuizProgress progress : pair.second) {
            if (progress.getCorrect() > 0) {
                return true;
            }
        }
        for (QuizAchievement achievement : pair.first.first) {
            if (achievement.isUnlocked()) {
                return true;
            }
        }
        for (QuizAchievement achievement : pair.first.second) {
            if (achievement.isUnlocked()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onStart() {
        setMenuVisibility(true);
        // Runs before super.onStart() and passes the parent fragment manager, so the presenter can
        // show the dialog there.
        controller.openDialog(HintType.Quiz, getParentFragmentManager(), null);
        super.onStart();
    }

    @Override
    public final void onStop() {
        setMenuVisibility(false);
        super.onStop();
    }

    @Override
    public final void onDialogButtonClicked(String tag, int whichButton, Bundle extras) {
        // -1 is DialogInterface.BUTTON_POSITIVE; negative and neutral clicks are ignored, as are
        // any other tags.
        if (whichButton == -1) {
            if ("QUIZ_UNAVAILABLE_DIALOG_TAG".equals(tag)) {
                controller.openDictionaryActivity(getActivity());
            } else if ("QUIZ_CONFIRM_CLEAR_PROGRESS_TAG".equals(tag)) {
                controller.saveState();
            }
        }
    }

    @Override
    public final void onDialogCreated(String tag, AlertDialog dialog, Bundle extras) {
    }
}
