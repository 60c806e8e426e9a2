/*
 * Tests the news presenter over storage loaded with the three sample items. At first all three are
 * listed; after clearSelection none are listed, all three count as selected, and storage's unread
 * count is zero.
 */
package app.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galmefen.settings_manager.BaseSettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsPresenterTest {

    @Test
    public void theListCountsUnreadNewsAndMarkAllReadClearsThem() {
        Application app = RuntimeEnvironment.getApplication();
        NewsStorage storage = new NewsStorage(app, null);
        storage.loadNews();
        // The load posts its results to the main looper, which is run before the presenter is
        // built so that it sees all three items.
        shadowOf(Looper.getMainLooper()).idle();
        NewsPresenter presenter = new NewsPresenter(storage, null, new BaseSettingsManager(app), null);
        assertEquals(3, presenter.getItems().size());

        // Clearing the selection is the mark-all-read action: it empties the list and zeroes the
        // unread count in storage.
        presenter.clearSelection();

        assertEquals(0, presenter.getItems().size());
        assertEquals(3, presenter.getSelectedItems().size());
        assertEquals(Integer.valueOf(0), storage.unreadCount.getValue());
    }
}
