/*
 * Fills the shared HintMessages.messages map when this class is initialized. Each hint type maps
 * to a pair of string resource ids, with the title first and the message second, matching how
 * getHintMessage reads the pair. Until this class is loaded, lookups see the initially empty map
 * from HintMessages.
 */
package app.hint;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

public final class HintMessageDefaults extends HintMessages {

    /*
     * Here we put hint message entries into the Message map instance
     * */
    static {
        Map<HintType, Pair<Integer, Integer>> defaultTuples = new HashMap<HintType, Pair<Integer, Integer>>() {
        };
        defaultTuples.put(HintType.History, new Pair<>(2131820819, 2131820818));
        defaultTuples.put(HintType.Favorites, new Pair<>(2131820817, 2131820814));
        defaultTuples.put(HintType.Quiz, new Pair<>(2131820823, 2131820822));
        defaultTuples.put(HintType.WordOfTheDay, new Pair<>(2131820829, 2131820828));
        defaultTuples.put(HintType.News, new Pair<>(2131820821, 2131820820));
        defaultTuples.put(HintType.FullTextSearch, new Pair<>(2131820825, 2131820824));
        defaultTuples.put(HintType.SimpleSearch, new Pair<>(2131820827, 2131820826));
        defaultTuples.put(HintType.FavoritesSort, new Pair<>(2131820816, 2131820815));
        defaultTuples.put(HintType.AddToFavourites, new Pair<>(2131820798, 2131820797));
        defaultTuples.put(HintType.PronunciationPractice, new Pair<>(2131820813, 2131820812));
        defaultTuples.put(HintType.AudioBritish, new Pair<>(2131820802, 2131820800));
        // The four audio hints share one title resource and differ only in their message resource.
        defaultTuples.put(HintType.AudioAmerican, new Pair<>(2131820802, 2131820799));
        defaultTuples.put(HintType.AudioWorldEnglish, new Pair<>(2131820802, 2131820803));
        defaultTuples.put(HintType.AudioOnlineStreaming, new Pair<>(2131820802, 2131820801));
        defaultTuples.put(HintType.JumpToEntry, new Pair<>(2131820809, 2131820808));
        defaultTuples.put(HintType.Idioms, new Pair<>(2131820807, 2131820806));
        defaultTuples.put(HintType.PhrasalVerbs, new Pair<>(2131820811, 2131820810));
        defaultTuples.put(HintType.ArticleFullScreenView, new Pair<>(2131820805, 2131820804));
        // This replaces the map reference instead of merging into it, so anything put into the
        // previous map is no longer visible through messages.
        messages = defaultTuples;
    }
}
