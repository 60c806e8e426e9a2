/*
 * Checks how predefined favourites become a tree of folders holding dictionary words.
 * PredefinedFavouritesParser is a SAX handler built from a dictionary id and an opened
 * NativeDictionary; it builds DirectoryNode folders from plist dict entries, keeps only words it
 * finds in the base, and fills each item's headword and subtitle. The first test goes through
 * PredefinedFavouritesLoader, which reads the favourites asset named by the dictionary id; the
 * second feeds the parser a hand-made plist to check nesting.
 */
package com.galmefen.engine.rx.preloadedwords;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryEntry;
import com.galmefen.dictionary_manager.FeatureName;
import com.galmefen.engine.nativewrapper.NativeDictionary;
import com.galmefen.utils_slovoed.directory.DirectoryNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

@RunWith(RobolectricTestRunner.class)
public class PredefinedFavouritesLoaderTest {
    @Test
    public void favouritesOfTheAssetResolveToTheDictionaryWords() {
        Context context = RuntimeEnvironment.getApplication();
        Dictionary dictionary = sampleDictionary();
        NativeDictionary nativeDictionary = NativeDictionary.open(context, dictionary, false, true);

        // The loader has already parsed the asset by the time its constructor returns; the tree is
        // read from its parser's rootNode.
        DirectoryNode<ArticleInfo> root = new PredefinedFavouritesLoader(context, dictionary.id, nativeDictionary).parser.rootNode;

        // Both folders are kept; the demo base lacks the sea words and "lantern", so they are left out.
        List<String> folders = new ArrayList<>();
        // Each folder becomes "Name [headword/subtitle, ...]", e.g. "Light [candle/noun,
        // beacon/noun]", where the subtitle carries the speech part.
        for (DirectoryNode<ArticleInfo> folder : root.getChildList()) {
            List<String> words = new ArrayList<>();
            for (ArticleInfo item : folder.getItems()) {
                words.add(item.headword + "/" + item.subtitle);
            }
            folders.add(folder.getName() + " " + words);
        }
        // Within Light, candle comes before beacon, so the items are not sorted alphabetically
        // here.
        assertEquals(Arrays.asList("By the sea []", "Light [candle/noun, beacon/noun]"), folders);
    }

    @Test
    public void aFolderInsideAFolderStaysInItAndLaterWordsGoToTheOuterFolder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Dictionary dictionary = sampleDictionary();
        NativeDictionary nativeDictionary = NativeDictionary.open(context, dictionary, false, true);
        // Closing part of every word entry: its speech part and language, then the end of that
        // word's dict, so a word reads "<dict><key>Text</key><string>candle</string>" followed by
        // this.
        String english = "<key>SpeechPart</key><string>noun</string><key>Language</key><string>English</string></dict>";
        // "Light" holds the folder "Flames" (with candle), and after it the word beacon
        String xml = "<plist><array><dict><key>Name</key><string>Light</string><key>Language</key><string>English</string>"
                + "<key>Elements</key><array>"
                + "<dict><key>Name</key><string>Flames</string><key>Language</key><string>English</string><key>Elements</key><array>"
                + "<dict><key>Text</key><string>candle</string>" + english + "</array></dict>"
                + "<dict><key>Text</key><string>beacon</string>" + english + "</array></dict></array></plist>";

        // Using the parser directly as the SAX handler checks nesting without an asset file; it
        // takes the same id and native dictionary the loader does.
        PredefinedFavouritesParser parser = new PredefinedFavouritesParser(dictionary.id, nativeDictionary);
        SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), parser);

        // One top-level folder, Light, with Flames as its child rather than its sibling.
        assertEquals(1, parser.rootNode.getChildList().size());
        DirectoryNode<ArticleInfo> light = parser.rootNode.getChildList().get(0);
        assertEquals("Light", light.getName());
        assertEquals(1, light.getChildList().size());
        assertEquals("Flames", light.getChildList().get(0).getName());
        assertEquals("candle", light.getChildList().get(0).getItems().get(0).headword);
        // beacon, read after Flames closed, belongs to Light's own items, so the parser returned
        // to the outer folder at the end of the inner one.
        assertEquals(1, light.getItems().size());
        assertEquals("beacon", light.getItems().get(0).headword);
    }

    /** The sample GXEN under its catalog id, which names its favourites file. */
    private static Dictionary sampleDictionary() {
        // The one component is the GXEN word base, the only base this dictionary has.
        Dictionary.Builder builder = new Dictionary.Builder(new Dictionary.DictionaryId("13155"), null, null, null);
        builder.components = Collections.singletonList(new DictionaryEntry("GXEN", DictionaryEntry.EntryType.WORD_BASE, true,
                new FeatureName("GXEN"), "GXEN", null, "1.0", 0, false));
        return new Dictionary(builder);
    }
}
