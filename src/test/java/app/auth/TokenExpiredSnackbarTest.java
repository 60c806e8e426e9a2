package app.auth;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.galmefen.utils_slovoed_ui_common.activities.SnackbarActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TokenExpiredSnackbarTest {

    @Test
    public void snackbarActionMarksTheTokenExpiredAndRunsTheAction() {
        AtomicBoolean ran = new AtomicBoolean();
        // Touching SnackbarState registers its listener under the navigation UI's key.
        SnackbarState.tokenExpiredAction = () -> ran.set(true);
        Context app = RuntimeEnvironment.getApplication();
        SnackbarActivity.show(app, "Your subscription has expired", "Upgrade", true,
                "com.galmefen.navigation_manager.BaseNavigationUi.TOKEN_EXPIRED_SNACKBAR_ACTIVITY_KEY", null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        SnackbarActivity activity = Robolectric.buildActivity(SnackbarActivity.class, started).setup().get();
        activity.findViewById(android.R.id.button1).performClick();

        assertTrue(SnackbarState.tokenExpired);
        assertTrue(ran.get());
        assertTrue(activity.isFinishing());
    }
}
