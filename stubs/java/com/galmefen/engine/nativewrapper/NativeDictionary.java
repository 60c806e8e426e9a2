package com.galmefen.engine.nativewrapper;

import android.content.Context;
import android.util.Base64;
import android.util.SparseArray;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryEntry;
import com.galmefen.native_engine.HtmlBuilderParams;
import com.galmefen.native_engine.data.SoundData;
import com.galmefen.native_engine.data.SoundFormat;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import search.SearchOptions;

/**
 * Stand-in for the native engine's open dictionary handle (the engine itself can't be had here).
 * It does the engine's work in Java over a dictionary file in the replacement's own format (see
 * DictionaryData): word lists with variant columns and nested rows, each handle keeping its own
 * position in every list; lookup, prefix, wildcard, did-you-mean and full-text search; articles
 * rendered to HTML; sounds as 16-bit PCM; picture bytes.
 */
public class NativeDictionary {
    /** searchMode values of fullTextSearch, in the order of native_engine.SearchType. */
    public static final int MODE_FULL_TEXT = 0;
    public static final int MODE_DID_YOU_MEAN = 1;
    public static final int MODE_WILD_CARD = 2;

    private static final String ASSET_PREFIX = "file:///android_asset/";
    private static final HashMap<String, DictionaryData> files = new HashMap<>();
    private static final Pattern INLINE_REF = Pattern.compile("\\{([^}]+)\\}");

    public final DictionaryData data;
    private final HashMap<Integer, ListState> states = new HashMap<>();

    /** Where one list of this handle stands: the row whose children it shows and opened rows. */
    private static final class ListState {
        DictionaryData.Node level;
        final Set<DictionaryData.Node> expanded = new HashSet<>();
        List<DictionaryData.Node> hits;
        List<DictionaryData.Node> view = new ArrayList<>();
    }

    NativeDictionary(DictionaryData data) {
        this.data = data;
    }

    /**
     * Opens the file at location: "file:///android_asset/..." (an asset), "file: /path" or a plain
     * path. Returns null when it is missing, not in the format, or its key differs from key.
     */
    public static NativeDictionary open(Context context, String location, String key, boolean shared) {
        if (location == null) {
            return null;
        }
        DictionaryData data;
        synchronized (files) {
            data = files.get(location);
            if (data == null) {
                try (InputStream in = openStream(context, location)) {
                    data = new DictionaryData(in);
                } catch (IOException | RuntimeException e) {
                    return null;
                }
                files.put(location, data);
            }
        }
        if (data.key != null && !data.key.equals(key)) {
            return null;
        }
        return new NativeDictionary(data);
    }

    /**
     * Opens the dictionary's word base: the file the app's licence state chose for it
     * (primaryResource), or its demo when demoOnly is true or no file is chosen.
     */
    public static NativeDictionary open(Context context, Dictionary dictionary, boolean demoOnly, boolean shared) {
        String location = locationOf(dictionary, demoOnly);
        if (location != null) {
            return open(context, location, null, shared);
        }
        DictionaryEntry entry = dictionary.getEntry(true);
        return entry != null ? open(context, entry) : null;
    }

    /** The location open(Context, Dictionary, demoOnly, ...) opens, null for the demo entry's file. */
    public static String locationOf(Dictionary dictionary, boolean demoOnly) {
        return !demoOnly && dictionary.primaryResource != null ? dictionary.primaryResource.toString() : null;
    }

    /**
     * Opens the file of one component the way open(Context, Dictionary, ...) opens a word base: the
     * downloaded file first, then the copy in the assets.
     */
    public static NativeDictionary open(Context context, DictionaryEntry entry) {
        for (File folder : new File[]{new File(context.getFilesDir(), "DICTIONARIES"), context.getFilesDir(), context.getExternalFilesDir(null)}) {
            File file = folder != null ? new File(folder, entry.id + "_" + entry.version + ".sdc") : null;
            if (file != null && file.isFile()) {
                return open(context, file.getAbsolutePath(), null, true);
            }
        }
        return open(context, ASSET_PREFIX + (entry.demo ? "demo/" : "full/") + entry.baseName + ".sdc", null, true);
    }

    /** The file's information texts, or null when it has none. */
    public NativeDictionaryInfo getInfo() {
        return data.info;
    }

    private static InputStream openStream(Context context, String location) throws IOException {
        if (location.startsWith(ASSET_PREFIX)) {
            return context.getAssets().open(location.substring(ASSET_PREFIX.length()));
        }
        String path = location.startsWith("file: ") ? location.substring(6) : location;
        File file = new File(path);
        if (!file.isFile() && context != null) {
            return context.getAssets().open(path);
        }
        return new FileInputStream(file);
    }

    public void close() {
        states.clear();
    }

    // #. Lists

    public SparseArray<ListInfo> getLists(ListType... types) {
        SparseArray<ListInfo> result = new SparseArray<>();
        for (DictionaryData.ListData list : data.lists) {
            for (ListType type : types) {
                if (list.info.type == type) {
                    result.put(list.info.id, list.info);
                }
            }
        }
        return result;
    }

    public ListInfo getListInfo(int listId) {
        DictionaryData.ListData list = data.list(listId);
        return list != null ? list.info : null;
    }

    public int getListCurrentSize(int listId) {
        return view(listId).size();
    }

    /** Shows the children of the row reached by the first depth steps of path; false if none. */
    public boolean resetList(int listId, int[] path, int depth) {
        DictionaryData.ListData list = data.list(listId);
        if (list == null) {
            return false;
        }
        ListState state = state(listId);
        if (state.hits != null) {
            return depth == 0;
        }
        DictionaryData.Node level = null;
        for (int i = 0; i < depth; i++) {
            List<DictionaryData.Node> children = level == null ? list.roots : level.children;
            if (path == null || i >= path.length || path[i] < 0 || path[i] >= children.size()) {
                return false;
            }
            level = children.get(path[i]);
        }
        state.level = level;
        state.expanded.clear();
        rebuild(list, state);
        return true;
    }

    /** Shows the level that holds the row with this global index; returns its local index or -1. */
    public int resetList(int listId, int globalIndex) {
        DictionaryData.ListData list = data.list(listId);
        ListState state = state(listId);
        if (state.hits != null) {
            return globalIndex >= 0 && globalIndex < state.hits.size() ? globalIndex : -1;
        }
        if (list == null || globalIndex < 0 || globalIndex >= list.all.size()) {
            return -1;
        }
        DictionaryData.Node node = list.all.get(globalIndex);
        state.level = node.parent;
        state.expanded.clear();
        rebuild(list, state);
        return state.view.indexOf(node);
    }

    /** The local index of the row at each level, from the root down to the row itself. */
    public int[] getPathFromGlobalIndex(int listId, int globalIndex) {
        DictionaryData.ListData list = data.list(listId);
        if (list == null || state(listId).hits != null || globalIndex < 0 || globalIndex >= list.all.size()) {
            return new int[0];
        }
        ArrayList<Integer> path = new ArrayList<>();
        for (DictionaryData.Node node = list.all.get(globalIndex); node != null; node = node.parent) {
            path.add(0, node.localIndex());
        }
        int[] result = new int[path.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = path.get(i);
        }
        return result;
    }

    /** Opens or closes the nested rows under a row; returns the change in the list's size. */
    public int toggleSublistState(int listId, int position) {
        DictionaryData.ListData list = data.list(listId);
        ListState state = state(listId);
        DictionaryData.Node node = row(listId, position);
        if (list == null || node == null || node.children.isEmpty() || state.hits != null) {
            return 0;
        }
        int before = state.view.size();
        if (state.expanded.contains(node)) {
            collapse(state, node);
        } else {
            state.expanded.add(node);
        }
        rebuild(list, state);
        return state.view.size() - before;
    }

    private static void collapse(ListState state, DictionaryData.Node node) {
        state.expanded.remove(node);
        for (DictionaryData.Node child : node.children) {
            collapse(state, child);
        }
    }

    /** Whether the row is open (nested rows shown); null for a row without nested rows. */
    Boolean isSublistOpen(int listId, int position) {
        DictionaryData.Node node = row(listId, position);
        return node == null || node.children.isEmpty() ? null : state(listId).expanded.contains(node);
    }

    /**
     * The row a headword opens: the row itself, or where it is a group (a headword with several
     * entries) its first entry, as the list shows it once moved there; -1 if there is no row.
     */
    public int firstEntry(int listId, int position) {
        DictionaryData.Node node = row(listId, position);
        if (node == null || node.article != null || node.children.isEmpty()) {
            return node == null ? -1 : position;
        }
        return resetList(listId, node.children.get(0).globalIndex);
    }

    boolean hasChildren(int listId, int position) {
        DictionaryData.Node node = row(listId, position);
        return node != null && !node.children.isEmpty();
    }

    // #. Words

    public boolean hasTranslation(int listId, int position) {
        DictionaryData.Node node = data.resolve(row(listId, position));
        return node != null && node.article != null;
    }

    /** Fills out with the row's value in each asked column (null for -1); returns position, -1 if no row. */
    public int getWordByLocalIndex(int listId, int position, int[] columns, String[] out) {
        DictionaryData.Node node = row(listId, position);
        if (node == null) {
            return -1;
        }
        DictionaryData.Node resolved = data.resolve(node);
        String[] values = node.values.length > 0 || resolved == null ? node.values : resolved.values;
        for (int i = 0; i < out.length; i++) {
            int column = columns != null && i < columns.length ? columns[i] : -1;
            out[i] = column >= 0 && column < values.length ? values[column] : null;
        }
        return position;
    }

    int getGlobalIndex(int listId, int position) {
        DictionaryData.Node node = row(listId, position);
        return node != null ? node.globalIndex : -1;
    }

    /**
     * Where the row's article stands: location[0] its list, location[1] its index in that list as
     * this handle shows it (the list is moved to the article's level when it isn't shown there).
     */
    public boolean getRealWordLocation(int listId, int position, int[] location) {
        DictionaryData.Node node = data.resolve(row(listId, position));
        if (node == null || (node.article == null && node.children.isEmpty())) {
            return false;
        }
        int target = node.list.info.id;
        ListState state = state(target);
        int index = view(target).indexOf(node);
        if (index < 0) {
            state.level = node.parent;
            state.expanded.clear();
            rebuild(node.list, state);
            index = state.view.indexOf(node);
        }
        location[0] = target;
        location[1] = index;
        return true;
    }

    /**
     * With exact, the first shown row whose asked columns equal the given values (null values match
     * anything); else the first shown row whose headword starts with values[0]. -1 if none.
     */
    public int getWordByVariant(int listId, boolean exact, VariantType[] variants, String[] values) {
        DictionaryData.ListData list = data.list(listId);
        if (list == null) {
            return -1;
        }
        List<DictionaryData.Node> rows = view(listId);
        for (int i = 0; i < rows.size(); i++) {
            String[] rowValues = rows.get(i).values;
            boolean match = true;
            for (int k = 0; k < variants.length && match; k++) {
                if (values[k] == null) {
                    continue;
                }
                int column = list.info.columnOf(variants[k]);
                String value = column >= 0 && column < rowValues.length ? rowValues[column] : null;
                match = value != null && (exact || k > 0
                        ? normalize(value).equals(normalize(values[k]))
                        : normalize(value).startsWith(normalize(values[k])));
            }
            if (match) {
                return i;
            }
        }
        return -1;
    }

    // #. Search

    /**
     * Searches the articles of the list the FullTextSearchHeadword list listId stands for, and puts
     * the hits into the dictionary's RegularSearch and SearchResult lists of that list. mode is
     * MODE_FULL_TEXT (every query word starts a word of the article), MODE_DID_YOU_MEAN (headwords
     * within two edits) or MODE_WILD_CARD (headwords matching * and ?). Returns the hit count.
     */
    public int fullTextSearch(int listId, String query, int mode, SearchOptions options) {
        DictionaryData.ListData ftsList = data.list(listId);
        if (ftsList == null) {
            return 0;
        }
        DictionaryData.ListData source = data.list(ftsList.source);
        ArrayList<DictionaryData.Node> hits = new ArrayList<>();
        String q = query == null ? "" : normalize(query.trim());
        if (source != null && !q.isEmpty()) {
            final HashMap<DictionaryData.Node, Integer> distance = new HashMap<>();
            Pattern wildcard = mode == MODE_WILD_CARD ? globPattern(q) : null;
            for (DictionaryData.Node node : source.all) {
                String headword = node.show();
                if (node.article == null || headword == null) {
                    continue;
                }
                String h = normalize(headword);
                if (mode == MODE_WILD_CARD) {
                    if (wildcard.matcher(h).matches()) {
                        hits.add(node);
                    }
                } else if (mode == MODE_DID_YOU_MEAN) {
                    int d = editDistance(h, q);
                    if (d <= 2 && d < Math.max(h.length(), q.length())) {
                        distance.put(node, d);
                        hits.add(node);
                    }
                } else if (containsWords(words(articleText(node)), words(q))) {
                    hits.add(node);
                }
            }
            if (mode == MODE_DID_YOU_MEAN) {
                Collections.sort(hits, Comparator.comparing(distance::get));
            } else if (options == SearchOptions.Alphabetical) {
                Collections.sort(hits, Comparator.comparing(n -> normalize(n.show())));
            }
        }
        for (DictionaryData.ListData list : data.lists) {
            ListType type = list.info.type;
            if ((type == ListType.RegularSearch || type == ListType.SearchResult) && list.source == ftsList.source) {
                ListState state = state(list.info.id);
                state.hits = new ArrayList<>(hits);
                state.view = state.hits;
            }
        }
        return hits.size();
    }

    private static boolean containsWords(List<String> text, List<String> query) {
        for (String word : query) {
            boolean found = false;
            for (String candidate : text) {
                if (candidate.startsWith(word)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return !query.isEmpty();
    }

    private static Pattern globPattern(String glob) {
        StringBuilder regex = new StringBuilder();
        for (char c : glob.toCharArray()) {
            regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        }
        return Pattern.compile(regex.toString());
    }

    private static int editDistance(String a, String b) {
        int[] previous = new int[b.length() + 1];
        int[] current = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            previous[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            current[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                current[j] = Math.min(Math.min(current[j - 1] + 1, previous[j] + 1), previous[j - 1] + cost);
            }
            int[] swap = previous;
            previous = current;
            current = swap;
        }
        return previous[b.length()];
    }

    /** Lower case without accents, so "Café" and "cafe" compare equal. */
    static String normalize(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    private static List<String> words(String text) {
        ArrayList<String> words = new ArrayList<>();
        for (String word : normalize(text).split("[^\\p{L}\\p{N}]+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return words;
    }

    private static String articleText(DictionaryData.Node node) {
        StringBuilder text = new StringBuilder();
        for (String value : node.values) {
            if (value != null) {
                text.append(value).append(' ');
            }
        }
        JsonObject article = node.article;
        for (String name : new String[]{"senses", "examples", "see"}) {
            for (String line : strings(article, name)) {
                text.append(line.replace("{", "").replace("}", "")).append(' ');
            }
        }
        return text.toString();
    }

    // #. Articles

    /** The article of the shown row as an HTML page; "" when the row has none. */
    public String translate(int listId, int position, HtmlBuilderParams params) {
        DictionaryData.Node node = data.resolve(row(listId, position));
        if (node == null || node.article == null) {
            return "";
        }
        HtmlBuilderParams.Options options = params != null && params.options != null
                ? params.options : new HtmlBuilderParams.Options();
        JsonObject article = node.article;
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"/>");
        html.append("<style>body{font-size:").append(Math.round(options.textSize * 100)).append("%;padding:")
                .append(options.padding).append("px}.pos{font-style:italic}.pron{color:#666}</style>");
        if (params != null && params.css != null) {
            html.append("<style>").append(params.css).append("</style>");
        }
        html.append("<script>function soundAnim_onInit(e){}function sld2_crossRef_onInit(e){}"
                + "function nonResizableElement(s,p){var a=document.images;for(var i=0;i<a.length;i++)"
                + "a[i].style.zoom=1/s;}</script>");
        if (options.initScript != null) {
            html.append(options.initScript);
        }
        if (options.script != null) {
            html.append(options.script);
        }
        html.append("</head><body onload=\"if(window.Init)Init(event)\"><div class=\"article\">");
        String headword = node.show();
        if (options.showHeadword && headword != null) {
            html.append("<h1 class=\"headword\">").append(escape(headword)).append("</h1>");
        }
        int pos = node.list.info.columnOf(VariantType.PartOfSpeech);
        if (pos >= 0 && pos < node.values.length && node.values[pos] != null) {
            html.append("<span class=\"pos\">").append(escape(node.values[pos])).append("</span> ");
        }
        String pron = DictionaryData.string(article, "pron");
        if (options.showPronunciation && pron != null) {
            html.append("<span class=\"pron\">/").append(escape(pron)).append("/</span> ");
        }
        String sound = DictionaryData.string(article, "sound");
        int soundIndex = sound != null ? getSoundIndexByText(sound) : -1;
        if (options.showSounds && soundIndex >= 0) {
            html.append("<a class=\"sound\" href=\"sld-sound:").append(data.id).append(':').append(soundIndex)
                    .append(':').append(escape(sound)).append("\">&#128264;</a>");
        }
        html.append("<ol class=\"senses\">");
        for (String sense : strings(article, "senses")) {
            html.append("<li>").append(inline(sense)).append("</li>");
        }
        html.append("</ol>");
        List<String> hidden = strings(article, "hide");
        if (!hidden.isEmpty()) {
            html.append("<div class=\"hide-block\">");
            for (String line : hidden) {
                html.append("<p>").append(inline(line)).append("</p>");
            }
            html.append("</div>");
        }
        List<String> examples = strings(article, "examples");
        if (options.showAlternatives && !examples.isEmpty()) {
            html.append("<ul class=\"examples\">");
            for (String example : examples) {
                html.append("<li><i>").append(inline(example)).append("</i></li>");
            }
            html.append("</ul>");
        }
        List<String> see = strings(article, "see");
        if (!see.isEmpty()) {
            html.append("<p class=\"see\">&#8594; ");
            for (int i = 0; i < see.size(); i++) {
                html.append(i > 0 ? ", " : "").append(link(see.get(i)));
            }
            html.append("</p>");
        }
        String picture = DictionaryData.string(article, "picture");
        if (options.showImages && picture != null && data.pictures.containsKey(picture)) {
            html.append("<p><a href=\"sld-full-image:").append(escape(picture)).append("\"><img alt=\"")
                    .append(escape(picture)).append("\" src=\"data:image/png;base64,").append(data.pictures.get(picture))
                    .append("\"/></a></p>");
        }
        return html.append("</div></body></html>").toString();
    }

    /** {word} in a line becomes a cross-reference to that headword. */
    private static String inline(String line) {
        Matcher matcher = INLINE_REF.matcher(line);
        StringBuilder html = new StringBuilder();
        int last = 0;
        while (matcher.find()) {
            html.append(escape(line.substring(last, matcher.start()))).append(link(matcher.group(1)));
            last = matcher.end();
        }
        return html.append(escape(line.substring(last))).toString();
    }

    private static String link(String headword) {
        return "<a class=\"crossref\" href=\"sld-popup-article:" + escape(headword) + "\">" + escape(headword) + "</a>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static List<String> strings(JsonObject object, String name) {
        ArrayList<String> result = new ArrayList<>();
        JsonElement element = object != null ? object.get(name) : null;
        if (element instanceof JsonArray) {
            for (JsonElement e : (JsonArray) element) {
                result.add(e.getAsString());
            }
        }
        return result;
    }

    // #. Sounds and pictures

    /** The index of the sound named text (case ignored), -1 if the dictionary has none. */
    public int getSoundIndexByText(String text) {
        for (int i = 0; text != null && i < data.soundNames.size(); i++) {
            if (data.soundNames.get(i).equalsIgnoreCase(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The sound as 16-bit mono PCM with its sample rate; null for an unknown index. */
    public SoundData getSound(int index) {
        byte[] pcm = data.pcm(index);
        return pcm != null ? new SoundData(pcm, data.rate(index), SoundFormat.Pcm16.ordinal()) : null;
    }

    /** The bytes of the named picture, null if the dictionary has none. */
    public byte[] getResourceBytes(String name) {
        String encoded = data.pictures.get(name);
        return encoded != null ? Base64.decode(encoded, Base64.DEFAULT) : null;
    }

    // #. Preloaded favourites

    /** Told of each word of a PreloadedFavourites list, with its folders (outermost first). */
    public interface PreloadedFavoritesCallback {
        void onWord(String[] folders, int listId, int position);
    }

    /**
     * Walks the PreloadedFavourites list listId: a row with nested rows is a folder, any other row
     * a word; each word is handed over as the row of the list its article is in.
     */
    public void getPreloadedFavorites(int listId, PreloadedFavoritesCallback callback) {
        DictionaryData.ListData list = data.list(listId);
        if (list != null) {
            walkFavorites(list.roots, new ArrayList<>(), callback);
        }
    }

    private void walkFavorites(List<DictionaryData.Node> rows, ArrayList<String> folders, PreloadedFavoritesCallback callback) {
        for (DictionaryData.Node row : rows) {
            String name = row.values.length > 0 ? row.values[0] : null;
            if (!row.children.isEmpty()) {
                folders.add(name);
                walkFavorites(row.children, folders, callback);
                folders.remove(folders.size() - 1);
                continue;
            }
            DictionaryData.Node target = data.resolve(row);
            if (target != null && target.list != null) {
                int position = resetList(target.list.info.id, target.globalIndex);
                if (position >= 0) {
                    callback.onWord(folders.toArray(new String[0]), target.list.info.id, position);
                }
            }
        }
    }

    // #. State

    private ListState state(int listId) {
        ListState state = states.get(listId);
        if (state == null) {
            state = new ListState();
            states.put(listId, state);
            DictionaryData.ListData list = data.list(listId);
            if (list != null) {
                rebuild(list, state);
            }
        }
        return state;
    }

    private List<DictionaryData.Node> view(int listId) {
        return state(listId).view;
    }

    /** The name of the shown row's article picture (for getResourceBytes), null if it has none. */
    public String getPictureName(int listId, int position) {
        DictionaryData.Node node = data.resolve(row(listId, position));
        return node != null ? DictionaryData.string(node.article, "picture") : null;
    }

    /** Whether the shown row's article has a picture. */
    boolean hasPicture(int listId, int position) {
        DictionaryData.Node node = data.resolve(row(listId, position));
        return node != null && DictionaryData.string(node.article, "picture") != null;
    }

    String soundName(int listId, int position) {
        DictionaryData.Node node = data.resolve(row(listId, position));
        return node != null ? DictionaryData.string(node.article, "sound") : null;
    }

    DictionaryData.Node row(int listId, int position) {
        List<DictionaryData.Node> rows = view(listId);
        return position >= 0 && position < rows.size() ? rows.get(position) : null;
    }

    private static void rebuild(DictionaryData.ListData list, ListState state) {
        if (state.hits != null) {
            return;
        }
        state.view = new ArrayList<>();
        add(state, state.level == null ? list.roots : state.level.children);
    }

    private static void add(ListState state, List<DictionaryData.Node> rows) {
        for (DictionaryData.Node node : rows) {
            state.view.add(node);
            if (state.expanded.contains(node)) {
                add(state, node.children);
            }
        }
    }
}
