package app.search.ui;
/*
 * Roles of ActionClickListener that nothing in the program constructs or calls, moved aside
 * verbatim; left out of the build (README). Mode 2 is the apply button of an article dialog whose
 * classes (ArticleHostDialog, ArticleContentFragment) are not in the first commit.
 */

import android.view.View;

import androidx.fragment.app.Fragment;

import com.galmefen.article_manager.ArticleContentFragment;
import com.galmefen.article_manager.ArticleHostDialog;

public final class ActionClickListenerRoles implements View.OnClickListener {
    public final int mode;
    public final Object data;

    public ActionClickListenerRoles(int mode, Object data) {
        this.mode = mode;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        switch (this.mode) {
            case 2:
                ArticleHostDialog fragment1 = (ArticleHostDialog) data;
                Fragment childFragment = fragment1.getChildFragmentManager().y(2131296813);
                // apply runs only when the child is an ArticleContentFragment; dismiss() is called either
                // way.
                if (childFragment instanceof ArticleContentFragment) {
                    ((ArticleContentFragment) childFragment).apply();
                }
                fragment1.dismiss();
                return;
        }
    }
}
