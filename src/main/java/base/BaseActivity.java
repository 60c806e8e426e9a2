package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's AppCompat activity base. The toolbar's up button asks {@link #handleNavigateUp} first;
 * an activity that handles it returns true.
 */
public class BaseActivity extends AppCompatActivity {

    public boolean handleNavigateUp() {
        return false;
    }

    @Override
    public boolean onSupportNavigateUp() {
        return handleNavigateUp() || super.onSupportNavigateUp();
    }
}
