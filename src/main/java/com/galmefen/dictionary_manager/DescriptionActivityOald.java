/*
 * Shows a dictionary info fragment under an action bar with up enabled; navigating up acts as
 * back.
 */
package com.galmefen.dictionary_manager;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import base.BaseActivity;
import androidx.appcompat.app.ActionBar;

public class DescriptionActivityOald extends BaseActivity {
    @Override
    public final boolean handleNavigateUp() {
        super.onBackPressed();
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492900);
        // Added only on first creation, since the fragment manager restores it after recreation.
        if (savedInstanceState == null) {
            DictionaryInfoFragment fragment = new DictionaryInfoFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(2131296485, fragment, null);
            transaction.commit();
        }
        ActionBar titleBar = getSupportActionBar();
        if (titleBar != null) {
            titleBar.setTitle(2131820642);
            titleBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
