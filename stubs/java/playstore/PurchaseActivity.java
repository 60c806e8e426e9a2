package playstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Play Store's purchase screen, which the buy intent of {@link InAppBillingService}
 * opens: the user cancels, so it ends unbought with the store's USER_CANCELED response.
 */
public final class PurchaseActivity extends Activity {
    public static final String EXTRA_PRODUCT = "productId";
    public static final String EXTRA_TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", InAppBillingService.USER_CANCELED));
        finish();
    }
}
