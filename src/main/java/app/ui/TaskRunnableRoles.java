package app.ui;
/*
 * Roles of TaskRunnable that nothing in the program constructs or calls, moved aside verbatim;
 * left out of the build (README). The kind 6 constructor takes the old article manager, which
 * stands nowhere in the program; TaskRunnable keeps the kinds the app constructs.
 */

import com.galmefen.article_manager.ArticleManagerImpl;

public final class TaskRunnableRoles {
    /**
     * The constructor as it stood in TaskRunnable.
     */
    public static final class TaskRunnable {
        public final int kind;
        public final Object target;

        public TaskRunnable(ArticleManagerImpl target, boolean flag) {
            this.kind = 6;
            this.target = target;
        }
    }
}
