package app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MarkNewsReadTaskTest {

    @Test
    public void readingAnItemMarksItReadOnceAndLowersTheUnreadCount() {
        NewsStorage storage = new NewsStorage(RuntimeEnvironment.getApplication(), null);
        storage.loadNews();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(3), storage.unreadCount.getValue());
        // newest first
        assertEquals(3, ((NewsItem) storage.getAllItems().get(0)).articleId);

        List<NewsItem> told = new ArrayList<>();
        storage.addListener((NewsItemListener) told::add);
        new MarkNewsReadTask(storage, 2).run();
        new MarkNewsReadTask(storage, 2).run();

        assertEquals(Integer.valueOf(2), storage.unreadCount.getValue());
        assertTrue(((NewsItem) storage.getAllItems().get(1)).read);
        assertEquals(2, told.size());
        assertEquals("Word of the day", told.get(0).title);
    }
}
