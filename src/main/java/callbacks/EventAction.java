package callbacks;

import com.microsoft.signalr.Action1;

import logging.LogHelper;

/**
 * The SignalR "FireEvent" handler that stands while a connection stops
 * (CommunicatorLicenseRequestResultGetter.disconnect): an event arriving then is logged and
 * dropped. kind names the role (6).
 */
public final class EventAction implements Action1<com.google.gson.JsonObject> {
    public final int kind;

    public EventAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void invoke(com.google.gson.JsonObject event) {
        LogHelper.logMessage("SignalR event ignored while disconnecting.", null);
    }
}
