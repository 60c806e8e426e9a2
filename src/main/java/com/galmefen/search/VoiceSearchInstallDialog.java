/*
 * Dialog with a voice-search-not-installed message. OK opens the Play Store page of the Google
 * search app, but only when the Play Store is confirmed present; Cancel dismisses.
 */
package com.galmefen.search;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AlertDialog;

import com.galmefen.search_ui.R;

import java.util.List;

public class VoiceSearchInstallDialog extends DialogFragment {

    public static boolean isPlayStoreInstalled(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // Throws if the store package is absent, which lands in the catch and yields false.
            pm.getApplicationInfo("com.android.vending", 0);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            // True only if the first activity that resolves a store link for this app belongs to
            // the store package; no match or a null list gives false.
            List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
            if (resolveInfos != null) {
                if (resolveInfos.size() == 0)
                    return false;

                String storePackageName = resolveInfos.get(0).activityInfo.packageName;
                return "com.android.vending".equals(storePackageName);
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getContext())
                .setMessage(R.string.search_manager_ui_google_voice_not_installed)
                .setNegativeButton(R.string.utils_slovoed_ui_cancel, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialogInterface, int i) {
                        dismiss();
                    }
                })
                .setPositiveButton(R.string.utils_slovoed_ui_ok, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialogInterface, int i) {
                        if (isPlayStoreInstalled(getContext())) {
                            Intent show = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.googlequicksearchbox"))
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(show);
                        }
                    }
                })
                .create();
    }

    @Override
    public void onStart() {
        // The buttons exist only once super.onStart has shown the dialog; -1 and -2 are the
        // positive and negative button ids, both tinted blue, and the negative one keeps its own
        // letter case.
        super.onStart();
        ((AlertDialog) getDialog()).getButton(-1).setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.blue));
        ((AlertDialog) getDialog()).getButton(-2).setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.blue));
        ((AlertDialog) getDialog()).getButton(-2).setAllCaps(false);
    }
}
