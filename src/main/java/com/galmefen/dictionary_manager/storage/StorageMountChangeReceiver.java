/*
 * Reacts to any broadcast by clearing the cached storage volumes and telling the controller that
 * the mounted storage changed.
 */
package com.galmefen.dictionary_manager.storage;

import events.EventBus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import storage.StorageVolumes;

public class StorageMountChangeReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Cleared first, so the controller's handling reads fresh volumes.
        StorageVolumes.cachedVolumes = null;
        EventBus.getController().onStorageMountChanged();
    }
}
