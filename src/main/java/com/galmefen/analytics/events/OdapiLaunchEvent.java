/*
 * ODAPI_LAUNCH event whose REQUEST_SPECS parameter joins the request version and action with
 * semicolons; the second constructor also appends a dictionary id. The client package name is
 * added only when it is non-null.
 */
package com.galmefen.analytics.events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmefen.analytics.AnalyticsEvent;

public class OdapiLaunchEvent extends AnalyticsEvent {
    public OdapiLaunchEvent(@NonNull String version, @NonNull String action, @Nullable String clientPackageName) {
        super("ODAPI_LAUNCH");
        // For example, version 3 and action search give REQUEST_SPECS "3;search".
        this.params.putString("REQUEST_SPECS", version + ";" + action);
        if (clientPackageName != null) {
            this.params.putString("CLIENT_PACKAGE_NAME", clientPackageName);
        }
    }

    public OdapiLaunchEvent(@NonNull String version, @NonNull String action, @NonNull String dictId, @Nullable String clientPackageName) {
        super("ODAPI_LAUNCH");
        // With dictionary id D1 the same request gives "3;search;D1".
        this.params.putString("REQUEST_SPECS", version + ";" + action + ";" + dictId);
        if (clientPackageName != null) {
            this.params.putString("CLIENT_PACKAGE_NAME", clientPackageName);
        }
    }
}
