/*
 * Hosts an ImageFragment for one dictionary image and shows an up arrow that acts as back. The
 * image source and dictionary id come from the launching intent's extras. Both are passed to the
 * fragment, but only when both are present; otherwise the fragment is added with no arguments. The
 * fragment is added only on first creation.
 */
package com.galmefen.article_manager;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.article.ImageFragment;
import com.galmefen.dictionary_manager.Dictionary;
import app.resource.base.IdRes;
import app.resource.base.LayoutRes;

public class BaseImageArticleActivity extends AppCompatActivity
{
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( LayoutRes.activity_base_image );
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would create a duplicate.
        if ( savedInstanceState == null )
        {
            Fragment fragment = new ImageFragment();

            Bundle args = getIntent().getExtras();

            if ( args != null )
            {
                String imgSrc = args.getString( "EXTRA_IMAGE_SRC" );
                Dictionary.DictionaryId dictId = ( Dictionary.DictionaryId )args.getParcelable( "EXTRA_DICT_ID" );

                // If either extra is missing, the fragment is still added, just with no arguments.
                if ( imgSrc != null && dictId != null )
                {
                    Bundle software = new Bundle( 1 );
                    software.putString( "ARG_IMAGE_SRC", imgSrc );
                    software.putSerializable( "ARG_DICT_ID", dictId );
                    fragment.setArguments( software );
                }
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add( IdRes.image_fragment, fragment );
            ft.commit();
        }

        ActionBar actionBar = getSupportActionBar();
        if ( actionBar != null )
        {
            // Empty title, so the bar shows only the up arrow.
            actionBar.setTitle( "" );
            actionBar.setDisplayHomeAsUpEnabled( true );
        }
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // Up goes through the back dispatcher, so any registered back callbacks run, just as they
        // would for a back press.
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }
}
