package errors;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.galmefen.settings_manager.SettingsManager;

import io.reactivex.functions.Consumer;

/**
 * Reports an error of an Auth0 sign-in chain (app.auth.AuthSources.buildAuth0Source; kind 1): it
 * is logged, and shown to the user while the activity that started the sign-in is alive (the
 * silent sign-in has none). The error still reaches the chain's subscriber.
 */
public final class ErrorHandler implements Consumer<Throwable> {
    public final SettingsManager settings;
    public final Context context;
    public final FragmentActivity activity;
    public final int kind;

    public ErrorHandler(SettingsManager settings, Context context, FragmentActivity activity, int kind) {
        this.settings = settings;
        this.context = context;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void accept(Throwable error) {
        Log.w("AUTH0_SIGN_IN", "sign-in failed", error);
        final FragmentActivity activity = this.activity;
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            final String message = error.getLocalizedMessage() != null ? error.getLocalizedMessage() : error.toString();
            activity.runOnUiThread(() -> Toast.makeText(context, message, Toast.LENGTH_LONG).show());
        }
    }
}
