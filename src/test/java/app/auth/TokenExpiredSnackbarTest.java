/*
 * Checks that an expired token is handled once by the main screen, which clears the flag and
 * starts SnackbarActivity. Pressing the snackbar's action button sets SnackbarState.tokenExpired,
 * runs the stored action and finishes the activity.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galmefen.slovoed.FromStart;
import com.galmefen.user_core_manager.UserCoreManagerAuth0;
import com.galmefen.utils_slovoed_ui_common.activities.SnackbarActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.registry.ServiceRegistry;

@RunWith(RobolectricTestRunner.class)
public class TokenExpiredSnackbarTest {

    @Test
    public void anExpiredTokenShowsTheMainScreensSnackbarWhoseActionRunsTheAction() {
        FromStart.start();
        UserCoreManagerAuth0 userCore = (UserCoreManagerAuth0) ServiceRegistry.navigationHelper.userCoreManager;
        userCore.expire();
        // The expiry reaches the main screen's handler through the main looper, so the looper is
        // idled before checking.
        shadowOf(Looper.getMainLooper()).idle();

        // The main screen's handler takes the expiry once and shows the snackbar.
        assertFalse(userCore.tokenExpired);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SnackbarActivity.class.getName(), started.getComponent().getClassName());
        AtomicBoolean ran = new AtomicBoolean();
        // Set before the activity is built, so the click runs this action and the test can see it
        // through the AtomicBoolean.
        SnackbarState.tokenExpiredAction = () -> ran.set(true);
        SnackbarActivity activity = Robolectric.buildActivity(SnackbarActivity.class, started).setup().get();
        // android.R.id.button1 is the view the snackbar activity uses as its action.
        activity.findViewById(android.R.id.button1).performClick();

        assertTrue(SnackbarState.tokenExpired);
        assertTrue(ran.get());
        assertTrue(activity.isFinishing());
    }
}
