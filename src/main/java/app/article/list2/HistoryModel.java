/*
 * Abstract contract for history storage. It adds, lists and removes articles and answers
 * availability and emptiness checks. It registers model callbacks and exposes settings as an Rx
 * Single and storage events as a PublishSubject. getPresenter creates an ArticleListView for a
 * given dictionary id.
 */
package app.article.list2;

import android.content.Context;

import com.galmefen.article_manager.ArticleInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;

public abstract class HistoryModel {

    /**
     * Empty marker type for the objects passed to addCallback and removeCallback.
     */
    public interface ModelCallback {
    }



    public abstract void addCallback(app.article.list2.HistoryModel.ModelCallback modelCallback);

    public abstract boolean addArticle(ArticleInfo articleInfo);

    public abstract List<ArticleInfo> getArticles();

    public abstract Single getSettings();

    public abstract PublishSubject getStorage();

    public abstract boolean isAvailable(Context context);

    public abstract boolean isEmpty();

    public abstract boolean removeAll(LinkedList linkedList);

    public abstract boolean removeItems(ArrayList arrayList);

    public abstract void removeCallback(app.article.list2.HistoryModel.ModelCallback modelCallback);

    public abstract ArticleListView getPresenter(String dictionaryId);
}
