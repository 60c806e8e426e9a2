package com.galmefen.word_of_day;

import java.io.Serializable;

/**
 * One word of the day as read from the word file: its date, the word with its part of speech,
 * definition and example, the list it comes from, a link, and whether the user has viewed it.
 * Saved in the settings as WotDItem[].
 */
public final class WotDItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Long date;
    private final String word;
    private final String partOfSpeech;
    private final String definition;
    private final String example;
    private final WordSource type;
    private final String listName;
    private final String link;
    private final boolean viewed;

    public WotDItem(Long date, String word, String partOfSpeech, String definition, String example, WordSource type,
                    String listName, String link, boolean viewed) {
        this.date = date;
        this.word = word;
        this.partOfSpeech = partOfSpeech;
        this.definition = definition;
        this.example = example;
        this.type = type;
        this.listName = listName;
        this.link = link;
        this.viewed = viewed;
    }

    /**
     * The day of the word in milliseconds since the epoch.
     */
    public Long getDate() {
        return date;
    }

    public String getWord() {
        return word;
    }

    public String getPartOfSpeech() {
        return partOfSpeech;
    }

    public String getDefinition() {
        return definition;
    }

    public String getExample() {
        return example;
    }

    public WordSource getType() {
        return type;
    }

    public String getListName() {
        return listName;
    }

    public String getLink() {
        return link;
    }

    public boolean isViewed() {
        return viewed;
    }

    /**
     * The same word of the same day, whether or not either copy was viewed.
     */
    public boolean isSameAs(WotDItem other) {
        return other != null && equal(date, other.date) && equal(word, other.word);
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WotDItem)) {
            return false;
        }
        WotDItem other = (WotDItem) o;
        return isSameAs(other) && viewed == other.viewed && type == other.type
                && equal(partOfSpeech, other.partOfSpeech) && equal(definition, other.definition)
                && equal(example, other.example) && equal(listName, other.listName) && equal(link, other.link);
    }

    @Override
    public int hashCode() {
        int result = date != null ? date.hashCode() : 0;
        result = 31 * result + (word != null ? word.hashCode() : 0);
        return result;
    }
}
