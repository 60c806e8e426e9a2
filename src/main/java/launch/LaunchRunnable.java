package launch;

import android.app.Activity;
import android.content.Context;

import com.galmefen.splash_screen_manager.SplashController;
import com.galmefen.splash_screen_manager.SplashHolder;

/**
 * The launcher's hand-over, chosen by kind (0 is the only kind): restarts the splash chain, shows
 * its next one-time screen or its final activity, and closes the launcher.
 */
public final class LaunchRunnable implements Runnable {
    public final int kind;
    public final Context context;
    public final Activity activity;

    public LaunchRunnable(int kind, Context context, Activity activity) {
        this.kind = kind;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void run() {
        SplashController controller = SplashHolder.getInstance();
        controller.reset();
        controller.showNext(context);
        activity.finish();
    }
}
