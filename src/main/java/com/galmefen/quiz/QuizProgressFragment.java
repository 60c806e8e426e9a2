/*
 * Shows the presenter's progress list in a RecyclerView through ProgressAdapter. onCreateView
 * takes the presenter from EventBus.quizManager, throwing if it is unset, and sets up the list.
 * onStart subscribes to the presenter's progress list on the main thread and onStop disposes that
 * subscription, so updates arrive only while the fragment is started.
 */
package com.galmefen.quiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ipc.RxAdapter;
import app.ui.DispatchingCallback;
import events.EventBus;
import navigation.NavigationBridge;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;

public class QuizProgressFragment extends Fragment {
    public RecyclerView recyclerView;
    public ProgressAdapter adapter;
    public QuizPresenter controller;
    public LambdaObserver subscription;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_quiz_progress, root, false);
        recyclerView = layout.findViewById(R.id.progress_list);
        // The presenter is fetched here in onCreateView, which runs before onStart uses it.
        NavigationBridge manager = EventBus.quizManager;
        if (manager == null) {
            throw new IllegalStateException("QuizManagerHolder uninitialized");
        }
        controller = manager.getController();
        // If the layout has no view with this id, no adapter is created and adapter stays null.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new ProgressAdapter(getContext());
            recyclerView.setAdapter(adapter);
        }
        return layout;
    }

    @Override
    public final void onStart() {
        // Each onStart creates a fresh observer; the previous one was disposed in onStop.
        Observable progressList = controller.getProgressList().observeOn(AndroidSchedulers.mainThread());
        LambdaObserver progressObserver = new LambdaObserver<>(new DispatchingCallback(17, this), new RxAdapter(4), Functions.EMPTY_ACTION, Functions.emptyConsumer());
        progressList.subscribe(progressObserver);
        // Kept so that onStop() can release it. Only the most recent onStart() subscription is held.
        subscription = progressObserver;
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
        LambdaObserver subscription = this.subscription;
        // Null when onStop() runs before any onStart().
        if (subscription != null) {
            // Disposing stops delivery until the next onStart subscribes again.
            DisposableHelper.dispose(subscription);
        }
    }
}
