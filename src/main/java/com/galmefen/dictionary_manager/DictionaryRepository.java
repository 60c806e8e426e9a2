/*
 * Groups the Listener and Loader marker interfaces, neither of which declares a method.
 */
package com.galmefen.dictionary_manager;

public interface DictionaryRepository {

    interface Listener {
    }

    interface Loader {
    }
}
