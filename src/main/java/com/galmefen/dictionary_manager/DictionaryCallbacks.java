/*
 * An empty interface: it declares no methods, so implementing it adds no behaviour.
 */
package com.galmefen.dictionary_manager;

public interface DictionaryCallbacks
{
}
