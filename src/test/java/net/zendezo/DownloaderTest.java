package net.zendezo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import dictionaryserver.DictionaryFileServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A dictionary file named by a relative catalog URL comes from the local download server into
 * its .tmp file, and a download broken on the way continues from that .tmp file.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
    private static DictionaryFileServer server;
    private static final File SAMPLE = new File("src/main/assets/full/GXEN.sdc");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startServer() throws Exception {
        server = DictionaryFileServer.start(new File("src/main/assets"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private DownloadTask download(File directory) throws Exception {
        BlockingQueue<DownloadTask> ended = new LinkedBlockingQueue<>();
        Downloader downloader = new Downloader(RuntimeEnvironment.getApplication(), null);
        downloader.listener = (task, type) -> {
            if (type == DownloaderListener.DownloadEventType.STATE && task.listener.ordinal() >= DownloadListener.SUCCESSFUL.ordinal()) {
                ended.add(task);
            }
        };
        DownloadRequest request = new DownloadRequest();
        request.id = "GXEN";
        request.url = "full/GXEN.sdc";
        request.directory = directory;
        request.fileName = "GXEN_1.0.sdc.tmp";
        request.size = SAMPLE.length();
        request.resumable = true;
        downloader.enqueue(request);
        // the downloader hands its events to the main thread
        DownloadTask task = null;
        for (int i = 0; i < 200 && task == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            task = ended.poll(100, TimeUnit.MILLISECONDS);
        }
        assertTrue("the download ended", task != null);
        return task;
    }

    @Test
    public void downloadLandsComplete() throws Exception {
        DownloadTask task = download(folder.getRoot());

        assertEquals(DownloadListener.SUCCESSFUL, task.listener);
        assertArrayEquals(Files.readAllBytes(SAMPLE.toPath()), Files.readAllBytes(task.file.toPath()));
    }

    @Test
    public void brokenDownloadResumesFromTmp() throws Exception {
        server.breakNextAfter(10000);
        DownloadTask broken = download(folder.getRoot());
        assertEquals(DownloadListener.CONNECTION_LOST, broken.listener);
        assertEquals(10000, broken.file.length());

        DownloadTask resumed = download(folder.getRoot());

        assertEquals(DownloadListener.SUCCESSFUL, resumed.listener);
        assertEquals("bytes=10000-", server.lastRange);
        assertArrayEquals(Files.readAllBytes(SAMPLE.toPath()), Files.readAllBytes(resumed.file.toPath()));
    }
}
