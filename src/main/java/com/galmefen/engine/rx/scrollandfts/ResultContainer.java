package com.galmefen.engine.rx.scrollandfts;

import app.article.list.AbstractArticleList;
import app.article.list.NormalArticleList;
import app.article.list.SearchArticleList;
import app.observable.Holder;
import app.observable.SearchCollectionView;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.rx.Task;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import search.ArticleItemList;
import search.ScrollResult;

/**
 * Holds the results of one search session: the word list of the scroll search and the result
 * lists of the special searches, one per direction. The engine's outputs are applied on the
 * caller's thread.
 */
public final class ResultContainer {
    public final NormalArticleList scrollList = new NormalArticleList();
    public final ScrollResult scrollResult = new ScrollResult(scrollList);
    public final SpecialResults specialResults = new SpecialResults();
    public final OutputObserver observer = new OutputObserver(this);

    public Observer<Task<SearchOutput>> getObserver() {
        return observer;
    }

    public ScrollResult getScrollResult() {
        return scrollResult;
    }

    public SearchCollectionView<ArticleItemList, Dictionary.Direction> getSpecialSearchCollectionView() {
        return specialResults;
    }

    /**
     * The collection the task fills stops being ready until its output arrives.
     */
    public void beforeSearch(Dictionary dictionary, SearchTask task) {
        if (task instanceof SpecialSearchTask) {
            specialResults.setReady(false);
        } else {
            scrollList.setReady(false);
        }
    }

    /**
     * The lists belong to the old dictionaries, so they are closed.
     */
    public void reset() {
        scrollList.close();
        specialResults.clear();
    }

    public void apply(SearchOutput output) {
        SearchTask task = output.task;
        if (task == null) {
            return;
        }
        if (task instanceof SpecialSearchTask) {
            specialResults.clear();
            for (int i = 0; i < output.listIds.size(); i++) {
                SearchArticleList list = new SearchArticleList(task.query, ((SpecialSearchTask) task).searchType);
                list.open(output.dictionaryId, output.nativeDictionary, output.listIds.get(i), output.directions.get(i));
                specialResults.lists.add(list);
            }
            specialResults.notifyRange(SearchCollectionView.ChangeType.ITEM_RANGE_INSERTED, 0, specialResults.lists.size());
            specialResults.setReady(true);
        } else {
            if (output.listIds.isEmpty()) {
                scrollList.close();
            } else {
                scrollList.open(output.dictionaryId, output.nativeDictionary, output.listIds.get(0), output.directions.get(0));
            }
            scrollList.setPosition(output.position);
            scrollList.notifyChildChanged();
            scrollList.setReady(true);
        }
    }

    /**
     * The result lists of a special search, one per direction.
     */
    public static final class SpecialResults extends Holder<ArticleItemList, Dictionary.Direction> {
        public final ArrayList<AbstractArticleList> lists = new ArrayList<>();

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public ArticleItemList getItem(int index) {
            return index >= 0 && index < lists.size() ? lists.get(index) : null;
        }

        public void clear() {
            int count = lists.size();
            for (AbstractArticleList list : lists) {
                list.close();
            }
            lists.clear();
            notifyRange(SearchCollectionView.ChangeType.ITEM_RANGE_REMOVED, 0, count);
        }
    }

    /**
     * Holds the container weakly, so the engine's pipeline does not keep it reachable; outputs for
     * a collected container are dropped.
     */
    public static final class OutputObserver implements Observer<Task<SearchOutput>> {
        public final WeakReference<ResultContainer> owner;

        public OutputObserver(ResultContainer container) {
            this.owner = new WeakReference<>(container);
        }

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(Task<SearchOutput> task) {
            ResultContainer container = owner.get();
            if (container != null) {
                container.apply(task.data);
            }
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onComplete() {
        }
    }
}
