/*
 * Presenter shared by the news list and detail screens, keeping two listener lists: Refreshable2
 * listeners receive refresh, and Resettable listeners receive reset when the read item changes or
 * on dismiss. It copies text size, zoom and the images flag from the settings manager at
 * construction and again on every settings change. Selecting an item cancels the news notification
 * and posts two tasks to the calling thread's looper: one marks the item read and one is a
 * deferred task given this presenter. clearSelection marks all stored rows read at once and
 * reloads the storage.
 */
package app.news;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.galmefen.settings_manager.ApplicationSettings;
import com.galmefen.settings_manager.ApplicationSettingsListener;
import com.galmefen.settings_manager.SettingsManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import dictionary.selection.components.Presenter;
import app.hint.HintType;
import app.hint.PendingHint;
import navigation.NavigationBridge;
import notification.NotificationCategory;
import push.PushContext;
import push.PushManager;
import dictionary.selection.DictionarySelectionListener;
import dictionary.selection.DictionarySelectionState;
import dictionary.selection.SelectionObserverBase;
import tasks.DeferredTask;

public class NewsPresenter extends NewsListPresenter implements SelectionObserverBase.SelectionObserver, Refreshable, NewsItemListener, ApplicationSettingsListener {

  /**
   * Cast to NewsStorage in several methods, so it must be a NewsStorage.
   */
  public final SettingsStore source;
  public final NavigationBridge router;
  public final ArrayList<Refreshable2> uiListeners = new ArrayList<>();
  public final ArrayList<Resettable> itemListeners = new ArrayList<>();
  /**
   * Set only by onItemRead. While it is null, the detail view is hidden and reset loads nothing.
   */
  public NewsItem selected;
  public final SelectionObserverBase reader;
  public final SettingsManager settingsManager;
  public float textSize = ApplicationSettings.DEFAULT_TEXT_SIZE;
  public float zoom = 1;
  public boolean imagesEnabled = true;
  /**
   * updateView copies this flag into the current selection state and uses it to decide whether
   * this presenter observes the reader.
   */
  public boolean paused = false;

  public NewsPresenter(SettingsStore source, SelectionObserverBase reader,
      SettingsManager settingsManager, NavigationBridge router) {
    this.source = source;
    this.reader = reader;
    this.settingsManager = settingsManager;
    settingsManager.addListener(this);
    this.router = router;
    this.source.addListener(this);
    // Initial values are read once here, and onSettingsChanged keeps them current afterwards.
    ApplicationSettings currentSettings = this.settingsManager.getSettings();
    this.textSize = currentSettings.getTextSize();
    this.zoom = currentSettings.getZoom();
    this.imagesEnabled = currentSettings.isImagesEnabled();
  }

  public void updateView() {
    boolean isPaused = this.paused;
    SelectionObserverBase currentReader = this.reader;
    AtomicReference<DictionarySelectionState> selectionRef =
        ((DictionarySelectionListener) currentReader).currentSelection;
    // The state changes, and its presenters are updated, only when a selection exists and its
    // paused flag differs, so repeated calls with the same flag trigger no updates.
    if (selectionRef.get() != null) {
      DictionarySelectionState currentState = selectionRef.get();
      if (currentState.paused != isPaused) {
        currentState.paused = isPaused;
        for (Presenter presenter : currentState.presenters) {
          presenter.update();
        }
      }
    }
    // While paused the presenter observes the reader, and otherwise it unregisters.
    if (this.paused) {
      currentReader.addObserver(this);
    } else {
      currentReader.removeObserver(this);
    }
  }

  @Override
  public final void onSettingsChanged(ApplicationSettings settings) {
    this.textSize = settings.getTextSize();
    this.zoom = settings.getZoom();
    this.imagesEnabled = settings.isImagesEnabled();
  }

  @Override
  public final void onItemRead(NewsItem newsItem) {
    this.selected = newsItem;
    // a news page shown beside the list (a tablet's pane) shows the item now read
    for (Resettable listener : itemListeners) {
      listener.reset();
    }
  }

  @Override public final float getTextSize() {
    return this.zoom;
  }

  @Override public final float getLineSpacing() {
    return this.textSize;
  }

  @Override public final ArrayList getSelectedItems() {
    return ((NewsStorage) this.source).getAllItems();
  }

  @Override public final SettingsManager getSettings() {
    return this.settingsManager;
  }

  @Override public final NewsItem getCurrentItem() {
    return this.selected;
  }

  @Override
  public final void refresh() {
    for (Refreshable2 listener : uiListeners) {
      listener.refresh();
    }
  }

  @Override
  public final List<NewsItem> getItems() {
    NewsStorage storage = (NewsStorage) this.source;
    ArrayList<NewsItem> unread = new ArrayList<>();
    // Builds a new list of unread items on each call. For example, stored [a read, b unread, c
    // unread] returns [b, c].
    for (NewsItem item : (ArrayList<NewsItem>) storage.getAllItems()) {
      if (!item.read) {
        unread.add(item);
      }
    }
    return unread;
  }

  @Override
  public final boolean isDownloading() {
    return imagesEnabled;
  }

  @Override
  public final void clearSelection() {
    NewsStorage storage = (NewsStorage) source;
    // mark every stored item as read
    SQLiteDatabase writableDatabase = storage.dbHelper.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("is_read", Integer.valueOf(1));
    // A null where clause updates every row of the news table. The connection is closed before
    // reloadItems reads the table again.
    writableDatabase.update("news", values, null, null);
    writableDatabase.close();
    storage.reloadItems();
  }

  @Override
  public final void selectItem(NewsItem newsItem) {
    // A null item yields id -1 for the mark-read task.
    int id = newsItem != null ? newsItem.articleId : -1;
    NewsStorage storage = (NewsStorage) source;
    storage.notifier.cancel(NotificationCategory.NewsItem);
    // The no-argument Handler needs a looper on the calling thread. Both tasks run after
    // selectItem returns, in the order they were posted.
    new Handler().post(new MarkNewsReadTask(storage, id));
    new Handler().post(new DeferredTask(1, this));
  }

  @Override
  public final void refresh2() {
    source.reload();
  }

  @Override
  public final void addListener(NewsListListener listener) {
    if (listener instanceof Refreshable2) {
      // The contains check keeps one entry per listener. A listener that implements both
      // interfaces is placed in both lists.
      if (!uiListeners.contains(listener)) {
        uiListeners.add((Refreshable2) listener);
        source.addListener(this);
      }
    }
    if (listener instanceof Resettable) {
      if (!itemListeners.contains(listener)) {
        itemListeners.add((Resettable) listener);
        source.addListener(this);
      }
    }
  }

  @Override public final boolean handleAction(HintType type, androidx.fragment.app.FragmentManager manager,
      PendingHint hint) {
    // The type and hint arguments are ignored, and the News hint is always requested. Returns
    // false when there is no router.
    return (router != null) && router.showHint(HintType.News, manager, null);
  }

  @Override
  public final void dismiss() {
    // The flag is set before updateView so that the selection state receives it. Item listeners
    // are reset before UI listeners are refreshed.
    paused = true;
    for (Resettable listener : itemListeners) {
      listener.reset();
    }
    updateView();
    refresh();
  }

  @Override
  public final void removeListener(NewsListListener listener) {
    if (listener instanceof Refreshable2) {
      uiListeners.remove(listener);
      NewsStorage storage = (NewsStorage) source;
      ArrayList listeners = storage.listeners;
      listeners.remove(this);
      // When the storage has no listeners left, the push context's activity reference is replaced
      // by an empty weak reference.
      if (listeners.isEmpty()) {
        PushManager.getInstance();
        PushContext pushContext = PushContext.getInstance();
        pushContext.activityRef = new WeakReference<>(null);
      }
      storage.activeListeners.remove(this);
    }
    if (listener instanceof Resettable) {
      itemListeners.remove(listener);
    }
  }
}
