/*
 * Opens the Download screen the way a user would, through the launcher, optional purchases and the
 * drawer entry, then checks the catalog list, which controls an unbought row offers, a download
 * started from a row and confirmed in a dialog, the volume choice once a card is mounted, and
 * moving a landed base to the card by dragging. One file server on the stubs folder serves every
 * test of the class; it starts before the first and stops after the last. Views are laid out at a
 * fixed 480 by 4000 size so that RecyclerView children exist before they are read.
 */
package com.galmefen.dictionary_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.navigation_manager.BaseNavigationUi;
import com.galmefen.slovoed.AppDriver;
import com.galmefen.slovoed.FromStart;
import com.galmefen.slovoed.MainActivity;
import com.galmefen.splash_screen_manager.BaseLauncherActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import dictionaryserver.DictionaryFileServer;
import events.EventBus;
import screens.ScreenType;

/**
 * The drawer's Download entry lists the catalog's dictionaries, and a word base downloaded from
 * its row lands in the dictionary store, where the manager finds it installed.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadScreenTest {
    /**
     * Static because JUnit's class-level hooks are static methods and must share it.
     */
    private static DictionaryFileServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = DictionaryFileServer.start(new File("stubs/dictionary-server"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Starts from the launcher and chooses the drawer entry, as a user does. */
    private static DictionaryManagerFragment2 openDownloadScreen(Dictionary.DictionaryId... bought) throws Exception {
        MainActivity activity = FromStart.start();
        shadowOf(Looper.getMainLooper()).idle();
        // Purchases happen before the screen opens, so its rows are bound with these dictionaries
        // already bought.
        for (Dictionary.DictionaryId id : bought) {
            PurchaseResultTest.buy(id);
        }
        FromStart.openEntry(activity, ScreenType.Download);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(com.galmefen.slovoed.R.id.main_fragment_container);
        // The fragment's string form is the failure message, so a wrong screen names its class.
        assertTrue(String.valueOf(fragment), fragment instanceof DictionaryManagerFragment2);
        layOut(fragment.requireView());
        return (DictionaryManagerFragment2) fragment;
    }

    /**
     * Measuring and laying out with exact specs makes the RecyclerViews create the child views
     * that getChildAt reads; idling the main looper then runs work posted during that pass.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadEntryListsTheSampleDictionaries() throws Exception {
        RecyclerView list = openDownloadScreen().dictionaryList;
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_dictionary_title)).getText().toString());
        }
        // Comparing the joined string checks both the count and the order of the titles.
        assertEquals("[Sample Explanatory Dictionary (GXEN), Sample English-Spanish Dictionary (GBES)]", titles.toString());
    }

    @Test
    public void theFullBaseOfAnUnboughtDictionaryIsNotOffered() throws Exception {
        DictionaryManagerFragment2 screen = openDownloadScreen();
        View row = screen.dictionaryList.getChildAt(0);
        RecyclerView parts = row.findViewById(R.id.articles_recycler_view);
        // The row is laid out again so its nested parts list creates its children.
        layOut(row);
        // the word base's row: it isn't bundled (only the download server has it) and isn't bought
        View base = parts.getChildAt(0);
        // With nothing bought, button_pause, which starts a download in the next tests, and
        // button_resume, which later shows the installed state, are both hidden.
        assertEquals(View.GONE, base.findViewById(R.id.button_pause).getVisibility());
        assertEquals(View.GONE, base.findViewById(R.id.button_resume).getVisibility());
    }

    @Test
    public void aBoughtBaseDownloadsFromItsRowWhichThenOpensTheDictionary() throws Exception {
        DictionaryManagerFragment2 screen = openDownloadScreen(new Dictionary.DictionaryId("13155"));
        View row = screen.dictionaryList.getChildAt(0);
        layOut(row);
        View base = ((RecyclerView) row.findViewById(R.id.articles_recycler_view)).getChildAt(0);
        TextView installed = base.findViewById(R.id.button_resume);
        // Clicking button_pause asks for confirmation in an AlertDialog, which the next line
        // accepts with its positive button.
        base.findViewById(R.id.button_pause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        File landed = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DICTIONARIES/GXEN_1.0.sdc");
        // Waits for the file and the row's switch to the installed state together, as they do not
        // happen at the same moment.
        FromStart.waitFor(() -> landed.exists() && installed.getVisibility() == View.VISIBLE);
        assertTrue(landed.exists());
        // The label's text is the failure message, so a mismatch shows what was displayed.
        assertTrue(installed.getText().toString(), installed.getText().toString().startsWith("Downloaded: word base"));
        // The progress bar is hidden once the base has landed.
        assertEquals(View.GONE, base.findViewById(R.id.downloading_progress).getVisibility());

        // Clicking the installed label starts an activity whose extras ask to open an article of
        // dictionary 13155; the id's string form is its number.
        installed.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DownloadController.ACTION_OPEN_ARTICLE, opened.getStringExtra(DownloadController.EXTRA_ACTION));
        assertEquals("13155", String.valueOf(opened.getParcelableExtra(DownloadController.EXTRA_DICTIONARY_ID)));
    }

    @Test
    public void aMountedCardOffersTheVolumeChoiceForADownload() throws Exception {
        DictionaryManagerFragment2 screen = openDownloadScreen(new Dictionary.DictionaryId("13155"));
        // Mounting a card before the download makes a second volume available, so confirming leads
        // to a volume choice instead of a direct download.
        AppDriver.mount("/dev/shm/slovoed-sdcard-test");
        View row = screen.dictionaryList.getChildAt(0);
        layOut(row);
        ((RecyclerView) row.findViewById(R.id.articles_recycler_view)).getChildAt(0).findViewById(R.id.button_pause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the volume choice: the device's storage and the card
        assertNotNull(screen.getParentFragmentManager().findFragmentByTag(app.dictionary.ui.DictionaryManagerFragment.class.toString()));
        // Two entries back that chooser.
        assertEquals(2, ((DictionaryManager) screen.downloadController).getDictionariesLiveData().getValue().size());
    }

    @Test
    public void aLandedBaseMovesToAMountedCardByDraggingItOntoTheCardsRow() throws Exception {
        Dictionary.DictionaryId id = new Dictionary.DictionaryId("13155");
        DictionaryManagerFragment2 screen = openDownloadScreen(id);
        View row = screen.dictionaryList.getChildAt(0);
        layOut(row);
        ((RecyclerView) row.findViewById(R.id.articles_recycler_view)).getChildAt(0).findViewById(R.id.button_pause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        File landed = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DICTIONARIES/GXEN_1.0.sdc");
        FromStart.waitFor(landed::exists);
        File card = new File("/dev/shm/slovoed-sdcard-move"); // on another file system; emptied of an earlier run's files
        if (card.exists()) {
            // Paths are deleted deepest first, by reverse order, so each folder is already empty
            // when its turn comes.
            java.nio.file.Files.walk(card.toPath()).sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
        AppDriver.mount(card.getPath());
        // The expected destination: the landed file's name inside the app's external files
        // directory.
        File moved = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), landed.getName());

        // The row's menu opens the list of volumes, one row per volume with its parts.
        row.findViewById(R.id.menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView volumes = ((app.dictionary.ui.DictionaryListFragment) screen.getParentFragmentManager()
                .findFragmentByTag(app.dictionary.ui.DictionaryListFragment.class.toString())).recyclerView;
        // Drags the first part of the first volume's row, the landed base, onto the second
        // volume's row.
        AppDriver.drag(((RecyclerView) volumes.getChildAt(0).findViewById(R.id.articles_recycler_view)).getChildAt(0), volumes.getChildAt(1));
        // Waits on the resource's string form ending with the destination path, since the move
        // completes asynchronously.
        FromStart.waitFor(() -> String.valueOf(screen.downloadController.getDictionary(id).primaryResource).endsWith(moved.getPath()));
        assertTrue(moved.exists());
        // A move, not a copy: the source file is gone.
        assertFalse(landed.exists());
        // the dictionary's full base is now the card's file
        assertEquals(moved, ((app.resource.FileLocation) screen.downloadController.getDictionary(id).primaryResource).file);
        // the card's row lists the base once, beside the bundled demo, and no error shows
        assertEquals(2, ((RecyclerView) volumes.getChildAt(1).findViewById(R.id.articles_recycler_view)).getAdapter().getItemCount());
        // No toast was shown during the test at all.
        assertEquals(null, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
