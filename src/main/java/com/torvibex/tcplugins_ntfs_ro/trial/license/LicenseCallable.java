/*
 * Supplies the SignalR access token by asking the getter's activation manager for one, with the
 * getter's context, on each call.
 */
package com.torvibex.tcplugins_ntfs_ro.trial.license;

import shdd.android.components.lowcode.LslException;

import java.util.concurrent.Callable;

public final class LicenseCallable implements Callable<String> {

    public final CommunicatorLicenseRequestResultGetter getter;

    public LicenseCallable(CommunicatorLicenseRequestResultGetter getter) {
        this.getter = getter;
    }

    @Override
    public final String call() throws LslException {
        return getter.activationManager.getAccessToken(getter.context);
    }
}
