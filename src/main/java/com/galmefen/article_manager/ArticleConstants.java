package com.galmefen.article_manager;

/**
 * The kind of list an article comes from; the engine sets it when it builds an ArticleInfo.
 */
public enum ArticleConstants {
    Normal,
    CustomList,
    AdditionalInfo,
    SpecialAdditionalInteractiveInfo,
    PopupArticles,
    MorphologyArticles
}
