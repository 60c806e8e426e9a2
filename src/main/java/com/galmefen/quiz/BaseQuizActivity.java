/*
 * Base screen for quiz pages. A subclass supplies the content fragment and the title, and onCreate
 * sets the shared layout, applies the title, adds the fragment and turns on the up arrow, which
 * simply goes back.
 */
package com.galmefen.quiz;

import android.os.Bundle;

import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public abstract class BaseQuizActivity extends AppCompatActivity {

    @Override
    public boolean onSupportNavigateUp()
    {
        // Up behaves like the back button rather than navigating to a parent activity.
        super.onBackPressed();
        return true;
    }

    public abstract Fragment createContentFragment();
    public abstract @StringRes int getTitleResId();

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_quiz );
        final @StringRes int titleId = getTitleResId();
        setTitle( titleId );

        // On recreation the FragmentManager restores the existing fragment, so adding only on a
        // fresh start avoids a second copy.
        if ( savedInstanceState == null )
        {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction()
                           .add( R.id.contentFragment, createContentFragment(), null )
                           .commit();
        }

        ActionBar appBar = getSupportActionBar();
        if ( appBar != null )
        {
            appBar.setDisplayHomeAsUpEnabled( true );
        }
    }
}
