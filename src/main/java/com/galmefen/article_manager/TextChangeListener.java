/*
 * Standalone callback whose single method, onTextChanged, receives the new search text as a
 * String.
 */
package com.galmefen.article_manager;

interface TextChangeListener
{
    void onTextChanged(String newSearchText);
}
