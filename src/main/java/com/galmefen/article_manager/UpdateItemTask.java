package com.galmefen.article_manager;

import java.util.ArrayList;

/**
 * Sets the flag of one ArticleGroup by building new lists rather than editing the current ones.
 */
public final class UpdateItemTask implements Runnable {
    public final ArticleControllerBase owner;
    public final int index;
    public final boolean flag;

    public UpdateItemTask(ArticleControllerBase articleControllerBase, int index, boolean flag) {
        this.owner = articleControllerBase;
        this.index = index;
        this.flag = flag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ArticleControllerBase owner = this.owner;
        int size = owner.articleList.items.size();
        int index = this.index;
        // An index past the end, or an entry that is not an ArticleGroup, is ignored.
        if (size > index && owner.articleList.items.get(index) instanceof ArticleGroup) {
            ArrayList list = new ArrayList<>(owner.articleList.items);
            list.set(index, new ArticleGroup((ArticleGroup) list.get(index), flag));
            owner.articleList = new ArticleListState(list, owner.articleList.hasMore);
        }
    }
}
