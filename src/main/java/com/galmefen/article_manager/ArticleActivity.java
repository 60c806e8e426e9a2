/*
 * Base activity that hosts an article fragment and binds it to a controller. onCreate looks up the
 * controller named by the CONTROLLER_ID intent extra in SourceWrapper.articleManager and loads its
 * dictionary data. On first creation it adds the subclass's fragment, then enables the up button.
 * The title comes from the controller's header state on every resume and state change. The icon
 * and refresh hooks are final and return 0 or null, or do nothing.
 */
package com.galmefen.article_manager;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import common.SourceWrapper;

public abstract class ArticleActivity extends BaseArticleActivity implements OnStateChangedListener {

    @Override
    public final boolean handleBackPressed() {
        // Back presses are always consumed: the default back handling runs and true is returned.
        super.onBackPressed();
        return true;
    }

    @Override
    public final ArticleScreen getArticleView(androidx.appcompat.app.ActionBar actionBar) {
        return null;
    }

    @Override
    public final int getFirstIconId() {
        return 0;
    }

    @Override
    public final int getSecondIconId() {
        return 0;
    }

    @Override
    public final int getThirdIconId() {
        return 0;
    }

    @Override
    public final int getFourthIconId() {
        return 0;
    }

    public abstract ArticleFragment createArticleFragment();

    @Override
    public final void refreshContent() {
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);

        // Stays null when there are no extras or no CONTROLLER_ID key, and then presenter is not
        // set here.
        String controllerId = null;
        final Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            ArticleManager2 articleManager = SourceWrapper.articleManager;
            controllerId = arguments.getString("CONTROLLER_ID");

            if (null != articleManager && null != controllerId) {
                presenter = articleManager.getController(controllerId);
                ((ArticleControllerBase) presenter).loadDictionaryData();
            }
        }

        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, so adding it again would stack a second copy in the container.
        if (savedInstanceState == null) {
            final ArticleFragment fragment = createArticleFragment();
            if (null != controllerId) {
                final Bundle fragmentArguments = new Bundle(1);
                fragmentArguments.putString("CONTROLLER_ID", controllerId);
                // The fragment receives the activity's whole intent extras, which include the
                // CONTROLLER_ID read above.
                fragment.setArguments(getIntent().getExtras());
            }
            final FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().add(R.id.container, fragment).commit();
        }
        final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs the title update so it reflects any controller changes made while the activity was
        // paused.
        onStateChanged();
    }

    @Override
    public final void onStateChanged() {
        final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        // Without an action bar or a controller the title is left as it is.
        if (null != actionBar && null != presenter) {
            actionBar.setTitle(((ArticleControllerBase) presenter).headerState.title);
        }
    }
}
