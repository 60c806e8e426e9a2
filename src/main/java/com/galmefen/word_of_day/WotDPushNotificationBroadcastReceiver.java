/*
 * Receives any broadcast delivered to it, ignores the intent, and queues one word-check job
 * through WotDPushNotificationService.enqueue.
 */
package com.galmefen.word_of_day;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WotDPushNotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WotDPushNotificationService.enqueue(context);
    }

}
