/*
 * Answers a request with a fixed error response, and records an analytics launch event with the
 * error code, the error message and the calling app's name.
 */
package com.galmefen.odapi_ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Message;

import com.galmefen.analytics.Analytics;
import com.galmefen.analytics.events.OdapiLaunchEvent;

final class ClientUsageHandler extends RequestHandler {
    private final ErrorResponse error;

    ClientUsageHandler(ErrorResponse error) {
        this.error = error;
    }

    @Override
    BaseRequest getResponse() {
        return error;
    }

    @Override
    public void handle(Message response) {
        Context context = getContext();
        // With no context, no event is sent, but getResponse still returns the error.
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            // sendingUid is the uid of the sending process; getNameForUid turns it into that app's
            // package name, or its shared user name.
            String clientApp = packageManager.getNameForUid(response.sendingUid);
            Analytics.getInstance().sendEvent(new OdapiLaunchEvent(error.getCode(), error.getMessage(), clientApp));
        }
    }
}
