/*
 * Declares the trial manager's public API: per-feature queries (active, all expired, remaining
 * time and days, reminder and notification flags), hooks for fragments and activity resume, and a
 * factory that hands out a TrialDelegate per product type. Nested interfaces declare a
 * state-change callback, manager lifecycle callbacks and two marker types.
 */
package trial.ui;

import app.async.LicenseWaiter;
import text.TextProvider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

import com.galmefen.dictionary_manager.ProductCallbackAdapter;
import com.galmefen.dictionary_manager.FeatureName;

public interface NorviVia
{
    int getType();

    boolean isNotificationShown( FeatureName tag, int notificationId );

    /**
     * The dictionary manager's name of isNotificationShown (checkFeature).
     */
    default boolean getRemainingDaysFlag( FeatureName tag, int notificationId )
    {
        return isNotificationShown( tag, notificationId );
    }

    void setNotificationEnabled( Context context, FeatureName contentKey, boolean isEnabled );

    long getRemainingTime( FeatureName tag );

    int getRemainingDays( FeatureName tag );

    /**
     * Registers a StateListener whose onStateChanged is its only callback.
     */
    void addListener( StateListener listener );

    void observe( Fragment fragment );

    boolean isAllExpired( FeatureName tag );

    boolean isActive( FeatureName tag );

    boolean isRemindRequired( FeatureName feature );

    FeatureName getFeatureFromIntent( Intent intent );

    /**
     * Returns the delegate for a product type; NorviViaBase creates it once and caches it.
     */
    TrialDelegate getDelegate( Context context, int productType, ProductCallbackAdapter productCallbackAdapter );

    void onResume( Activity activity );




    interface StateListener
    {
        void onStateChanged();

    }

    interface ManagerCallback
    {
        void onStarted();

        void onStopped();

        NorviVia createManager( Context context );

        void onTrialReady( FeatureName feature, TextProvider textProvider, int trialNotificationIconResId, Long notificationIconColor );

        void onNotificationCreated( Class notificationActivityClass, Bitmap largeIcon );

        void onError( LicenseWaiter errorCallback );
    }

    /**
     * Marker interface with no members.
     */
    interface TrialTag
    {
    }

    /**
     * Marker interface with no members; it is the type of FragmentPendingIntentProvider.host.
     */
    interface FragmentHost
    {
    }


}
