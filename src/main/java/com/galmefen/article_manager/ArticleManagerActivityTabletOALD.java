/*
 * Tablet activity that puts a fixed set of three action items in the app bar and handles two of
 * them itself. Favorites still goes through the parent handler. Pronunciation practice opens a
 * dialog fragment and then re-initialises the presenter. When the presenter is null, every item
 * goes to the parent.
 */
package com.galmefen.article_manager;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;


/**
 * Tablet variant of {@link ArticleManagerActivityOALD}
 */
public class ArticleManagerActivityTabletOALD extends ArticleManagerActivityOALD
{
    /**
     * Each id becomes one always-shown action item in onCreateOptionsMenu.
     */
    public static final int[] tabletMenuItemIds = { R.id.article_manager_ui_pronunciation_practice,
            R.id.article_manager_ui_add_to_favorites, R.id.article_manager_ui_search_in_article };

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        int id = item.getItemId();
        ArticleView controller = this.presenter;
        if ( controller != null )
        {
            if ( id == R.id.article_manager_ui_add_to_favorites )
            {
                // The parent's result is ignored, so this item always reports as handled.
                super.onOptionsItemSelected( item );
                return true;
            }
            else if ( id == R.id.article_manager_ui_pronunciation_practice )
            {
                PractisePronunciationFragment fragment = new PractisePronunciationFragment();
                Bundle args = new Bundle( 1 );
                args.putString( "CONTROLLER_ID", "CONTROLLER_ID_PRACTICE_PRONUNCIATION" );
                fragment.setArguments( args );

                fragment.show( getSupportFragmentManager(), "PractisePronunciation" );
                // Runs after the dialog is shown.
                this.presenter.init( this );
                return true;
            }
        }
        return super.onOptionsItemSelected( item );
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        // The parent menu is not inflated, so only these three items exist.
        for ( int menuItem : tabletMenuItemIds )
        {
            // Items start hidden and disabled with empty titles.
            menu.add( 0, menuItem, 0, "" ).setVisible( false ).setEnabled( false )
                .setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS );
        }
        return true;
    }
}
