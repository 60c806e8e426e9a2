/*
 * Orders storage entries, directory nodes or license features, depending on the kind fixed at
 * construction. Kind 0 puts the default storage first, then available ones, then the rest. Kind 1
 * sorts directory names without regard to case. Every other kind sorts features by purchase time,
 * earliest first, and treats a missing purchase as time 0.
 */
package app.async;

import com.galmefen.license_manager_api.LicenseFeature;
import com.galmefen.utils_slovoed.directory.DirectoryNode;

import java.util.Comparator;

import storage.StorageInfo;

public final class SortComparator implements Comparator {

    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch(this.kind) {
            case 0:
            {
                StorageInfo first = (StorageInfo) o1;

                StorageInfo second = (StorageInfo) o2;

                // higher rank first: default storage, then available ones
                return (second.isDefault() ? 2 : second.isAvailable() ? 1 : 0) - (first.isDefault() ? 2 : first.isAvailable() ? 1 : 0);
            }
            case 1:
            {
                // Both names must be non-null, or compareToIgnoreCase throws NullPointerException.
                return ((DirectoryNode) o1).getName().compareToIgnoreCase(((DirectoryNode) o2).getName());
            }
            default:
            {
                LicenseFeature licenseFeature = (LicenseFeature) o1;
                LicenseFeature licenseFeature2 = (LicenseFeature) o2;
                long secondTime = 0;
                // A feature with no purchase counts as 0, so it sorts before any purchase with a
                // positive time. Long.compare avoids the overflow that subtracting two longs could
                // hit.
                long firstTime = licenseFeature.getPurchase() == null ? 0 : licenseFeature.getPurchase().getPurchaseTime();
                if (licenseFeature2.getPurchase() != null) {
                    secondTime = licenseFeature2.getPurchase().getPurchaseTime();
                }
                return Long.compare(firstTime, secondTime);
            }
        }
    }
}
