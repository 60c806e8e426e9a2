package com.galmefen.engine.nativewrapper;

import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the native engine's dictionary file reader (the engine and its .sdc format can't be
 * had here). It reads the replacement's own format: one UTF-8 JSON object per file,
 * <pre>
 * { "format": "gjd-1", "id": "GXEN", "key": optional open key,
 *   "lists": [ { "id": 0, "type": ListType name, "language": 4-letter code ("engl"),
 *                "variants": [VariantType names, one per column],
 *                "source": id of the list whose rows a search/FTS/favourites list points to,
 *                "rows": [ { "v": [one value per column], "article": {...}, "rows": [nested] },
 *                          { "v": [...], "ref": headword of a source-list row } ] } ],
 *   "sounds": { name: { "rate": Hz, "pcm": base64 of 16-bit little-endian mono samples } },
 *   "pictures": { name: base64 of the picture file },
 *   "info": optional texts about the file, shown on the About page }
 * </pre>
 * An article is { "pron", "senses": [..], "examples": [..], "see": [headwords], "sound": name,
 * "picture": name, "hide": [lines of a block the reader can hide] }; NativeDictionary renders it
 * to HTML. A PronunciationArticles list holds the pronunciation practice article of a headword.
 */
public final class DictionaryData {
    public final String id;
    public final String key;
    public final List<ListData> lists = new ArrayList<>();
    public final LinkedHashMap<String, JsonObject> sounds = new LinkedHashMap<>();
    public final List<String> soundNames = new ArrayList<>();
    public final HashMap<String, String> pictures = new HashMap<>();
    /** The texts of the optional "info" array, or null when the file has none. */
    public NativeDictionaryInfo info;

    public static final class Node {
        public final ListData list;
        public final Node parent;
        public final String[] values;
        public final JsonObject article;
        public final String ref;
        public final List<Node> children = new ArrayList<>();
        public int globalIndex;

        Node(ListData list, Node parent, String[] values, JsonObject article, String ref) {
            this.list = list;
            this.parent = parent;
            this.values = values;
            this.article = article;
            this.ref = ref;
        }

        public String show() {
            int column = list.info.columnOf(VariantType.Show);
            return column >= 0 && column < values.length ? values[column] : null;
        }

        /** Index among its parent's children (or among the roots). */
        public int localIndex() {
            return (parent != null ? parent.children : list.roots).indexOf(this);
        }
    }

    public static final class ListData {
        public final ListInfo info;
        public final int source;
        public final List<Node> roots = new ArrayList<>();
        /** Every row in pre-order; a row's global index is its place here. */
        public final List<Node> all = new ArrayList<>();

        ListData(ListInfo info, int source) {
            this.info = info;
            this.source = source;
        }
    }

    public DictionaryData(InputStream in) throws IOException {
        JsonObject root;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IOException("not a dictionary file", e);
        }
        if (!"gjd-1".equals(string(root, "format"))) {
            throw new IOException("unknown dictionary format");
        }
        id = string(root, "id");
        key = string(root, "key");
        for (JsonElement element : root.getAsJsonArray("lists")) {
            JsonObject list = element.getAsJsonObject();
            List<VariantType> variants = new ArrayList<>();
            if (list.has("variants")) {
                for (JsonElement v : list.getAsJsonArray("variants")) {
                    variants.add(VariantType.valueOf(v.getAsString()));
                }
            }
            ListInfo info = new ListInfo(list.get("id").getAsInt(), ListType.valueOf(string(list, "type")),
                    languageCode(string(list, "language")), variants.toArray(new VariantType[0]));
            // slot 1 is the list's name (a full-text search tab's title): its "name", else its language
            String name = list.has("name") ? string(list, "name") : string(list, "language");
            info.textProviders.put(1, (text.TextProvider) () -> name);
            ListData data = new ListData(info, list.has("source") ? list.get("source").getAsInt() : -1);
            if (list.has("rows")) {
                readRows(data, null, list.getAsJsonArray("rows"), data.roots);
            }
            lists.add(data);
        }
        if (root.has("sounds")) {
            for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("sounds").entrySet()) {
                sounds.put(e.getKey(), e.getValue().getAsJsonObject());
                soundNames.add(e.getKey());
            }
        }
        if (root.has("info")) {
            info = new NativeDictionaryInfo();
            JsonArray texts = root.getAsJsonArray("info");
            for (int i = 0; i < texts.size(); i++) {
                info.texts.put(i, new app.text.TextItem(texts.get(i).getAsString()));
            }
        }
        if (root.has("pictures")) {
            for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("pictures").entrySet()) {
                pictures.put(e.getKey(), e.getValue().getAsString());
            }
        }
    }

    private static void readRows(ListData list, Node parent, JsonArray rows, List<Node> out) {
        for (JsonElement element : rows) {
            JsonObject row = element.getAsJsonObject();
            JsonArray v = row.has("v") ? row.getAsJsonArray("v") : new JsonArray();
            String[] values = new String[v.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = v.get(i).isJsonNull() ? null : v.get(i).getAsString();
            }
            Node node = new Node(list, parent, values, row.has("article") ? row.getAsJsonObject("article") : null,
                    string(row, "ref"));
            node.globalIndex = list.all.size();
            list.all.add(node);
            out.add(node);
            if (row.has("rows")) {
                readRows(list, node, row.getAsJsonArray("rows"), node.children);
            }
        }
    }

    public ListData list(int listId) {
        for (ListData list : lists) {
            if (list.info.id == listId) {
                return list;
            }
        }
        return null;
    }

    /** The row a reference row points to: the first row of the source list with that headword. */
    public Node resolve(Node node) {
        if (node == null || node.ref == null) {
            return node;
        }
        ListData source = list(node.list.source);
        return source != null ? findHeadword(source, node.ref) : null;
    }

    public Node findHeadword(ListData list, String headword) {
        for (Node node : list.all) {
            if (node.show() != null && node.show().equalsIgnoreCase(headword)) {
                return node;
            }
        }
        return null;
    }

    public byte[] pcm(int index) {
        if (index < 0 || index >= soundNames.size()) {
            return null;
        }
        return Base64.decode(string(sounds.get(soundNames.get(index)), "pcm"), Base64.DEFAULT);
    }

    public int rate(int index) {
        return sounds.get(soundNames.get(index)).get("rate").getAsInt();
    }

    /** A language is a 4-letter code packed big-endian into an int, e.g. "engl". */
    public static int languageCode(String code) {
        if (code == null) {
            return 0;
        }
        byte[] bytes = code.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.US_ASCII);
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = (value << 8) | (i < bytes.length ? bytes[i] & 0xff : 0x20);
        }
        return value;
    }

    static String string(JsonObject object, String name) {
        JsonElement element = object != null ? object.get(name) : null;
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
