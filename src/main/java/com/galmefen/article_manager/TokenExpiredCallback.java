package com.galmefen.article_manager;

/**
 * The article screen's handler of an expired sign-in token; the controller calls it as an
 * OnTokenExpiredListener.
 */
public interface TokenExpiredCallback extends OnTokenExpiredListener {
}
