/*
 * Holds the shared map from hint type to title and message resource ids, and resolves one of those
 * strings for a context.
 */
package app.hint;

import android.content.Context;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

import navigation.NavigationBridge;

public abstract class HintMessages extends NavigationBridge {

    public static Map<HintType, Pair<Integer, Integer>> messages = new HashMap<>();

    public static String getHintMessage(HintType hintType, Context context, boolean title) {
        // Returns null for a null type, a null context or a type with no entry. A title of true
        // selects the pair's first id and false selects the second.
        if (hintType != null && context != null && messages.get(hintType) != null) {
            Pair<Integer, Integer> messagePair = messages.get(hintType);
            if (messagePair != null) {
                return context.getString(title ? messagePair.first : messagePair.second);
            }
        }
        return null;
    }

    public HintMessages() {
        super(0);
    }
}
