/*
 * Forwards download state changes to a DictionaryItemBinder, redrawing its size and then its
 * buttons; progress events do nothing.
 */
package com.galmefen.dictionary_manager;

public final class DownloadListenerAdapter implements DownloadController.DownloadListener
{
    public final DictionaryItemBinder binder;

    public DownloadListenerAdapter(DictionaryItemBinder binder)
    {
        this.binder = binder;
    }

    @Override
    public final void onProgressChanged()
    {
        // nothing to refresh on progress
    }

    @Override
    public final void onStateChanged()
    {
        binder.updateSize();
        binder.updateButtons();
    }
}
