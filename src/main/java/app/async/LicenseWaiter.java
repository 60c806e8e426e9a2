/*
 * Pairs a license manager with a one-shot callback whose latch opens on the first license change
 * notice, alongside a pending flag that starts true.
 */
package app.async;

import com.galmefen.license_manager_api.LicenseManager;

import java.util.concurrent.CountDownLatch;

import trial.ui.NorviVia;

public final class LicenseWaiter implements NorviVia.TrialTag {

    public final LicenseManager licenseManager;
    public final LicenseCallback callback = new LicenseCallback();

    public boolean pending = true;

    public static final class LicenseCallback implements LicenseManager.Notifier {

        /**
         * With a count of one, the first onChange releases every waiter; later calls leave the
         * count at zero.
         */
        public final CountDownLatch latch = new CountDownLatch(1);

        @Override
        public final void onChange() {
            latch.countDown();
        }
    }

    public LicenseWaiter(LicenseManager licenseManager) {
        this.licenseManager = licenseManager;
    }
}
