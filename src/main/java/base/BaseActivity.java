package base;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.results.ActivityResultHelper;

/**
 * The app's AppCompat activity base. The toolbar's up button asks {@link #handleNavigateUp} first;
 * an activity that handles it returns true. A fragment's pending result (one that
 * trial.ui.NorviViaBase.FragmentPendingIntentProvider makes, marked with the fragment's tag) goes
 * to that fragment.
 */
public class BaseActivity extends AppCompatActivity {

    public static final String FRAGMENT_INTENT_MARKER = "com.galmefen.dictionary_manager_ui.FRAGMENT_INTENT_MARKER";
    public static final String FRAGMENT_TAG = "com.galmefen.dictionary_manager_ui.FRAGMENT_TAG";

    public boolean handleNavigateUp() {
        return false;
    }

    @Override
    public boolean onSupportNavigateUp() {
        return handleNavigateUp() || super.onSupportNavigateUp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && data.hasExtra(FRAGMENT_INTENT_MARKER)) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(data.getStringExtra(FRAGMENT_TAG));
            if (fragment instanceof ActivityResultHelper.Listener) {
                ((ActivityResultHelper.Listener) fragment).onActivityResultForwarded(requestCode, resultCode, data);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
