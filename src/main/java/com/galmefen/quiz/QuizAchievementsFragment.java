/*
 * Shows the achievements list under two tabs, classic and full, tied to the shared presenter from
 * EventBus.quizManager. A tab choice flows through QuizTabListener to presenter.setMode, which
 * re-emits the achievement list. The subscription opened in onStart receives the filtered list on
 * the main thread and refills the adapter, and onStop disposes it. The selected tab index survives
 * recreation through the saved-instance bundle, and onResume puts the presenter back in QUIZZES
 * mode when the first tab is shown.
 */
package com.galmefen.quiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import events.EventBus;
import navigation.NavigationBridge;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;

public class QuizAchievementsFragment extends Fragment
{
    public QuizPresenter       presenter;
    public LambdaObserver              subscription;
    public TabLayout           tabLayout;
    public RecyclerView        recyclerView;
    public AchievementsAdapter adapter;
    /**
     * Tab index, 0 for classic and 1 for full; it must match a tab added in onCreateView or
     * getTabAt returns null.
     */
    public int                 selectedTab;

    @Nullable
    @Override
    public View onCreateView( @NonNull LayoutInflater inflater,
                              @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState )
    {
        View view = inflater.inflate( R.layout.quiz_achievements, container, false );
        if ( savedInstanceState != null )
        {
            selectedTab = savedInstanceState.getInt( "ACHIEVEMENT_SELECTED_TAB_INDEX_TAG", 0 );
        }
        final NavigationBridge quizManager = EventBus.quizManager;
        // The presenter comes from this holder, so it must be set before the fragment's view is
        // created.
        if ( quizManager == null )
        {
            throw new IllegalStateException( "QuizManagerHolder uninitialized" );
        }
        presenter = quizManager.getController();
        recyclerView = view.findViewById( R.id.quiz_achievements_recycler );
        recyclerView.setLayoutManager( new LinearLayoutManager( requireContext() ) );
        recyclerView.addItemDecoration( new DividerItemDecoration( requireContext(),
                                                                   DividerItemDecoration.VERTICAL ) );
        recyclerView.setAdapter( adapter = new AchievementsAdapter( requireContext() ) );
        tabLayout = view.findViewById( R.id.quiz_tab_layout );
        final TabLayout.Tab classicTab = tabLayout.newTab();
        classicTab.setText( R.string.quiz_classic_title );
        classicTab.setTag( "ACHIEVEMENT_QUIZESS_TAG" );
        // Tab order fixes the indices: classic is 0 and full is 1, and the tags are what
        // QuizTabListener maps to a mode.
        tabLayout.addTab( classicTab );

        final TabLayout.Tab fullTab = tabLayout.newTab();
        fullTab.setText( R.string.quiz_full_title );
        fullTab.setTag( "ACHIEVEMENT_QUESTIONS_TAG" );
        tabLayout.addTab( fullTab );
        // TabLayout selects the first added tab while no listener is attached yet, so that
        // selection does not call setMode.
        tabLayout.addOnTabSelectedListener( new QuizTabListener( this ) );
        // Restoring tab 1 fires onTabSelected and switches to QUESTIONS; restoring tab 0 reselects
        // the already selected tab, which the listener ignores, leaving onResume to set QUIZZES.
        tabLayout.getTabAt( selectedTab ).select();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume on the first tab puts the presenter back in QUIZZES mode.
        if ( selectedTab == 0 )
        {
            presenter.resetMode();
        }
    }

    @Override
    public void onSaveInstanceState( @NonNull Bundle outState )
    {
        // Same key that onCreateView reads back.
        outState.putInt( "ACHIEVEMENT_SELECTED_TAB_INDEX_TAG", selectedTab );
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // getAchievements filters by the presenter's current mode at each emission; observeOn
        // moves delivery to the main thread so the adapter is touched there.
        Observable<List<QuizAchievement>> achievements = presenter.getAchievements().observeOn(AndroidSchedulers.mainThread());
        // Each emission replaces all rows; errors are only printed, and the completion and
        // subscribe callbacks do nothing.
        subscription = new LambdaObserver<List<QuizAchievement>>(quizAchievements -> {
                    adapter.achievements.clear();
                    adapter.achievements.addAll( quizAchievements );
                    adapter.notifyDataSetChanged();
                }, Throwable::printStackTrace, Functions.EMPTY_ACTION, Functions.emptyConsumer());

        achievements.subscribe( subscription );
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if (subscription != null){
            // Disposing here stops updates while the fragment is stopped; onStart opens a new
            // subscription each time.
            DisposableHelper.dispose( subscription );
        }
    }
}
