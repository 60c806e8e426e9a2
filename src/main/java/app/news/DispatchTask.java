/*
 * Runnable that holds a type code and a target object and, when run, performs the action for that
 * code on the target. Code 0 reloads a NewsStorage's items. Code 3 recomputes an
 * ArticleSearchPresenter's share and forward states from its dictionaries. Any other code does
 * nothing, and the target must be of the type its code expects or the cast fails.
 */
package app.news;

import com.galmefen.article_manager.ArticleSearchPresenter;
import com.galmefen.dictionary_manager.Dictionary;

import java.util.ArrayList;
import java.util.Iterator;

import pair.ViewState;

/**
 * The roles R8 merged into this class that nothing in the program constructs (OkHttp, Play services
 * and Play Billing internals) are in DispatchTaskRoles.
 */
public final class DispatchTask implements Runnable {

    public final int taskType;
    public final Object target;

    public DispatchTask(int taskType, Object target) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public final void run() {
        Object object = target;
        switch (taskType) {
            case 0:
                ((NewsStorage) object).reloadItems();
                return;
            case 3: {
                ArticleSearchPresenter articleSearchPresenter = (ArticleSearchPresenter) object;
                ArrayList<Dictionary> enabledList = articleSearchPresenter.dictionaryManager.getAvailableDictionaries();
                int totalCount = (articleSearchPresenter.dictionarySource.getDictionaries()).length;
                // Share and forward both end up gone when no dictionary is available or when the
                // source reports at least one dictionary.
                if (enabledList.isEmpty() || totalCount > 0) {
                    articleSearchPresenter.shareState = ViewState.gone;
                } else {
                    Iterator<Dictionary> dictIterator = enabledList.iterator();
                    while (true) {
                        // The loop ran out without finding an active license, so forward is
                        // enabled and share stays gone.
                        if (!dictIterator.hasNext()) {
                            articleSearchPresenter.forwardState = ViewState.enabled;
                            articleSearchPresenter.shareState = ViewState.gone;
                            return;
                        }
                        Dictionary dictionary = dictIterator.next();
                        if (dictionary.license.isActive()) {
                            break;
                        }
                    }
                    // The first dictionary with an active license ends the loop: share is enabled
                    // and forward is set gone below. For example, with available [A inactive, B
                    // active] and a source count of 0, the result is share enabled and forward
                    // gone.
                    articleSearchPresenter.shareState = ViewState.enabled;
                }
                articleSearchPresenter.forwardState = ViewState.gone;
                return;
            }
        }
    }
}
