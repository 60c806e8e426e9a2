/*
 * Holds one article's data in final fields, copied once from a mutable ArticleInfoBuilder. An
 * ArticleInfo is identified only by its dictionary id, article id and article key: equals,
 * hashCode and toString use those, with toString also adding the headword. The other fields carry
 * display, sound, image and link data, and none of them affects equality. The builder's two
 * constructors fix the identity fields, and the remaining public builder fields are set directly
 * before the ArticleInfo constructor reads them.
 */
package com.galmefen.article_manager;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmefen.dictionary_manager.Dictionary;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * Hold all information about single article (immutable object).
 */
public final class ArticleInfo implements Serializable {

    @Nullable
    public final String sourceId;

    @Nullable
    public final String sourceName;

    /**
     * Together with articleId and articleKey, one of the three fields that decide equality and the
     * hash.
     */
    @NonNull
    public final Dictionary.DictionaryId dictionaryId;

    @NonNull
    public final String[] dictionaryNames;

    public final int articleId;

    @NonNull
    public final String articleKey;

    @Nullable
    public final String headword;

    /**
     * Filled from the builder's caption field.
     */
    @Nullable
    public final String title;

    @Nullable
    public final String subtitle;

    @Nullable
    public final String footer;

    public final boolean hasSound;

    @Nullable
    public final Boolean isFavorite;

    @Nullable
    public final String alternativeTitle;

    /**
     * The array is taken from the builder as is, so whatever the builder held is what this field
     * refers to.
     */
    @Nullable
    public final byte[] imageBytes;

    public final boolean hasImage;

    public final boolean isOffline;

    public final boolean isRecursive;

    @Nullable
    public final String pronunciation;

    /**
     * Never null: a null builder list becomes an empty list.
     */
    @NonNull
    public final List<IndexRange> links;

    public final ArticleConstants type;

    @Nullable
    public final Dictionary.Direction direction;

    @Nullable
    public final LinkInfo[] linkInfos;

    /**
     * The sound is known to be playable without looking it up in a sound base.
     */
    public final boolean soundAvailable;

    /**
     * The text the article's sound is found by in its sound base, and that base's id; null without
     * a sound.
     */
    @Nullable
    public final String soundText;

    @Nullable
    public final String soundBaseId;

    /**
     * The query the article was found by (its places in the article are highlighted); null when it
     * was not found by a search.
     */
    @Nullable
    public final String searchText;


    /**
     * Build article based on values from its builder.
     *
     * @param builder builder instance to get initializing values for currently created article.
     */
    public ArticleInfo(@NonNull ArticleInfoBuilder builder) {
        // Reads every builder field once. Later changes to the builder's fields do not reach this
        // object, though array and list contents are shared.
        dictionaryId = builder.dictionaryId;
        articleId = builder.articleId;
        articleKey = builder.articleKey;
        direction = builder.direction;
        headword = builder.headword;
        title = builder.caption;
        subtitle = builder.subtitle;
        footer = builder.footer;
        hasSound = builder.hasSound;
        isFavorite = builder.isFavorite;
        hasImage = builder.hasImage;
        isOffline = builder.isOffline;
        alternativeTitle = builder.alternativeTitle;
        imageBytes = builder.imageBytes;
        isRecursive = builder.isRecursive;
        pronunciation = builder.pronunciation;
        links = (null != builder.links) ? builder.links : Collections.emptyList();
        type = builder.type;
        sourceId = builder.sourceId;
        sourceName = builder.sourceName;
        linkInfos = builder.linkInfos;
        dictionaryNames = builder.dictionaryNames;
        soundAvailable = builder.soundAvailable;
        soundText = builder.soundText;
        soundBaseId = builder.soundBaseId;
        searchText = builder.searchText;
    }

    @Nullable
    public final String getSoundText() {
        return soundText;
    }

    @Nullable
    public final String getDisplayHeadword() {
        // Prefers the alternative title and falls back to the headword; it is null only when both
        // are.
        return (null != alternativeTitle) ? alternativeTitle : headword;
    }

    /**
     * @return true if article is additional information.
     */
    @AnyThread
    public final boolean isAdditionalInfo() {
        // Compared from the constant's side, so a null type gives false.
        return ArticleConstants.AdditionalInfo.equals(type);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (null == o || getClass() != o.getClass()) return false;
        ArticleInfo info = (ArticleInfo) o;
        // Only the identity fields take part: two infos with the same dictionary, id and key are
        // equal even if their titles or sound data differ.
        return articleId == info.articleId && articleKey.equals(info.articleKey) && dictionaryId.equals(info.dictionaryId);
    }

    @Override
    public final int hashCode() {
        // Combines the same three fields as equals with the usual 31 multiplier, so equal infos
        // hash alike.
        int result = dictionaryId.hashCode();
        result = 31 * result + articleId;
        result = 31 * result + articleKey.hashCode();
        return result;
    }

    @Override
    @NonNull
    public final String toString() {
        // Gives a form such as article:<dictionary>:42:42, with the headword appended after one
        // more colon.
        StringBuilder builder = new StringBuilder("article").append(":").append(dictionaryId.toString()).append(":").append(articleId).append(":")
            .append(articleKey);
        // An empty or null headword adds nothing, so there is no trailing colon.
        if ((null != headword) && (0 < headword.length())) {
            builder.append(":").append(headword);
        }
        return builder.toString();
    }

    /**
     * Mutable holder for ArticleInfo's fields. The identity fields are final and come from a
     * constructor; the rest are public and may be left unset.
     */
    public static final class ArticleInfoBuilder {

        public final Dictionary.DictionaryId dictionaryId;

        public final int articleId;

        @NonNull
        public final String articleKey;

        @Nullable
        public String headword;

        @Nullable
        public String caption;

        @Nullable
        public String alternativeTitle;

        @Nullable
        public String footer;

        public boolean hasSound;

        @Nullable
        public Boolean isFavorite;

        @Nullable
        public String subtitle;

        public boolean hasImage;

        public boolean isOffline;

        public boolean isRecursive;

        @Nullable
        public List<IndexRange> links;

        public ArticleConstants type;

        @Nullable
        public String sourceId;

        @Nullable
        public String sourceName;

        @Nullable
        public Dictionary.Direction direction;

        @Nullable
        public byte[] imageBytes;

        @Nullable
        public String pronunciation;

        @Nullable
        public LinkInfo[] linkInfos;

        @NonNull
        public String[] dictionaryNames;

        public boolean soundAvailable;

        public String soundText;

        public String soundBaseId;

        public String searchText;

        /**
         * The key is used as given.
         */
        public ArticleInfoBuilder(Dictionary.DictionaryId dictionaryId, String articleKey, int articleId) {
            this.dictionaryId = dictionaryId;
            this.articleId = articleId;
            this.articleKey = articleKey;
        }

        /**
         * Note the order here is article id, then article key, the reverse of the other
         * constructor.
         */
        public ArticleInfoBuilder(Dictionary.DictionaryId dictionaryId, int articleId, int articleKey) {
            this.dictionaryId = dictionaryId;
            this.articleId = articleId;
            // Stores the numeric key as its decimal text, so key 42 becomes "42".
            this.articleKey = Integer.toString(articleKey);
        }
    }
}
