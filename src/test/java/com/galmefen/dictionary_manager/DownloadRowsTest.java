/*
 * Starts a dictionary file server on the stubs folder, buys dictionary 13155 through
 * PurchaseResultTest.buy, and drives the first download row of its description page through
 * download, pause, resume and remove. At each step it checks which buttons show, the partial and
 * landed files, the notifications and the dictionary's primary resource. The server's rate
 * property throttles the first transfer so the pause lands mid-download; it is cleared before
 * resuming and again in finally.
 */
package com.galmefen.dictionary_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.slovoed.FromStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.resource.FileLocation;
import dictionaryserver.DictionaryFileServer;
import events.EventBus;

/**
 * The description page of a bought dictionary lists its full components with Download, Pause and
 * Remove: a download shows its progress and notification, pauses with its partial file kept,
 * resumes, lands (the row then offers Remove and the dictionary opens the landed file) and is removed.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadRowsTest {

    @Test
    public void theRowDownloadsPausesResumesAndRemovesTheWordBase() throws Exception {
        System.setProperty(DictionaryFileServer.RATE_PROPERTY, "4000");
        DictionaryFileServer server = DictionaryFileServer.start(new File("stubs/dictionary-server"));
        try {
            Context app = RuntimeEnvironment.getApplication();
            FromStart.start();
            Dictionary.DictionaryId id = new Dictionary.DictionaryId("13155");
            // The purchase comes before the page opens, so the row is bound for a bought
            // dictionary.
            PurchaseResultTest.buy(id);

            // The cast picks the Parcelable overload of putExtra for the id.
            Intent intent = new Intent(app, DescriptionActivityOald.class).putExtra(DownloadController.EXTRA_DICTIONARY_ID, (Parcelable) id);
            // visible() shows the activity's window, so the RecyclerView lays out its rows before
            // getChildAt(0) reads them.
            DescriptionActivityOald page = Robolectric.buildActivity(DescriptionActivityOald.class, intent).setup().visible().get();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView rows = page.findViewById(R.id.dictionary_info_downloads);
            View row = rows.getChildAt(0);
            View download = row.findViewById(R.id.download_base_button);
            View pause = row.findViewById(R.id.pause_base_downloading_button);
            View remove = row.findViewById(R.id.remove_base_button);
            assertEquals(View.VISIBLE, download.getVisibility());

            File folder = new File(app.getFilesDir(), "DICTIONARIES");
            // The download writes to a .tmp file beside the final name, so its length shows
            // progress on disk.
            File partial = new File(folder, "GXEN_1.0.sdc.tmp");
            download.performClick();
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // Waits until all three signs of a running transfer hold at once: Pause shown, bytes
            // on disk and a notification posted.
            FromStart.waitFor(() -> pause.getVisibility() == View.VISIBLE && partial.length() > 0
                    && !shadowOf(notifications).getAllNotifications().isEmpty());
            assertEquals(View.GONE, download.getVisibility());
            Notification active = shadowOf(notifications).getAllNotifications().get(0);
            // A progress below 100 shows the notification was caught mid-download.
            assertTrue(active.extras.getInt(Notification.EXTRA_PROGRESS) < 100);

            pause.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // 31011 is the full file's size asserted later, so a length strictly between 0 and it
            // shows the partial file was kept, neither deleted nor finished.
            assertTrue(partial.length() > 0 && partial.length() < 31011);
            assertEquals(View.VISIBLE, download.getVisibility());
            assertEquals(View.GONE, pause.getVisibility());

            // Lifting the throttle lets the resumed download finish within the wait.
            System.clearProperty(DictionaryFileServer.RATE_PROPERTY);
            download.performClick();
            FromStart.waitFor(() -> remove.getVisibility() == View.VISIBLE);
            assertEquals(31011, new File(folder, "GXEN_1.0.sdc").length());
            assertEquals(View.GONE, download.getVisibility());
            // The completion notification is looked up by the tag "complete" and the hash of the
            // dictionary code "GXEN" as its id.
            assertEquals(app.getString(2131820661), shadowOf(notifications).getNotification("complete", "GXEN".hashCode())
                    .extras.getString(Notification.EXTRA_TITLE));
            // The primary resource turns into a FileLocation only some time after the file lands,
            // hence a second wait.
            FromStart.waitFor(() -> EventBus.getController().getDictionary(id).primaryResource instanceof FileLocation);
            assertEquals(new File(folder, "GXEN_1.0.sdc"), ((FileLocation) EventBus.getController().getDictionary(id).primaryResource).file);

            remove.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Remove deletes the landed file and brings Download back.
            assertFalse(new File(folder, "GXEN_1.0.sdc").exists());
            assertEquals(View.VISIBLE, download.getVisibility());
        } finally {
            // Runs even after a failed assertion, so the property and the server do not carry over
            // into other tests.
            System.clearProperty(DictionaryFileServer.RATE_PROPERTY);
            server.stop();
        }
    }
}
