/*
 * Turns a plist-style favourites XML file into a tree of folders and word entries, looking each
 * word up in a native dictionary. During SAX parsing, startElement and endElement keep
 * elementStack as the path of open elements and reject any element that allowedChildren does not
 * list for its parent, while characters collects key and string text. Each dict element becomes a
 * PlistDict linked to its parent, with string values in strings and nested arrays of dicts in
 * dictLists. Nothing is added to the tree until endDocument calls process on each top-level dict
 * in document order. process walks folders recursively, moving the shared currentNode down and
 * back, and adds each resolved word to the current folder.
 */
package com.galmefen.engine.rx.preloadedwords;

import com.galmefen.engine.nativewrapper.ListType;

import app.ipc.MessageFormatter;

import app.async.Languages;

import android.util.Pair;
import android.util.SparseArray;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.nativewrapper.ArticleItemFactory;
import com.galmefen.engine.nativewrapper.ListInfo;
import com.galmefen.engine.nativewrapper.NativeDictionary;
import com.galmefen.engine.nativewrapper.VariantType;
import com.galmefen.utils_slovoed.directory.DirectoryNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class PredefinedFavouritesParser extends DefaultHandler {

    /**
     * Tree root named "root", stamped with the dictionary id and the construction time; callers
     * read the finished tree from here once parsing ends.
     */
    public final PredefinedFavouritesDirectory rootNode;
    /**
     * Names of the open elements, outermost first; its size is the nesting depth that startElement
     * uses to tell top-level dicts from nested ones.
     */
    public final ArrayList<String> elementStack = new ArrayList<>(6);
    public final Dictionary.DictionaryId dictionaryId;
    public final NativeDictionary nativeDictionary;
    /**
     * Maps a parent element name to the child names it may contain; the empty string stands for
     * the document level, so plist is the only root element accepted.
     */
    public final TreeMap<String, Set<String>> allowedChildren = new TreeMap<>();
    /**
     * Folder that process adds new folders and words to; it starts at rootNode and is moved down
     * and back while a folder's elements are processed.
     */
    public PredefinedFavouritesDirectory currentNode;
    /**
     * Top-level dicts in document order; stays null until the first array element opens, and that
     * element creates the list instead of registering an array under a key.
     */
    public ArrayList<PlistDict> rootDicts;
    /**
     * Dict that receives key, string and array content; it is set when a dict starts and moved
     * back to its parent when the dict ends.
     */
    public PlistDict currentDict;
    /**
     * Text of the latest key; it is not cleared when a string closes, so it stays in effect for
     * the next string or array until another key or dict begins.
     */
    public String currentKey;
    /**
     * Text of the string element being read, reset to null each time a string opens.
     */
    public String currentValue;

    public PredefinedFavouritesParser(Dictionary.DictionaryId dictionaryId, NativeDictionary nativeDictionary) {
        this.dictionaryId = dictionaryId;
        this.nativeDictionary = nativeDictionary;
        this.rootNode = new PredefinedFavouritesDirectory(null, "root",
                new ArrayList(Collections.singletonList(new Pair(dictionaryId.toString(),
                        Long.valueOf(System.currentTimeMillis())))));
        this.currentNode = this.rootNode;
        // element nesting accepted in the plist file
        this.allowedChildren.put("", new TreeSet());
        this.allowedChildren.put("plist", new TreeSet());
        this.allowedChildren.put("array", new TreeSet());
        this.allowedChildren.put("dict", new TreeSet());
        this.allowedChildren.put("key", new TreeSet());
        this.allowedChildren.put("string", new TreeSet());
        // With these sets the accepted shape is plist > array > dict, where a dict holds key,
        // string and array children and each such array again holds dicts.
        this.allowedChildren.get("").add("plist");
        this.allowedChildren.get("plist").add("array");
        this.allowedChildren.get("array").add("dict");
        this.allowedChildren.get("dict").add("key");
        this.allowedChildren.get("dict").add("string");
        this.allowedChildren.get("dict").add("array");
        this.currentKey = null;
    }

    /**
     * Adds non-blank text to currentKey or currentValue depending on the innermost open element;
     * SAX may deliver one text run over several calls, which is why pieces are concatenated.
     */
    @Override
    public final void characters(char[] cArr, int i, int i2) throws SAXException {
        super.characters(cArr, i, i2);
        String str = new String(cArr, i, i2);
        // Whitespace-only runs, such as indentation between elements, are ignored wherever they
        // occur.
        if (str.trim().length() == 0) {
            return;
        }
        ArrayList<String> arrayList = this.elementStack;
        int hasText = 0;
        int size = arrayList.size();
        if (size != 0) {
            String str2 = arrayList.get(size - 1);
            if (str2.equals("key")) {
                if (this.currentKey == null) {
                    this.currentKey = str;
                } else {
                    this.currentKey = MessageFormatter.concat(new StringBuilder(), this.currentKey, str);
                }
            } else if (str2.equals("string")) {
                // A string value must come after a key; a value with no current key is a parse
                // error.
                if (this.currentKey != null) {
                    String str3 = this.currentValue;
                    if (str3 == null) {
                        this.currentValue = str;
                    } else {
                        this.currentValue = MessageFormatter.concat(new StringBuilder(), str3, str);
                    }
                } else {
                    throw new SAXException("Favourites xml parse error");
                }
            } else {
                // Non-blank text directly inside plist, array or dict is rejected.
                if (str.trim().length() > 0) {
                    hasText = 1;
                }
                if (hasText != 0) {
                    throw new SAXException("Favourites xml parse error");
                }
            }
        } else {
            // Text outside any element is also an error.
            throw new SAXException("Favourites xml parse error");
        }
    }

    @Override
    public final void endDocument() {
        // Each top-level dict is processed on its own, so an exception from one is printed and the
        // remaining dicts still load.
        Iterator<PlistDict> it = this.rootDicts.iterator();
        while (it.hasNext()) {
            try {
                it.next().process();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void endElement(String str, String str2, String str3) throws SAXException {
        super.endElement(str, str2, str3);
        // Closing a dict returns to its parent; for a top-level dict the parent is null, so
        // currentDict stays null until the next dict opens.
        if (str3.equals("dict")) {
            this.currentDict = this.currentDict.parent;
        } else if (str3.equals("string")) {
            // The value is stored under the latest key, so a repeated key in one dict overwrites
            // the earlier value.
            this.currentDict.strings.put(this.currentKey, this.currentValue);
        }
        ArrayList<String> arrayList = this.elementStack;
        int size = arrayList.size();
        // Pops the closed element; an end tag that arrives when the stack is empty is a parse
        // error.
        if (size != 0) {
            arrayList.remove(size - 1);
            return;
        }
        throw new SAXException("Favourites xml parse error");
    }

    @Override
    public final void startElement(String str, String str2, String str3, Attributes attributes) throws SAXException {
        super.startElement(str, str2, str3, attributes);
        ArrayList<String> arrayList = this.elementStack;
        int size = arrayList.size();
        // Parent name, or the empty string at document level; it is used for the allowedChildren
        // check at the end.
        String str4 = size > 0 ? arrayList.get(size - 1) : "";
        switch (str3) {
            case "key":
                this.currentKey = null;
                break;
            case "dict":
                int size2 = arrayList.size();
                // top-level dicts sit directly under plist/array
                if (size2 == 2) {
                    PlistDict plistDict2 = new PlistDict(null);
                    this.rootDicts.add(plistDict2);
                    this.currentDict = plistDict2;
                    this.currentKey = null;
                } else if (size2 > 2) {
                    PlistDict plistDict3 = new PlistDict(this.currentDict);
                    PlistDict plistDict4 = this.currentDict;
                    plistDict4.dictLists.get(plistDict4.keyStack.getLast()).add(plistDict3);
                    this.currentDict = plistDict3;
                    this.currentKey = null;
                } else {
                    this.currentKey = null;
                }
                break;
            case "array":
                ArrayList<PlistDict> arrayList3 = this.rootDicts;
                // The first array, the one under plist, only creates rootDicts; each later array
                // opens inside a dict and registers an empty list under the current key, recording
                // the key in keyStack so nested dicts know where to go.
                if (arrayList3 != null) {
                    PlistDict plistDict5 = this.currentDict;
                    String str6 = this.currentKey;
                    ArrayList arrayList4 = new ArrayList();
                    // A second array under the same key in one dict throws IllegalStateException.
                    if (plistDict5.dictLists.put(str6, arrayList4) == null) {
                        plistDict5.keyStack.add(str6);
                    } else {
                        throw new IllegalStateException("Duplicates keys for Dict");
                    }
                } else {
                    this.rootDicts = new ArrayList<>();
                }
                break;
            case "string":
                this.currentValue = null;
                break;
            default:
                break;
        }
        // The element is pushed only if its parent allows it; otherwise the whole parse fails.
        if (this.allowedChildren.get(str4).contains(str3)) {
            arrayList.add(str3);
            return;
        }
        throw new SAXException("Favourites xml parse error");
    }

    /**
     * DirectoryNode subclass that exposes the inherited child and item lists, so the parser can
     * add to them in place.
     */
    public static final class PredefinedFavouritesDirectory extends DirectoryNode<ArticleInfo> {
        public PredefinedFavouritesDirectory(DirectoryNode parent, String str, List list) {
            super(parent, str, list);
        }

        public final List<DirectoryNode<ArticleInfo>> getMutableChildList() {
            return this.mChildList;
        }

        public final List<ArticleInfo> getMutableItems() {
            return this.mItems;
        }
    }

    /**
     * One parsed dict: key-to-text values, key-to-list of nested dicts taken from arrays, the
     * order in which array keys opened, and the enclosing dict, which is null at top level.
     */
    public final class PlistDict {
        public final HashMap<String, String> strings = new HashMap<>();
        public final HashMap<String, ArrayList<PlistDict>> dictLists = new HashMap<>();
        /**
         * Keys of arrays in the order they opened; only the last one is read, to place nested
         * dicts.
         */
        public final LinkedList<String> keyStack = new LinkedList<>();
        public final PlistDict parent;

        public PlistDict(PlistDict plistDict) {
            this.parent = plistDict;
        }

        // A dict with Name, Language and Elements becomes a folder; one with Text and SpeechPart becomes a word.
        public final void process() {
            // The folder test comes first, so a dict carrying both folder and word keys becomes a
            // folder; a dict matching neither shape adds nothing.
            if (this.strings.containsKey("Name") && this.strings.containsKey("Language") && this.dictLists.containsKey("Elements")) {
                // The folder goes under currentNode, which is restored once the folder's Elements
                // have been processed. Example: folder A goes under root; a folder nested in A's
                // Elements goes under A.
                PredefinedFavouritesDirectory parentNode = PredefinedFavouritesParser.this.currentNode;
                PredefinedFavouritesDirectory predefinedFavouritesDirectory = new PredefinedFavouritesDirectory(PredefinedFavouritesParser.this.currentNode, this.strings.get("Name"),
                        new ArrayList(Collections.singletonList(new Pair(PredefinedFavouritesParser.this.dictionaryId.toString(),
                                Long.valueOf(System.currentTimeMillis())))));
                PredefinedFavouritesParser.this.currentNode.getMutableChildList().add(predefinedFavouritesDirectory);
                PredefinedFavouritesParser.this.currentNode = predefinedFavouritesDirectory;
                // Every array in the folder dict is processed, not only Elements, and arrays come
                // in HashMap key order; within one array the dicts keep document order.
                Iterator<String> it = this.dictLists.keySet().iterator();
                while (it.hasNext()) {
                    ArrayList<PlistDict> arrayList = this.dictLists.get(it.next());
                    Iterator<PlistDict> it2 = arrayList.iterator();
                    while (it2.hasNext()) {
                        it2.next().process();
                    }
                }
                PredefinedFavouritesParser.this.currentNode = parentNode;
            } else if (this.strings.containsKey("Text") && this.strings.containsKey("SpeechPart")) {
                // The Language value is lowercased with the root locale so that the lookup does
                // not depend on the device locale.
                int language = Languages.toLanguageCode(this.strings.get("Language").toLowerCase(Locale.ROOT));
                NativeDictionary t = PredefinedFavouritesParser.this.nativeDictionary;
                ListType[] listTypes = new ListType[1];
                ListType mainType = listTypes[0] = ListType.Main;

                SparseArray<ListInfo> lists = t.getLists(listTypes);
                // first list in the favourite's language, Integer.MIN_VALUE if there is none
                int listIndex = Integer.MIN_VALUE;
                int listCount = lists.size();
                for (int i = 0; i < listCount; i++) {
                    if (lists.valueAt(i).language == language) {
                        listIndex = lists.keyAt(i);
                        break;
                    }
                }
                // A word whose language has no Main list is skipped without error.
                if (listIndex == Integer.MIN_VALUE) {
                    return;
                }
                String str = this.strings.get("Text");
                String str2 = this.strings.get("SpeechPart");
                // Numeration may be absent, in which case null is passed as that variant value.
                String str3 = this.strings.get("Numeration");
                String[] values = new String[]{str, str2, str3};
                int[] emptyPath = new int[0];
                VariantType[] variants = {VariantType.Show, VariantType.PartOfSpeech, VariantType.Numeration};
                // Looks the word up by its shown text, part of speech and numeration; -1 means no
                // match, and then the word is dropped.
                int wordByVariant = PredefinedFavouritesParser.this.nativeDictionary.getWordByVariant(listIndex, true, variants, values);
                ListInfo listInfo = PredefinedFavouritesParser.this.nativeDictionary.getLists(mainType).get(listIndex);
                VariantType[] normalVariants = ArticleItemFactory.NORMAL_VARIANTS;
                int[] variantIndexes = listInfo.getVariantIndices(normalVariants);
                String[] variantValues = new String[normalVariants.length];
                ArticleInfo result = null;
                ArticleInfo articleInfo;
                if (wordByVariant == -1) {
                    articleInfo = null;
                } else {
                    articleInfo = ArticleItemFactory.createNormal(PredefinedFavouritesParser.this.dictionaryId,
                            PredefinedFavouritesParser.this.nativeDictionary, listIndex,
                            wordByVariant, variantIndexes, variantValues, null, null);
                }
                // The label lets a matched entry jump past both the fallback and the shared reset
                // below.
                selection:
                if (articleInfo != null) {
                    int[] a = PredefinedFavouritesParser.this.nativeDictionary.getListInfo(articleInfo.articleId).getVariantIndices(normalVariants);
                    String[] itemValues = new String[a.length];
                    int[] pathFromGlobalIndex;
                    // For a word with sound, the list is moved to the path of the found entry's
                    // key, parsed as an integer global index, and its entries are scanned; if the
                    // path is empty or the move fails, the first lookup result is kept instead.
                    if (articleInfo.hasSound
                            && (pathFromGlobalIndex = PredefinedFavouritesParser.this.nativeDictionary.getPathFromGlobalIndex(listIndex, Integer.parseInt(articleInfo.articleKey))).length > 0
                            && PredefinedFavouritesParser.this.nativeDictionary.resetList(listIndex, pathFromGlobalIndex, pathFromGlobalIndex.length)) {
                        int listCurrentSize = PredefinedFavouritesParser.this.nativeDictionary.getListCurrentSize(listIndex);
                        for (int i = 0; i < listCurrentSize; i++) {
                            result = ArticleItemFactory.createNormal(PredefinedFavouritesParser.this.dictionaryId,
                                    PredefinedFavouritesParser.this.nativeDictionary,
                                    listIndex, i, a, itemValues, null, null);
                            // With no Numeration this test never passes, so the loop runs out and
                            // entry 0 is used; likewise three entries with none matching also
                            // yield entry 0.
                            if (str3 != null && str3.equals(result.footer) && str2.equals(result.subtitle)) {
                                // The list is reset to its top before leaving, because the break
                                // skips the reset below.
                                PredefinedFavouritesParser.this.nativeDictionary.resetList(listIndex, emptyPath, 0);
                                break selection;
                            }
                        }
                        result = ArticleItemFactory.createNormal(PredefinedFavouritesParser.this.dictionaryId,
                                PredefinedFavouritesParser.this.nativeDictionary,
                                listIndex, 0, a, itemValues, null, null);
                    } else {
                        result = articleInfo;
                    }
                    // Resets the native list to its top after the fallback or the unscanned case,
                    // so later lookups start from a known position.
                    PredefinedFavouritesParser.this.nativeDictionary.resetList(listIndex, emptyPath, 0);
                }
                if (result != null) {
                    // A word goes into currentNode, which is the enclosing folder, or root at top
                    // level.
                    PredefinedFavouritesParser.this.currentNode.getMutableItems().add(result);
                }
            }
        }
    }
}
