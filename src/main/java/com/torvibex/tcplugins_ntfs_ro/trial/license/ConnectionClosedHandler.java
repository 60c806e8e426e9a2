/*
 * Handles the SignalR connection closing: it logs the close and clears the getter's connection
 * state. Only a close with an exception marks the connection as failed and schedules a reconnect
 * 1000 ms later.
 */
package com.torvibex.tcplugins_ntfs_ro.trial.license;

import com.microsoft.signalr.OnClosedCallback;

import logging.LogHelper;

public final class ConnectionClosedHandler implements OnClosedCallback {

    public final CommunicatorLicenseRequestResultGetter getter;

    public ConnectionClosedHandler(CommunicatorLicenseRequestResultGetter getter) {
        this.getter = getter;
    }

    @Override
    public final void invoke(Exception e) {
        CommunicatorLicenseRequestResultGetter local = getter;
        if (e == null) {
            LogHelper.logMessage("Closing SignalR connection.", null);
        } else {
            LogHelper.logMessage("Closing SignalR connection with error.", e);
        }
        local.disconnect();
        if (e != null) {
            local.connectionFailed.set(true);
            local.scheduleReconnect(1000);
        }
    }
}
