package app.ui;
/*
 * Roles of TouchDispatcher that nothing in the program constructs or calls, moved aside
 * verbatim; left out of the build (README). The default kind reads the old article manager,
 * which stands nowhere in the program; TouchDispatcher keeps the kind the app constructs.
 */

import android.view.MotionEvent;
import android.view.View;

import com.galmefen.article_manager.ArticleControllerBase;
import com.galmefen.article_manager.ArticleManagerImpl;
import com.galmefen.article_manager.SetFlagTask;

final public class TouchDispatcherRoles implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public TouchDispatcherRoles(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            default:
                ArticleControllerBase articleController = (ArticleControllerBase) ((ArticleManagerImpl) target).controller;
                articleController.runWithStateNotify(new SetFlagTask(articleController));
                return true;
        }
    }
}
