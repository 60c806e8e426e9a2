/*
 * Captures an article's dictionary as a string key and its raw data bytes in a form that Java
 * serialization can write and read back.
 */
package com.galmefen.native_engine;

import com.galmefen.article_manager.Article;

import java.io.Serializable;

public class SerializableArticle implements Serializable {

    private final String key;
    private final byte[] content;

    public SerializableArticle(Article article) {
        // The key is the dictionary's toString value, so it identifies the dictionary only as far
        // as that string does.
        this.key = article.getDictionary().toString();
        this.content = article.getData();
    }

    public String getKey() {
        return key;
    }

    public byte[] getContent() {
        return content;
    }
}
