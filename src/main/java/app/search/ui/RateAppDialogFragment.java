/*
 * Builds an alert dialog with a message and two buttons: the negative one dismisses it, and the
 * positive one opens the store page of the package named in its market URI, but only when the Play
 * Store is installed and is the first app resolving this app's own market link. onStart restyles
 * both buttons once the dialog exists.
 */
package app.search.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import androidx.core.content.ContextCompat;

import java.util.List;

public class RateAppDialogFragment extends DialogFragment {
    @Override
    public void onStart() {
        // Relies on getDialog() returning the AlertDialog built in onCreateDialog; any other dialog type
        // makes these casts throw.
        super.onStart();
        ((AlertDialog) this.getDialog()).getButton(-1).setTextColor(ContextCompat.getColor(getContext(), 2131099652));
        ((AlertDialog) this.getDialog()).getButton(-2).setTextColor(ContextCompat.getColor(getContext(), 2131099652));
        ((AlertDialog) this.getDialog()).getButton(-2).setAllCaps(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(2131820972);
        // Calls dismiss() on this fragment.
        DialogInterface.OnClickListener notNowClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                RateAppDialogFragment.this.dismiss();
            }
        };
        builder.setNegativeButton(2131821014, notNowClickListener);
        builder.setPositiveButton(2131821024, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Fragment fragment = RateAppDialogFragment.this;
                Context ctx = fragment.getContext();
                boolean googleVoice = false;
                try {
                    PackageManager manager = ctx.getPackageManager();
                    // getApplicationInfo throws when the store package is not installed; the empty
                    // catch then leaves googleVoice false and nothing opens.
                    manager.getApplicationInfo("com.android.vending", 0);

                    // Only the first activity resolving this app's market link is checked, so with
                    // several handlers the result depends on their order.
                    List<ResolveInfo> resolveInfos = manager.queryIntentActivities(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + ctx.getPackageName())), 0);
                    if (null == resolveInfos || 0 == resolveInfos.size()) {
                        googleVoice = false;
                    } else {
                        googleVoice = "com.android.vending".equals(resolveInfos.get(0).activityInfo.packageName);
                    }

                } catch (Exception exp) {

                }

                // Only open the store page when the Play Store handles market links.
                if (googleVoice) {
                    fragment.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.google.android.googlequicksearchbox")).addFlags(268435456));
                }
            }
        });
        return builder.create();
    }
}
