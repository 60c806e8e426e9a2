package com.galmefen.article_manager;

/**
 * Which list an article reference opens in: the dictionary's A-Z list, or a separate list of the
 * articles given (which the article screen turns back into the A-Z list).
 */
public enum ArticleId {
    A_Z_OF_DICTIONARY,
    IN_SEPARATE_LIST
}
