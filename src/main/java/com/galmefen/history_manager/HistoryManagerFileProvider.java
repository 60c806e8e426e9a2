/*
 * An empty subclass of the AndroidX FileProvider that gives this module its own provider class.
 */
package com.galmefen.history_manager;

public class HistoryManagerFileProvider extends androidx.core.content.FileProvider { }
