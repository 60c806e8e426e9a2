/*
 * Presenter for the history article list. It filters the HistoryModel's articles by the dictionary
 * the DownloadController has selected, derives menu and loading flags from them, and pushes
 * changes to registered view callbacks. attach registers it with the model, selection observer and
 * settings manager and ends in reloadAll; detach undoes those registrations and drops the
 * dictionary subscription made in attach. reloadAll is the central refresh: it rebuilds the list,
 * tells clear listeners, then recomputes the loading flag, menu flags and font size, each
 * notifying its own listener list only on change.
 */
package app.article.list2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.navigation.ArticleActions;
import app.async.CallbackDispatcher;
import app.hint.HintType;
import app.hint.PendingHint;
import text.TextProvider;
import clients.ArticleClient;
import clients.DictionaryClient;
import clients.SelectionClient;
import com.galmefen.article_manager.ArticleId;
import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.article_manager.ArticleRef;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryAndDirection;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.settings_manager.ApplicationSettings;
import com.galmefen.settings_manager.ApplicationSettingsListener;
import com.galmefen.settings_manager.SettingsManager;
import dictionary.selection.DictionarySelectionListener;
import dictionary.selection.DictionarySelectionState;
import dictionary.selection.SelectionObserverBase;
import app.ui.DispatchingCallback;
import navigation.NavigationBridge;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import io.reactivex.Single;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.schedulers.Schedulers;

public class ArticleListPresenter extends ArticleListView
    implements SelectionClient,
        DictionaryClient,
        ArticleClient,
        ApplicationSettingsListener,
        HistoryListener,
        SettingsListener,
        ReloadListener {
  public final ArticleActions actions;
  public final Class<HtmlBuilder> builderClass;
  /**
   * canShare, hasItems and isEditing are cached so that updateLoadingState and updateCounters can
   * tell when to notify; updateCounters sets canShare and hasItems from the same condition.
   */
  public boolean canShare;
  public final DownloadController downloadController;
  public boolean hasItems;
  public boolean isEditing;
  /**
   * Starts FALSE, is reset to FALSE by loadDictionaryList and is set TRUE by
   * DictionaryListCallback when a listed dictionary's word base is not ready.
   */
  public final BehaviorSubject<Boolean> loadingState = BehaviorSubject.createDefault(Boolean.FALSE);
  public final HistoryModel model;
  public final NavigationBridge navigation;
  public final SelectionObserverBase selectionObserver;
  public final SettingsManager settingsManager;
  public float fontSize = ApplicationSettings.DEFAULT_TEXT_SIZE;
  /**
   * Both start GONE; updateCounters is the only method here that changes them, and only to
   * VISIBLE.
   */
  public int shareItemVisibility = View.GONE;
  public int deleteItemVisibility = View.GONE;
  public final CompositeDisposable disposables = new CompositeDisposable();
  /**
   * Replaced in the constructor by buildArticleList, so it is a LinkedList from then on;
   * showShareDialog relies on it being an AbstractList.
   */
  public List<ArticleInfo> articles = new ArrayList();
  /**
   * One list per callback interface; addCallback files a view into every list whose interface it
   * implements.
   */
  public final ArrayList clearListeners = new ArrayList();
  public final ArrayList contentListeners = new ArrayList();
  public final ArrayList resultListeners = new ArrayList();
  public final ArrayList confirmListeners = new ArrayList();
  public final ArrayList statusCallbacks = new ArrayList();
  public final ArrayList resultCallbacks = new ArrayList();
  public final ArrayList loadingListeners = new ArrayList();
  public final ArrayList dismissListeners = new ArrayList();

  public ArticleListPresenter(
      HistoryModel historyModel,
      ArticleActions articleActions,
      SettingsManager settingsManager,
      DownloadController downloadController,
      SelectionObserverBase selectionObserverBase,
      NavigationBridge navigationBridge,
      Class cls) {
    new ArrayList<>();
    this.model = historyModel;
    this.actions = articleActions;
    this.selectionObserver = selectionObserverBase;
    this.settingsManager = settingsManager;
    this.navigation = navigationBridge;
    this.downloadController = downloadController;
    // model and downloadController, which buildArticleList and loadDictionaryList read, are
    // assigned above.
    this.articles = buildArticleList();
    this.builderClass = cls;
    loadDictionaryList();
    historyModel.getStorage().subscribe(new DispatchingCallback(18, this));
    downloadController.observeDictionaries().subscribe(new CallbackDispatcher(13, this));
  }

  public final void updateLoadingState() {
    // isEditing mirrors model.isEmpty(), and loading listeners hear only real changes: when a
    // non-empty model becomes empty, onLoadingChanged(true) fires once.
    if (this.isEditing != this.model.isEmpty()) {
      this.isEditing = this.model.isEmpty();
      Iterator it = this.loadingListeners.iterator();
      while (it.hasNext()) {
        ((LoadingListener) it.next()).onLoadingChanged(this.isEditing);
      }
    }
  }

  public final void reloadAll() {
    // The list is rebuilt first because onClear listeners and updateCounters both read it.
    this.articles = buildArticleList();
    Iterator it = this.clearListeners.iterator();
    while (it.hasNext()) {
      ((ClearListener) it.next()).onClear();
    }
    updateLoadingState();
    updateCounters();
    SettingsManager settingsManager = this.settingsManager;
    // Without a settings manager the font size keeps its last value.
    if (settingsManager != null) {
      setFontSize(settingsManager.getSettings().getTextSize());
    }
  }

  public final void updateCounters() {
    flushPendingUpdates();
    int i2 = this.deleteItemVisibility;
    ArrayList arrayList = this.statusCallbacks;
    // This method only turns deleteItemVisibility and shareItemVisibility to VISIBLE, so onHide
    // and onLoaded fire once, when they leave GONE.
    if (i2 != 0) {
      this.deleteItemVisibility = View.VISIBLE;
      Iterator it = arrayList.iterator();
      while (it.hasNext()) {
        ((StatusCallbacks) it.next()).onHide();
      }
    }
    int i3 = this.shareItemVisibility;
    ArrayList arrayList2 = this.resultCallbacks;
    if (i3 != 0) {
      this.shareItemVisibility = View.VISIBLE;
      Iterator it2 = arrayList2.iterator();
      while (it2.hasNext()) {
        ((ResultCallbacks) it2.next()).onLoaded();
      }
    }
    boolean z = true;
    // True only with at least one listed article and isEditing false: 2 articles with isEditing
    // false give true, while 0 articles or isEditing true give false. Status callbacks hear onShow
    // only when this flips.
    boolean z2 = (Collections.unmodifiableList(this.articles).isEmpty() || this.isEditing) ? false : true;
    if (this.canShare != z2) {
      this.canShare = z2;
      Iterator it3 = arrayList.iterator();
      while (it3.hasNext()) {
        ((StatusCallbacks) it3.next()).onShow();
      }
    }
    // Same condition as canShare, so hasItems flips together with it; result callbacks then hear
    // onRefreshed.
    if (Collections.unmodifiableList(this.articles).isEmpty() || this.isEditing) {
      z = false;
    }
    if (this.hasItems != z) {
      this.hasItems = z;
      Iterator it4 = arrayList2.iterator();
      while (it4.hasNext()) {
        ((ResultCallbacks) it4.next()).onRefreshed();
      }
    }
  }

  @Override
  public final void onSettingsChanged(ApplicationSettings applicationSettings) {
    // Only the font size follows settings; setFontSize notifies nobody when the size is unchanged.
    setFontSize(applicationSettings.getTextSize());
  }

  @Override
  public final void reload() {
    reloadAll();
  }

  @Override
  public final void onDictionarySelected(Dictionary.DictionaryId dictionaryId) {
  }

  /**
   * The selection hands the new dictionary and direction to the download controller, whose
   * selection the list is filtered by, after it has told its observers; the list is rebuilt then.
   */
  @Override
  public final void onDirectionSelected() {
    // The rebuild is posted to the Android main thread rather than run inline, so listener calls
    // that touch views happen there.
    AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
      @Override
      public void run() {
        reloadAll();
      }
    });
  }

  @Override
  public final void onSettingsChanged() {
    // Rechecks the model's emptiness and the menu flags without rebuilding the article list.
    updateLoadingState();
    updateCounters();
  }

  @Override
  public final void attach() {
    // Each optional collaborator is skipped when null, matching detach.
    this.model.addCallback(this);
    SelectionObserverBase selectionObserverBase = this.selectionObserver;
    if (selectionObserverBase != null) {
      selectionObserverBase.addListener(this);
    }
    SettingsManager settingsManager = this.settingsManager;
    if (settingsManager != null) {
      settingsManager.addListener(this);
    }
    DownloadController downloadController = this.downloadController;
    if (downloadController != null) {
      // Kept in disposables so that detach can cancel this subscription.
      this.disposables.add(
          downloadController
              .observeDictionaries()
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new DispatchingCallback(25, this)));
    }
    // Ends with a full refresh so a newly attached view sees current state.
    reloadAll();
  }

  @Override
  public final void detach() {
    this.model.removeCallback(this);
    SelectionObserverBase selectionObserverBase = this.selectionObserver;
    if (selectionObserverBase != null) {
      selectionObserverBase.removeListener(this);
    }
    SettingsManager settingsManager = this.settingsManager;
    if (settingsManager != null) {
      settingsManager.removeListener(this);
    }
    // clear() disposes the subscriptions but leaves the container usable, so a later attach can
    // add to it again.
    this.disposables.clear();
  }

  @Override
  public final void clearHistory() {
    // Only the articles currently listed are removed: with one dictionary selected, history from
    // other dictionaries stays.
    this.model.removeAll(buildArticleList());
  }

  @Override
  public final void showShareDialog(Context context, ShareInfo shareInfo) {
    // A fresh builder is made for each share through the class's no-argument constructor; if that
    // fails or the list is empty, no chooser is shown.
    HtmlBuilder htmlBuilder = null;
    Class<HtmlBuilder> cls = this.builderClass;
    if (cls != null) {
      try {
        htmlBuilder = cls.newInstance();
      } catch (InstantiationException | IllegalAccessException e) {
        // without a builder there is nothing to share
      }
    }
    if (htmlBuilder != null && !this.articles.isEmpty()) {
      Intent intent = new Intent("android.intent.action.SEND");
      intent.setFlags(268435456);
      intent.setType("text/plain");
      intent.putExtra("android.intent.extra.SUBJECT", shareInfo.subject);
      // The builder gets header, articles and footer, and its trimmed text form becomes the shared
      // message body.
      ArticleHtmlBuilder withColor = htmlBuilder.withColor(shareInfo.color);
      withColor.header = shareInfo.subject;
      withColor.articles = (AbstractList) this.articles;
      withColor.footer = shareInfo.footer;
      intent.putExtra("android.intent.extra.TEXT", withColor.toString().trim());
      context.startActivity(Intent.createChooser(intent, shareInfo.chooserTitle));
    }
  }

  @Override
  public final TextProvider getDictionary() {
    DownloadController downloadController = this.downloadController;
    // A title comes back only for a specific selection; with no current direction or with all
    // dictionaries selected the result is null.
    if (downloadController != null
        && downloadController.getCurrentDirection() != null
        && !downloadController.isAllSelected()) {
      return downloadController
          .findDictionary(downloadController.getSelectedDictionaryAndDirection().getDictionaryId())
          .title;
    }
    return null;
  }

  @Override
  public final int getDeleteItemVisibility() {
    return this.deleteItemVisibility;
  }

  @Override
  public final float getTextSize() {
    return this.fontSize;
  }

  @Override
  public final int getShareItemVisibility() {
    return this.shareItemVisibility;
  }

  @Override
  public final String getDictionaryId() {
    DownloadController downloadController = this.downloadController;
    // Same rule as getDictionary, but returns the current direction's dictionary id as text.
    return downloadController != null
            && downloadController.getCurrentDirection() != null
            && !downloadController.isAllSelected()
        ? downloadController.getCurrentDirection().getDictionaryId().toString()
        : null;
  }

  @Override
  public final List<ArticleInfo> getArticles() {
    // The read-only view wraps the current list object; reloadAll swaps in a new list, so a view
    // taken earlier keeps showing the old contents.
    return Collections.unmodifiableList(this.articles);
  }

  @Override
  public final boolean hasItems() {
    // hasItems returns canShare and isDeleteEnabled returns hasItems; updateCounters keeps both
    // equal.
    return this.canShare;
  }

  @Override
  public final boolean isDeleteEnabled() {
    return this.hasItems;
  }

  @Override
  public final boolean isShareEnabled() {
    // Reports isEditing, which updateLoadingState copies from model.isEmpty().
    return this.isEditing;
  }

  @Override
  public final void openArticle(Context context, int i2) {
    // i2 indexes the filtered list as displayed, not the full history; an index outside it makes
    // List.get throw.
    this.actions.showArticleWithOptions(this.articles.get(i2), createShareFormatter(), context);
  }

  @Override
  public final void addCallback(ArticleListView.ViewCallback viewCallback) {
    // Each check is independent, so a view implementing several interfaces lands in several lists;
    // contains() stops a repeated call from adding it twice.
    if (viewCallback instanceof ClearListener) {
      ArrayList arrayList = this.clearListeners;
      if (!arrayList.contains(viewCallback)) {
        arrayList.add((ClearListener) viewCallback);
      }
    }
    if (viewCallback instanceof ContentListener) {
      ArrayList arrayList2 = this.contentListeners;
      if (!arrayList2.contains(viewCallback)) {
        arrayList2.add((ContentListener) viewCallback);
      }
    }
    if (viewCallback instanceof ResultListener) {
      ArrayList arrayList3 = this.resultListeners;
      if (!arrayList3.contains(viewCallback)) {
        arrayList3.add((ResultListener) viewCallback);
      }
    }
    if (viewCallback instanceof ConfirmListener) {
      ArrayList arrayList4 = this.confirmListeners;
      if (!arrayList4.contains(viewCallback)) {
        arrayList4.add((ConfirmListener) viewCallback);
      }
    }
    if (viewCallback instanceof StatusCallbacks) {
      ArrayList arrayList5 = this.statusCallbacks;
      if (!arrayList5.contains(viewCallback)) {
        arrayList5.add((StatusCallbacks) viewCallback);
      }
    }
    if (viewCallback instanceof ResultCallbacks) {
      ArrayList arrayList6 = this.resultCallbacks;
      if (!arrayList6.contains(viewCallback)) {
        arrayList6.add((ResultCallbacks) viewCallback);
      }
    }
    if (viewCallback instanceof LoadingListener) {
      ArrayList arrayList7 = this.loadingListeners;
      if (!arrayList7.contains(viewCallback)) {
        arrayList7.add((LoadingListener) viewCallback);
      }
    }
    if (viewCallback instanceof DismissListener) {
      ArrayList arrayList8 = this.dismissListeners;
      if (!arrayList8.contains(viewCallback)) {
        arrayList8.add((DismissListener) viewCallback);
      }
    }
  }

  @Override
  public final boolean handleMenuItem(
      HintType hintType, androidx.fragment.app.FragmentManager fragmentManager, PendingHint pendingHint) {
    // Whatever arguments are passed, the hint shown is HintType.History with no pending hint;
    // without navigation the result is false.
    HintType hintType2 = HintType.History;
    NavigationBridge navigationBridge = this.navigation;
    if (navigationBridge != null) {
      return navigationBridge.showHint(hintType2, fragmentManager, null);
    }
    return false;
  }

  @Override
  public final void removeCallback(ArticleListView.ViewCallback viewCallback) {
    // Removing a view that was never added changes nothing.
    if (viewCallback instanceof ClearListener) {
      this.clearListeners.remove(viewCallback);
    }
    if (viewCallback instanceof ContentListener) {
      this.contentListeners.remove(viewCallback);
    }
    if (viewCallback instanceof ResultListener) {
      this.resultListeners.remove(viewCallback);
    }
    if (viewCallback instanceof ConfirmListener) {
      this.confirmListeners.remove(viewCallback);
    }
    if (viewCallback instanceof StatusCallbacks) {
      this.statusCallbacks.remove(viewCallback);
    }
    if (viewCallback instanceof ResultCallbacks) {
      this.resultCallbacks.remove(viewCallback);
    }
    if (viewCallback instanceof LoadingListener) {
      this.loadingListeners.remove(viewCallback);
    }
    if (viewCallback instanceof DismissListener) {
      this.dismissListeners.remove(viewCallback);
    }
  }

  /**
   * Resets loadingState to FALSE, reads settings on Schedulers.io(), and delivers the
   * result on the main thread to DictionaryListCallback.
   */
  public final void loadDictionaryList() {
    this.loadingState.onNext(Boolean.FALSE);
    Single providerDispatcher = this.model.getSettings().subscribeOn(Schedulers.io());
    Scheduler scheduler = AndroidSchedulers.mainThread();
    providerDispatcher.observeOn(scheduler)
        .subscribe(new DictionaryListCallback(this));
  }

  public ArticleRef createShareFormatter() {
    // HistoryPresenter overrides this to return null.
    return new ArticleRef(ArticleId.A_Z_OF_DICTIONARY);
  }

  public final LinkedList buildArticleList() {
    LinkedList linkedList = new LinkedList();
    HistoryModel historyModel = this.model;
    DownloadController downloadController = this.downloadController;
    // If the current direction's dictionary id is D, only history articles from D are kept; with
    // no current direction the list comes out empty; with all selected or no controller every
    // article is copied.
    if (downloadController != null && !downloadController.isAllSelected()) {
      DictionaryAndDirection direction = downloadController.getCurrentDirection();
      for (ArticleInfo articleInfo : historyModel.getArticles()) {
        if (direction != null && articleInfo.dictionaryId.equals(direction.getDictionaryId())) {
          linkedList.add(articleInfo);
        }
      }
    } else {
      linkedList = new LinkedList(historyModel.getArticles());
    }
    return linkedList;
  }

  public void flushPendingUpdates() {
    DictionarySelectionState dictionarySelectionState;
    SelectionObserverBase selectionObserverBase = this.selectionObserver;
    // selectionObserver is cast to DictionarySelectionListener, so whenever it is not null it must
    // be one.
    if (selectionObserverBase != null
        && (dictionarySelectionState =
                ((DictionarySelectionListener) selectionObserverBase).currentSelection.get())
            != null) {
      dictionarySelectionState.clearDirty();
      dictionarySelectionState.getClass();
      dictionarySelectionState.refreshViews();
    }
  }

  /**
   * Exact float comparison: onConfirm fires only when the size actually changes, so repeated
   * reloadAll calls with the same setting cause no redraw.
   */
  public final void setFontSize(float f) {
    if (this.fontSize != f) {
      this.fontSize = f;
      Iterator it = this.confirmListeners.iterator();
      while (it.hasNext()) {
        ((ConfirmListener) it.next()).onConfirm();
      }
    }
  }
}
