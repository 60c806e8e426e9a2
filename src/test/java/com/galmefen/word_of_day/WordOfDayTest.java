/*
 * Exercises the word of the day from the app's start: the drawer list, the card on phone and
 * tablet, the card's sound buttons and error dialog, the daily notification, and the parser on a
 * short file. loadedWords blocks until the WotDManager in WotDManagerHolder has finished loading
 * and holds words, and wordsOfToday reads the same tab-separated file the server serves to find
 * today's expected words. Work posted to the main thread runs by idling its looper, while the
 * download and sound wait through FromStart.waitFor, and the parse runs on its own thread.
 */
package com.galmefen.word_of_day;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galmefen.navigation_manager.BaseNavigationUi;
import com.galmefen.slovoed.FromStart;
import com.galmefen.slovoed.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import holders.WotDManagerHolder;
import screens.ScreenType;

/**
 * The word of the day from the start: the drawer entry the sample catalog enables, the words
 * fetched from the word file server stand-in (started for every test JVM by
 * dictionaryserver.WordOfDayServerPlugin), the card of a chosen word, and the daily
 * notification that opens its word.
 */
@RunWith(RobolectricTestRunner.class)
public class WordOfDayTest {
    /**
     * Read per test instance, so each test sees the application Robolectric created for it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The words of the day the manager holds once its first download is in. */
    private static List<WotDItem> loadedWords() throws InterruptedException {
        WotDManager manager = (WotDManager) WotDManagerHolder.manager;
        // Waits for both the loading flag to clear and the list to be non-empty, so a finished
        // load with no words keeps waiting instead of returning an empty list.
        FromStart.waitFor(() -> !manager.loadingState.getValue() && !manager.wotDItems.getValue().isEmpty());
        return manager.wotDItems.getValue();
    }

    /** The words of the file's rows for today's month and day. */
    private static List<String> wordsOfToday() throws Exception {
        Calendar today = Calendar.getInstance();
        List<String> words = new ArrayList<>();
        // The path is relative to the working directory the tests run in.
        for (String row : Files.readAllLines(Paths.get("stubs/wotd/wotd.tsv"))) {
            // Column 1 is the month (1-based), 2 the day of month and 3 the word; Calendar.MONTH
            // is zero-based, hence the +1, so 5 March compares "3" and "5", and a zero-padded "03"
            // would not match.
            String[] columns = row.split("\t");
            if (columns[1].equals(String.valueOf(today.get(Calendar.MONTH) + 1))
                    && columns[2].equals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)))) {
                // Several rows may share a date, so a list is returned and callers check
                // membership.
                words.add(columns[3]);
            }
        }
        return words;
    }

    @Test
    public void drawerEntryListsTheFetchedWordsAndAChosenWordShowsItsCard() throws Exception {
        MainActivity activity = FromStart.start();
        assertTrue("the sample catalog enables the word of the day",
                ((BaseNavigationUi) activity.navigationUi).adapter.findGroupIndex(ScreenType.WotDList) >= 0);
        // Opens the word-of-the-day drawer entry so its list fragment fills the main container.
        FromStart.openEntry(activity, ScreenType.WotDList);
        WotDListFragment fragment = (WotDListFragment) activity.getSupportFragmentManager()
                .findFragmentById(com.galmefen.slovoed.R.id.main_fragment_container);

        // newest first, at most 20, today's word of the file on top
        List<WotDItem> words = loadedWords();
        // Expects more than one word and no more than 20.
        assertTrue(words.size() > 1 && words.size() <= 20);
        // Today's local midnight in milliseconds is the date the newest item must carry.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // Item 0 of the adapter is the newest word.
        WotDItem today = fragment.adapter.items.get(0);
        // Boxing the expected value makes assertEquals compare two Longs.
        assertEquals(Long.valueOf(midnight.getTimeInMillis()), today.getDate());
        assertTrue(wordsOfToday().contains(today.getWord()));
        assertEquals(words.size(), fragment.adapter.getItemCount());

        // On a phone, clicking a row starts the card activity instead of filling a pane.
        fragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent card = shadowOf(app).getNextStartedActivity();
        assertEquals(WotDItemActivityOALD10.class.getName(), card.getComponent().getClassName());
        // The card is built from the recorded intent so it gets the extras the list passed.
        WotDItemActivityOALD10 cardActivity = Robolectric.buildActivity(WotDItemActivityOALD10.class, card).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(today.getWord(), ((TextView) cardActivity.findViewById(R.id.wordofday__text_view_word)).getText().toString());
        assertEquals(today.getDefinition(), ((TextView) cardActivity.findViewById(R.id.wordofday__text_view_definition)).getText().toString());
    }

    @Test
    @Config(qualifiers = "large-land")
    public void onATabletAChosenWordShowsItsCardInThePaneBesideTheList() throws Exception {
        MainActivity activity = FromStart.start();
        FromStart.openEntry(activity, ScreenType.WotDList);
        // On the tablet layout the list sits in content_view and the card goes to article_view.
        WotDListFragment list = (WotDListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_view);
        // Row 1 rather than 0, so the check tells the chosen word apart from the newest one.
        WotDItem chosen = loadedWords().get(1);
        list.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WordOfDayFragment pane = (WordOfDayFragment) activity.getSupportFragmentManager().findFragmentById(R.id.article_view);
        assertEquals(chosen.getWord(), ((TextView) pane.requireView().findViewById(R.id.wordofday__text_view_word)).getText().toString());
        // Drains every recorded start and fails if any named the phone card activity; starts
        // without a component pass.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertTrue(started.getComponent() == null || !WotDItemActivityOALD10.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    @Test
    public void theCardsSoundButtonsPlayTheWordsSound() throws Exception {
        MainActivity activity = FromStart.start();
        List<WotDItem> words = loadedWords();
        WotDManager manager = (WotDManager) WotDManagerHolder.manager;
        // beacon's sound is in the demo base that the app opens unpaid
        manager.setActiveItem(new WotDItem(words.get(0).getDate(), "beacon", "noun", "", "", WordSource.TOPIC, "", "", false));
        shadowOf(Looper.getMainLooper()).idle();
        WotDItemActivityOALD10 card = Robolectric.buildActivity(WotDItemActivityOALD10.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Reaches through the sound manager to its player, so these casts tie the test to
        // DictionarySoundManager and AudioPlayer.
        com.galmefen.sound_manager.AudioPlayer player = (com.galmefen.sound_manager.AudioPlayer)
                ((com.galmefen.sound_manager.DictionarySoundManager) manager.soundManager).player;
        for (int id : new int[]{R.id.wordofday__button_previous, R.id.wordofday__button_next}) {
            // Cleared before each button so the second button cannot pass on the first one's
            // playing state.
            player.setPlaying(false);
            card.findViewById(id).performClick();
            FromStart.waitFor(() -> player.playing);
            // Catches the case where the wait ends without the player reporting playing.
            assertTrue("the word's sound plays", player.playing);
        }
    }

    @Test
    public void aCardPausedAndResumedShowsOneErrorDialogForOneSoundError() throws Exception {
        FromStart.start();
        WotDManager manager = (WotDManager) WotDManagerHolder.manager;
        manager.setActiveItem(loadedWords().get(0));
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<WotDItemActivityOALD10> card = Robolectric.buildActivity(WotDItemActivityOALD10.class,
                shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // a dialog or another app comes over the card and goes, three times
        for (int i = 0; i < 3; i++) {
            // Three pause and resume cycles before the error, so a card that adds an error
            // listener on every resume would show several dialogs.
            card.pause().resume();
        }
        // Pushes a single sound error through the controller's wotdData stream.
        manager.getController().wotdData.onNext(WotDErrorType.NETWORK_UNAVAILABLE_FOR_PLAY_SOUND);
        shadowOf(Looper.getMainLooper()).idle();
        // Counts only fragments tagged "error_dialog_tag"; exactly one must exist.
        long dialogs = card.get().getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> "error_dialog_tag".equals(fragment.getTag())).count();
        assertEquals("error dialogs shown for one sound error", 1, dialogs);
    }

    @Test
    public void dailyNotificationNamesTheNewWordAndOpensIt() throws Exception {
        List<WotDItem> words = loadedWords();
        WotDManager manager = (WotDManager) WotDManagerHolder.manager;
        // a list from before today's word came in
        manager.setWotDItems(new ArrayList<>(words.subList(1, words.size())));
        // the daily alarm comes: its receiver enqueues the job, which the system then runs
        android.app.AlarmManager alarms = (android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Fires the earliest scheduled alarm, the daily one, whose receiver enqueues the job.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        android.app.job.JobScheduler jobs = (android.app.job.JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Job id 1004 must be pending for WotDPushNotificationService; with no such job
        // getPendingJob gives null and the call throws.
        assertEquals(WotDPushNotificationService.class.getName(), jobs.getPendingJob(1004).getService().getClassName());
        WotDPushNotificationService service = Robolectric.buildService(WotDPushNotificationService.class).create().get();
        // Runs the job's work directly and synchronously with an empty intent instead of waiting
        // for the system.
        service.onHandleWork(new Intent());

        // The loop keeps the last notification on the word-of-the-day channel that has a content
        // intent; if none matches it stays null and the next check throws.
        Notification notification = null;
        for (Notification posted : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if ("WORD_OF_THE_DAY_NOTIFICATION_CHANNEL_NAME".equals(posted.getChannelId()) && posted.contentIntent != null) {
                notification = posted;
            }
        }
        // The text must name the word that was left out of the list earlier.
        assertTrue(shadowOf(notification).getContentText().toString().contains(words.get(0).getWord()));
        // The saved intent is what a tap on the notification would start.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

        MainActivity activity = FromStart.start();
        // handleIntent is called directly with that intent, as a tap would deliver it.
        activity.handleIntent(opened);
        shadowOf(Looper.getMainLooper()).idle();
        // the list opens first (asking for the notification permission), then the word's card
        List<String> started = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            // Implicit intents, such as the permission request, are recorded by their action.
            started.add(intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(WotDItemActivityOALD10.class.getName()));
        // The word the notification named becomes the manager's active item.
        assertEquals(words.get(0), manager.activeItem.getValue());
        // After handling, the intent holds no WOTD_ITEM_EXTRA.
        assertNull(opened.getSerializableExtra("WOTD_ITEM_EXTRA"));
    }

    @Test
    public void aWordFileOfLessThanAYearEndsItsParseWithoutWords() throws Exception {
        List<WotDItem> words = loadedWords();
        WotDManager manager = (WotDManager) WotDManagerHolder.manager;
        // the header and the first week of the served file, with its CRLF line ends
        String week = String.join("\r\n", Files.readAllLines(Paths.get("stubs/wotd/wotd.tsv")).subList(0, 8)) + "\r\n";
        // A FutureTask on its own daemon thread lets get cut the parse off after 10 seconds, and
        // the daemon flag keeps a stuck parse from holding the JVM open.
        FutureTask<Object> parse = new FutureTask<>(() -> new WotDParseErrorHandler(manager).apply(week));
        Thread parser = new Thread(parse, "wotd-parse");
        parser.setDaemon(true);
        parser.start();
        try {
            parse.get(10, TimeUnit.SECONDS);
            // Reached only if the parse returns normally; a timeout escapes as a test error.
            fail("a file of less than a year gives no words");
        } catch (ExecutionException e) {
            // ExecutionException wraps what apply threw; only the parser's EmptyFileException
            // counts.
            assertTrue(e.getCause().toString(), e.getCause() instanceof WotDFileParser.EmptyFileException);
        }
        // The failed parse must leave the manager's words as they were.
        assertEquals(words, manager.wotDItems.getValue());
    }
}
