/*
 * Registers backup helpers when the agent is created, so the platform backup service can save and
 * restore the "appSettings" file and the "LocalSettings" preferences. BackupAgentHelper then sends
 * each backup and restore to the helper filed under the matching key, and the two overrides below
 * only delegate to it.
 */
package com.galmefen.android_native_backup_storage;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.BackupManager;
import android.app.backup.FileBackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import android.os.ParcelFileDescriptor;

import app.settings.NamedItem;

import java.io.IOException;

/**
 * Backup agent that backs up and restores the "appSettings" file through the platform backup
 * service, and the app's settings, the shared preferences "LocalSettings" that PreferencesStorage
 * keeps.
 */
public class AndroidNativeBackupStorage extends BackupAgentHelper implements NamedItem
{
    @Override
    public String getName()
    {
        // Fixed identifier returned through NamedItem.
        return "AndroidNativeBackupStorage";
    }

    @Override
    public void onBackup( ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState ) throws IOException
    {
        super.onBackup( oldState, data, newState );
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        BackupManager backupManager = new BackupManager( this );

        String APP_SETTINGS_STORAGE = "appSettings";

        FileBackupHelper appSettingsHelper = new FileBackupHelper( this, APP_SETTINGS_STORAGE );
        // The key passed to addHelper tags this helper's data in the backup set, so restore finds
        // it only if the same key is registered then.
        addHelper( APP_SETTINGS_STORAGE, appSettingsHelper );
        // Uses the same string as key and as preferences file name.
        addHelper( "LocalSettings", new SharedPreferencesBackupHelper( this, "LocalSettings" ) );
    }

    @Override
    public void onRestore( BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState ) throws IOException
    {
        super.onRestore( data, appVersionCode, newState );
    }
}
