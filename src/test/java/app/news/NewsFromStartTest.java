/*
 * Tests the news screens from a full app start, with three unread sample items. Opening the
 * drawer's news entry shows those items in the list fragment that is registered as the news
 * loader. Tapping the first row starts the item page, whose web view shows the item's body, and
 * the unread count drops to two. Separately, the newest item is posted as a notification. Feeding
 * that notification's intent back to the main activity opens the item page and marks the newest
 * item read.
 */
package app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.galmefen.news_manager.NewsItemActivity;
import com.galmefen.slovoed.FromStart;
import com.galmefen.slovoed.MainActivity;
import com.galmefen.slovoed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.registry.ServiceRegistry;
import screens.ScreenType;

@RunWith(RobolectricTestRunner.class)
public class NewsFromStartTest {

    @Test
    public void theNewsEntryListsTheNewsAndOpeningOneShowsItAndMarksItRead() {
        MainActivity activity = FromStart.start();
        // The news storage is reached through the navigation helper's settings store; its unread
        // count is observed as it changes.
        NewsStorage storage = (NewsStorage) ServiceRegistry.navigationHelper.settingsStore;
        // All three sample items start unread.
        assertEquals(Integer.valueOf(3), storage.unreadCount.getValue());

        FromStart.openEntry(activity, ScreenType.NewsList);

        NewsListFragment list = (NewsListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.main_fragment_container);
        // The same fragment instance is both shown in the main container and registered as the
        // news loader.
        assertSame(ServiceRegistry.newsLoader, list);
        assertEquals(3, list.adapter.getItemCount());
        NewsItem first = (NewsItem) list.adapter.items.get(0);
        // The recycler is measured and laid out so that its rows exist before one is clicked.
        list.recyclerView.measure(0, 0);
        list.recyclerView.layout(0, 0, 480, 800);
        list.recyclerView.getChildAt(0).performClick();
        // The click's work is posted, so the main looper is run before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsItemActivity.class.getName(), opened.getComponent().getClassName());
        NewsItemActivity page = Robolectric.buildActivity(NewsItemActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = page.findViewById(R.id.web_view);
        // The page loads its HTML through loadDataWithBaseURL, and the first item's body has to be
        // within it.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(first.body));
        // Opening the item marked it read: three unread become two.
        assertEquals(Integer.valueOf(2), storage.unreadCount.getValue());
    }

    @Test
    public void theNewestItemThatArrivedIsNotifiedAndItsNotificationOpensIt() throws Exception {
        MainActivity activity = FromStart.start();
        NewsStorage storage = (NewsStorage) ServiceRegistry.navigationHelper.settingsStore;
        android.app.NotificationManager manager = (android.app.NotificationManager) activity.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The notification is posted off the main thread, so the test waits for it.
        FromStart.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        android.app.Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // Storage keeps the newest item first, and the notification's text is that item's title.
        NewsItem newest = (NewsItem) storage.items.get(0);
        assertEquals(newest.title, shadowOf(notification).getContentText().toString());

        // The pending intent's saved intent is handled as though the notification had been tapped.
        activity.handleIntent(shadowOf(notification.contentIntent).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // the list opens first (asking for the notification permission), then the item's page
        java.util.List<String> started = new java.util.ArrayList<>();
        // Every started intent is drained. An intent with no component, such as a permission
        // request, is recorded by its action instead.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(NewsItemActivity.class.getName()));
        // Marking the item read happens asynchronously, so the test waits for the count to drop to
        // two.
        FromStart.waitFor(() -> storage.unreadCount.getValue() == 2);
        assertTrue(((NewsItem) storage.items.get(0)).read);
    }
}
