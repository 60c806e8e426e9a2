package app.news;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.navigation.ArticleActions;
import database.DatabaseLock;
import io.reactivex.subjects.BehaviorSubject;
import notification.Notifier;
import push.PushManager;
import records.NewsRecord;

/**
 * The news kept in the database table news(id, date, body, title, locale, is_read), newest
 * first, with the number of unread items for the drawer. Listeners that are NewsItemListener hear
 * which item was read; Refreshable ones are told when the list changes.
 */
public class NewsStorage extends SettingsStore {
    public final Context context;
    public final SQLiteOpenHelper dbHelper;
    public final Notifier notifier;
    public final ArticleActions articleActions;
    public final ArrayList listeners = new ArrayList<>();
    public final ArrayList activeListeners = new ArrayList<>();
    public final HashMap<String, NewsListPresenter> presenters = new HashMap<>();
    public final BehaviorSubject<Integer> unreadCount = BehaviorSubject.createDefault(0);
    public final Executor executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public ArrayList<NewsItem> items = new ArrayList<>();

    public NewsStorage(Context context, ArticleActions articleActions) {
        this.context = context.getApplicationContext();
        this.dbHelper = new NewsDbHelper(this.context);
        this.notifier = new Notifier(this.context);
        this.articleActions = articleActions;
        reloadItems();
    }

    @Override
    public void addListener(Listener listener) {
        if (listener instanceof NewsItemListener && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (listener instanceof Refreshable && !activeListeners.contains(listener)) {
            activeListeners.add(listener);
        }
    }

    @Override
    public void reload() {
        executor.execute(this::loadNews);
    }

    @Override
    public NewsListPresenter getPresenter(String key) {
        return presenters.get(key);
    }

    /**
     * Every stored item, newest first.
     */
    public ArrayList getAllItems() {
        return items;
    }

    /**
     * Fetches the news and stores the ones not stored yet, unread; stored items keep their read
     * flag. Runs off the main thread; the list is re-read on the main thread afterwards.
     */
    public void loadNews() {
        try {
            List<NewsRecord> records = PushManager.getInstance().fetchNews(context);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            NewsRecord newest = null;
            synchronized (DatabaseLock.LOCK) {
                for (NewsRecord record : records) {
                    ContentValues values = new ContentValues();
                    values.put("id", record.id);
                    values.put("date", record.date);
                    values.put("body", record.body);
                    values.put("title", record.title);
                    values.put("locale", record.locale);
                    values.put("is_read", record.isRead ? 1 : 0);
                    if (db.insertWithOnConflict("news", null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1
                            && (newest == null || record.date > newest.date)) {
                        newest = record;
                    }
                }
            }
            if (newest != null) {
                notifyNewItem(newest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mainHandler.post(this::reloadItems);
    }

    /**
     * Posts the notification of the newest item that arrived, as the news service did: a tap
     * opens the main activity on that item ("ads_from_notification", "ads_id").
     */
    void notifyNewItem(NewsRecord record) {
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            ((android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new android.app.NotificationChannel("News", "News", android.app.NotificationManager.IMPORTANCE_DEFAULT));
        }
        android.content.Intent intent = new android.content.Intent(context, com.galmefen.slovoed.MainActivity.class)
                .setFlags(android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP | android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("ads_from_notification", true)
                .putExtra("ads_id", record.id);
        notifier.notify(notification.NotificationCategory.NewsItem, new androidx.core.app.NotificationCompat.Builder(context, "News")
                .setSmallIcon((Integer) IconResources.iconMap.get(com.galmefen.news_manager.NotificationIcon.NOTIFICATION_SMALL_ICON))
                .setContentTitle(context.getString(com.galmefen.slovoed.R.string.nmgr_news_title))
                .setContentText(record.title)
                .setAutoCancel(true)
                .setContentIntent(android.app.PendingIntent.getActivity(context, record.id, intent,
                        android.app.PendingIntent.FLAG_UPDATE_CURRENT | locale.LocaleUtils.pendingIntentFlag))
                .build());
    }

    /**
     * Re-reads the list and the unread count and tells the Refreshable listeners.
     */
    public void reloadItems() {
        ArrayList<NewsItem> loaded = new ArrayList<>();
        int unread = 0;
        synchronized (DatabaseLock.LOCK) {
            try (Cursor cursor = dbHelper.getReadableDatabase()
                    .rawQuery("SELECT * FROM news ORDER BY date DESC, id DESC", null)) {
                while (cursor.moveToNext()) {
                    NewsItem item = NewsItem.fromCursor(cursor);
                    loaded.add(item);
                    if (!item.read) {
                        unread++;
                    }
                }
            }
        }
        items = loaded;
        unreadCount.onNext(unread);
        for (Object listener : new ArrayList<>(activeListeners)) {
            ((Refreshable) listener).refresh();
        }
    }

    /**
     * Called after an item changed in the database.
     */
    public void notifyChanged() {
        reloadItems();
    }

    public static final class NewsDbHelper extends SQLiteOpenHelper {
        public NewsDbHelper(Context context) {
            super(context, "news.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE news (id INTEGER PRIMARY KEY, date INTEGER, body TEXT, title TEXT,"
                    + " locale TEXT, is_read INTEGER NOT NULL DEFAULT 0)");
            // The single-item query of MarkNewsReadTask reads this view.
            db.execSQL("CREATE VIEW single AS SELECT * FROM news");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
