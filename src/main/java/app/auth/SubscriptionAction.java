/*
 * Plays two roles, picked by the caller. As a Consumer, config must be a SilentSignInUpdater and
 * trialInfo an ItemSource: accept loads the item for the given handle and subscribes the updater
 * to it. As a Supplier, config must be a HubConnection and trialInfo a GSonStringHelper: get
 * invokes "SetSubscriptionV1Async" with that helper as the only argument. A wrong pairing throws
 * ClassCastException.
 */
package app.auth;

import com.microsoft.signalr.HubConnection;
import com.torvibex.tcplugins_ntfs_ro.trial.license.CommunicatorLicenseRequestResultGetter;
import com.galmefen.user_core_manager.UserCoreManagerAuth0;

import io.reactivex.rxjava3.functions.Supplier;
import io.reactivex.functions.Consumer;

public final class SubscriptionAction implements Consumer, Supplier {

    public final Object config;
    public final Object trialInfo;

    public SubscriptionAction(Object config, Object licenseData) {
        this.config = config;
        this.trialInfo = licenseData;
    }

    @Override
    public final void accept(Object uid) {
        String handle = (String) uid;
        UserCoreManagerAuth0.SilentSignInUpdater updater = (UserCoreManagerAuth0.SilentSignInUpdater) config;
        ((ItemSource) this.trialInfo).loadItem(handle).subscribe(updater);
    }

    @Override
    public final Object get() {
        Object[] state = new Object[]{(CommunicatorLicenseRequestResultGetter.GSonStringHelper) this.trialInfo};
        return ((HubConnection) this.config).invoke("SetSubscriptionV1Async", state);
    }
}
