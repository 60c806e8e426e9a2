package com.torvibex.tcplugins_ntfs_ro.trial.license;

import android.content.Context;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import app.account.UserCredentials;
import app.trial4.TrialItem;

/**
 * Replacement of the trial library's remote trial source (the licence server's view of a user's
 * trials): the trial items of the entities, as the server has them.
 */
public interface RemoteTrialSource<Entity extends Serializable> {

    List<TrialItem> requestItems(Context context, UserCredentials user, Collection<Entity> entities);
}
