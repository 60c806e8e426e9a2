package com.galmefen.article_manager;

import java.io.Serializable;

/**
 * A link of an article, kept with the article (ArticleInfo.linkInfos).
 */
public final class LinkInfo implements Serializable {
}
