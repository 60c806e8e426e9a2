package com.galmefen.article_manager;

/**
 * Which list an article reference opens in, by the ordinals its users branch on: 0 an article on
 * its own (no neighbours), 1 the dictionary's A-Z list, 2 a separate list of the articles given
 * (which the article screen turns back into the A-Z list).
 */
public enum ArticleId {
    SINGLE_ARTICLE,
    A_Z_OF_DICTIONARY,
    IN_SEPARATE_LIST
}
