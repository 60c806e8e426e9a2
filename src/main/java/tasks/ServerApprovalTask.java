package tasks;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.trial4.TrialItem;
import app.util.AppUtils;
import logging.LogHelper;

/**
 * Asks the licence server for a user's trial of one entity; a trial the server has, with its
 * dates, is marked approved in the loader's preferences ("server_approved"). A refusal or an
 * error leaves it waiting for the next check.
 */
public final class ServerApprovalTask implements Runnable {

    public final Context context;
    public final ServerApprovalRequest<?> request;

    public ServerApprovalTask(Context context, ServerApprovalRequest<?> request) {
        this.context = context.getApplicationContext();
        this.request = request;
    }

    @Override
    public void run() {
        try {
            List<TrialItem> items = request.dataSource.getProducts(context, request.user, Collections.singleton(request.item));
            for (TrialItem item : items) {
                if (item != null && item.entity.equals(request.item) && item.hasTimeRange()) {
                    SharedPreferences preferences = AppUtils.getPreferences(context, request.prefsName, request.user);
                    Set<String> approved = new HashSet<>(preferences.getStringSet("server_approved", Collections.emptySet()));
                    approved.add(request.item.toString());
                    preferences.edit().putStringSet("server_approved", approved).apply();
                }
            }
        } catch (Throwable refused) {
            LogHelper.logMessage("--- server approval of " + request.item + " refused", refused);
        }
    }
}
