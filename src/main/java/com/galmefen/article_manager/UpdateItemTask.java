package com.galmefen.article_manager;

import java.util.ArrayList;

/**
 * Sets the flag of one ListItem by building new lists rather than editing the current ones.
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
        int size = owner.itemsState.items.size();
        int index = this.index;
        // An index past the end, or an entry that is not a ListItem, is ignored.
        if (size > index && owner.itemsState.items.get(index) instanceof ListItem) {
            ArrayList list = new ArrayList<>(owner.itemsState.items);
            list.set(index, new ListItem((ListItem) list.get(index), flag));
            owner.itemsState = new ItemsState(list, owner.itemsState.flag);
        }
    }
}
