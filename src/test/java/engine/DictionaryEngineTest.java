package engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.engine.ExternalBasesHolder;
import com.galmefen.engine.nativewrapper.ArticleItemFactory;
import com.galmefen.engine.nativewrapper.NativeDictionary;
import com.galmefen.native_engine.data.SoundData;
import com.galmefen.native_engine.data.SoundFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import app.search2.SearchManagerTest;
import resources.ResourceKey;
import tasks.SoundTask;

@RunWith(RobolectricTestRunner.class)
public class DictionaryEngineTest {
    private SoundData played;

    @Test
    public void soundRequestYieldsTheEntrysPcm() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Dictionary dictionary = SearchManagerTest.sample("GXEN");
        DownloadController manager = (DownloadController) Proxy.newProxyInstance(DownloadController.class.getClassLoader(),
                new Class[]{DownloadController.class},
                (proxy, method, args) -> method.getName().equals("findDictionary") && dictionary.id.equals(args[0]) ? dictionary : null);
        DictionaryEngine engine = new DictionaryEngine(context, manager);
        NativeDictionary list = NativeDictionary.open(context, dictionary, false, false);
        // Row 0 of the main list is "amber", which has a sound; an entry of an unknown dictionary
        // has no sound base.
        ArticleInfo amber = ArticleItemFactory.createNormal(dictionary.id, list, 0, 0, null);
        ArticleInfo foreign = ArticleItemFactory.createNormal(new Dictionary.DictionaryId("XXXX"), list, 0, 0, null);
        assertNull(engine.getSoundBaseKey(foreign, null));

        ResourceKey key = engine.getSoundBaseKey(amber, null);
        NativeDictionary base = ExternalBasesHolder.get(key);
        assertNotNull(base);
        engine.taskRunner.initTaskQueue();
        engine.taskRunner.emitNewTask(new SoundTask(data -> played = data, amber, base, null, null, -1));
        for (int i = 0; i < 200 && played == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
        }

        SoundData expected = list.getSound(list.getSoundIndexByText("amber"));
        assertEquals(SoundFormat.Pcm16, played.getFormat());
        assertEquals(expected.getFrequency(), played.getFrequency());
        assertArrayEquals(expected.getData(), played.getData());
    }
}
