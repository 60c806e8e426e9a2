/*
 * Base for builders that create an ArticleFormatter for one of the four output formats listed in
 * Format.
 */
package com.galmefen.native_engine;

import com.galmefen.utils_slovoed.article.ArticleFormatter;

public abstract class FormatBuilder {
    public abstract ArticleFormatter createFormatter(Format format);

    public enum Format {
        Short,
        Full,
        Product,
        AuthorWeb
    }
}
