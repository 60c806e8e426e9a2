package com.galmefen.quiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import holder.QuizManagerHolder;
import navigation.NavigationBridge;

public class QuizProgressFragment extends Fragment {
    public RecyclerView recyclerView;
    public ProgressAdapter adapter;
    public QuizPresenter controller;
    public D4.h_2 subscription;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_quiz_progress, root, false);
        recyclerView = layout.findViewById(R.id.progress_list);
        // QuizManagerHolder.manager must be set before the view is created, otherwise
        // IllegalStateException is thrown.
        NavigationBridge manager = QuizManagerHolder.manager;
        if (manager == null) {
            throw new IllegalStateException("QuizManagerHolder uninitialized");
        }
        controller = manager.getController();
        // If the layout lacks progress_list, no adapter is created and adapter stays null.
        if (recyclerView != null) {
            getContext();
            recyclerView.setLayoutManager(new LinearLayoutManager(1));
            adapter = new ProgressAdapter(getContext());
            recyclerView.setAdapter(adapter);
        }
        return layout;
    }

    @Override
    public final void onStart() {
        v4.n_2 progressList = controller.getProgressList().k(w4.a_2.a());
        D4.h_2 progressObserver = new D4.h_2<>(new F3.h_2(17, this), new I3.l_2(4));
        progressList.c(progressObserver);
        // Kept so that c1 can release it. Only the most recent b1 subscription is held.
        subscription = progressObserver;
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
        D4.h_2 subscription = this.subscription;
        // Null when c1 runs before any b1.
        if (subscription != null) {
            A4.b_2.d(subscription);
        }
    }
}
