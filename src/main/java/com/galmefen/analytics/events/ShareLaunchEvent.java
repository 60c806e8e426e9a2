/*
 * Event with no parameters, recorded under the name SHARE_LAUNCH.
 */
package com.galmefen.analytics.events;

import com.galmefen.analytics.AnalyticsEvent;

public class ShareLaunchEvent extends AnalyticsEvent {
    public ShareLaunchEvent() {
        super("SHARE_LAUNCH");
    }
}
