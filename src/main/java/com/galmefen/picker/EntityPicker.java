/*
 * Adapts a sign-in provider to the trial flow it extends: a forwarder object receives sign-in
 * events and relays them to whichever TrialCallback is registered. The constructors build that
 * forwarder, create the provider around it with the request code, and hand the provider to the
 * superclass. Activity results go to the provider first and reach the superclass only if it
 * declines them. Stored records are turned into user data only when they are AccountUser
 * instances.
 */
package com.galmefen.picker;

import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.torvibex.tcplugins_ntfs_ro.signin.AccountUser;
import com.torvibex.tcplugins_ntfs_ro.signin.ConnectivityProvider;
import com.torvibex.tcplugins_ntfs_ro.signin.SignInListener;
import com.torvibex.tcplugins_ntfs_ro.signin.SignInProvider;
import com.torvibex.tcplugins_ntfs_ro.signin.UserIdentity;
import com.torvibex.tcplugins_ntfs_ro.storage.PayloadStorage;

import java.io.Serializable;

public class EntityPicker<Entity extends Serializable> extends TrialFlow {

    /**
     * The same object the provider reports to; set and remove of the result callback keep its
     * listener in step with the superclass.
     */
    private final CallbackForwarder forwarder;
    /**
     * Consulted before the superclass for every activity result.
     */
    private final SignInProvider resultHandler2;

    public EntityPicker(Context context,
                        PayloadStorage<AccountUser, Entity> payloadStorage,
                        int itemTitle,
                        int itemDescription,
                        int itemTag,
                        int dialogMessage,
                        int dialogTitle,
                        int requestCode,
                        PendingIntentProvider intentProvider,
                        EntityConverter<Entity> entityConverter,
                        TrialItemLookup<Entity> itemLookup){
        // Each picker gets its own forwarder, so callbacks of separate pickers never share a
        // listener slot.
        this(context, new CallbackForwarder(), payloadStorage,
                itemTitle, itemDescription, itemTag, dialogMessage, dialogTitle, requestCode,
                intentProvider, entityConverter, itemLookup);
    }

    private EntityPicker(Context context,
                         CallbackForwarder forwarder,
                         PayloadStorage<AccountUser, Entity> payloadStorage,
                         int itemTitle,
                         int itemDescription,
                         int itemTag,
                         int dialogMessage,
                         int dialogTitle,
                         int requestCode,
                         PendingIntentProvider intentProvider,
                         EntityConverter<Entity>
                                 entityConverter, TrialItemLookup<Entity> itemLookup){
        // Java allows no statements before this() or super(), so this extra constructor exists to
        // hold the forwarder, letting the same instance be the provider's listener and the stored
        // field; requestCode is used up here and not passed further.
        this(context, forwarder,
                ConnectivityProvider.createProvider(ConnectivityProvider.ProviderMode.BOTH, forwarder, requestCode),
                payloadStorage,
                itemTitle, itemDescription, itemTag, dialogMessage, dialogTitle,
                intentProvider, entityConverter, itemLookup
        );
    }

    private EntityPicker(Context context,
                         CallbackForwarder forwarder,
                         SignInProvider resultHandler2,
                         PayloadStorage<AccountUser, Entity> payloadStorage,
                         int itemTitle,
                         int itemDescription,
                         int itemTag,
                         int dialogMessage,
                         int dialogTitle,
                         PendingIntentProvider intentProvider,
                         EntityConverter<Entity>
                                 entityConverter, TrialItemLookup<Entity> itemLookup){
        super(context, resultHandler2, payloadStorage,
                itemTitle, itemDescription, itemTag, dialogMessage, dialogTitle,
                intentProvider, entityConverter, itemLookup
        );
        this.forwarder = forwarder;
        this.resultHandler2 = resultHandler2;
    }

    @Override
    UserIdentity toUserData(Serializable record) {
        // An AccountUser record comes back unchanged; any other Serializable yields null.
        return asEntity(record);
    }

    @Override
    public void setResultCallback(TrialCallback callback) {
        // Set before the superclass call, so provider events that arrive afterwards already reach
        // the new callback.
        forwarder.listener = callback;
        super.setResultCallback(callback);
    }

    @Override
    public boolean handleActivityResult(Context context,
                                        Fragment fragment, int requestCode, int resultCode, Intent data) {
        boolean consumed = resultHandler2.onActivityResult(context, requestCode, resultCode, data);
        // Short-circuit: when the provider consumes the result, the superclass never sees it.
        return consumed || super.handleActivityResult(context, fragment, requestCode, resultCode, data);
    }

    AccountUser asEntity(Serializable serializable) {
        // instanceof is false for null, so a null record also gives null.
        if (serializable instanceof AccountUser) {
            return (AccountUser) serializable;
        }
        return null;
    }

    @Override
    public void removeResultCallback(TrialCallback callback) {
        // Identity check: removing a callback that is not the current listener leaves the
        // forwarder's listener in place.
        if (forwarder.listener == callback) {
            forwarder.listener = null;
        }
        super.removeResultCallback(callback);
    }

    private static class CallbackForwarder implements SignInListener{

        /**
         * Null until a callback is registered; the null checks below drop events that arrive with
         * no listener.
         */
        TrialCallback listener = null;

        @Override
        public void onResolved(Context context, FragmentManager fragment) {
            if (listener != null) {
                // A resolved sign-in is reported to the callback as a cancel, not as success.
                listener.onCancel();
            }
        }

        @Override
        public void showError(Context context, String errorMessage) {
            if (listener != null) {
                // The provider's message is passed through unchanged.
                listener.onMessage(errorMessage);
            }
        }
    }
}
