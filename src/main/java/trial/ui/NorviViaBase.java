/*
 * Holds the state shared by the trial UI: a FeatureStateTracker over the union of timed and
 * licensed feature keys, per-feature notification settings, a state listener registry and a cache
 * of delegates per product type. Query methods scan tracker.cachedStates, a map from integer keys
 * to per-feature state maps, and combine the TrialItem of each entry. A feature therefore counts
 * as active when any entry has an active item, and as all expired only when no entry has a
 * non-expired one. Subclasses supply createDelegate, which getDelegate calls lazily under a lock.
 */
package trial.ui;

import androidx.loader.app.LoaderManager;
import app.trial2.TrialResetter;
import app.trial4.TrialItem;
import app.trial4.TrialType;
import app.util.IntentFlags;
import app.value.ValueHolder;

import trial.core.TrialFeatureCore;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import com.torvibex.tcplugins_ntfs_ro.trial.notification.TrialNotificationService;
import com.galmefen.dictionary_manager.ProductCallbackAdapter;
import com.galmefen.dictionary_manager.FeatureName;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public abstract class NorviViaBase implements NorviVia, TrialFeatureCore.Owner<FeatureName>
{

    /**
     * Its value is used as a TreeMap from feature to Boolean by setNotificationEnabled.
     */
    public final ValueHolder preferences = new ValueHolder( 3 );
    public final FeatureStateTracker trialStore;
    public final ListenerRegistry listeners = new ListenerRegistry();
    /**
     * Delegates keyed by product type, read and written only inside synchronized (this) in
     * getDelegate.
     */
    public final SparseArray<TrialDelegate> delegates = new SparseArray<TrialDelegate>();

    public NorviViaBase( Map<FeatureName, TimedFeature> features, Map<FeatureName, Object> licensedFeatures )
    {
        // The order is timed features first, then licensed ones; isRemindRequired scans
        // featureLists in this order.
        List<Map<FeatureName, ?>> featureLists = Arrays.asList( features, licensedFeatures );

        Collection<FeatureName> keys = features.keySet();

        // The TreeSet sorts the keys and drops duplicates, so a feature present in both maps
        // appears once; FeatureName must therefore be Comparable.
        TreeSet<FeatureName> allFeatures = new TreeSet<>( licensedFeatures.keySet() );
        allFeatures.addAll( keys );
        this.trialStore = new FeatureStateTracker( allFeatures, featureLists, this.listeners );
    }

    @Override
    public final long getRemainingTime( FeatureName feature )
    {
        FeatureStateTracker tracker = this.trialStore;
        // Returns the largest getEndTimeMillis value, not a duration. For example, active items
        // ending at 1000 and 5000 give 5000. Inactive items are skipped, and 0 means no active
        // trial.
        long remaining = 0L;
        // latest end time among the active trials of the feature
        for ( Integer key : tracker.cachedStates.keySet() )
        {
            Map<FeatureName, FeatureStateTracker.FeatureState> states = tracker.cachedStates.get( key );
            FeatureStateTracker.FeatureState state;
            TrialItem<FeatureName> item = null;
            if ( states != null && ( state = states.get( feature ) ) != null )
            {
                item = state.feature;
            }

            if ( item != null && item.isActive() )
            {
                long endTime = item.getEndTimeMillis();
                if ( endTime > remaining )
                {
                    remaining = endTime;
                }
            }
        }
        return remaining;
    }

    @Override
    public final void setNotificationEnabled( Context context, FeatureName contentKey, boolean isEnabled )
    {
        ValueHolder vh = this.preferences;
        Boolean enabled = isEnabled;
        // A missing entry reads as null and never equals the Boolean, so the first call for a
        // feature always stores the value and resets notifications; repeating the stored value
        // does nothing.
        if ( !enabled.equals( (Boolean) ((TreeMap) vh.value).get( contentKey ) ) )
        {
            ((TreeMap) vh.value).put( contentKey, enabled );
            // An enabled (licensed) feature has its trial notification cancelled for good; a
            // disabled one gets the notifications of its active trials scheduled.
            synchronized ( TrialResetter.class )
            {
                if ( isEnabled )
                {
                    TrialResetter.resetTrialNotification( context, contentKey );
                }
                else
                {
                    TrialResetter.resetFeatureNotifications( context, contentKey );
                }
            }
        }
    }


    @Override
    public final int getType()
    {
        // Always 1 for this implementation.
        return 1;
    }


    public abstract DefaultTrialDelegate createDelegate( Context context, int productType, ProductCallbackAdapter productCallbackAdapter );

    @Override
    public final TrialDelegate getDelegate( Context context, int productType, ProductCallbackAdapter productCallbackAdapter )
    {
        TrialDelegate delegate;
        // Holding the lock makes lookup and creation atomic, so concurrent callers get one
        // delegate per product type. A null result is not cached, so the next call tries
        // createDelegate again.
        synchronized ( this )
        {
            delegate = this.delegates.get( productType );
            if ( delegate == null )
            {
                delegate = createDelegate( context, productType, productCallbackAdapter );
                if ( delegate != null )
                {
                    this.delegates.put( productType, delegate );
                }
            }
        }

        return delegate;
    }

    @Override
    public final void onResume( Activity activity )
    {
        // The static flag is cleared before the server check, so each time it is set the check
        // runs once, on the first resume.
        if ( TrialUpdateChecker.updatesEnabled )
        {
            TrialUpdateChecker.updatesEnabled = false;
            Context appContext = activity.getApplicationContext();
            TrialUpdateChecker.checkAndUpdateServer( appContext );
        }
    }

    @Override
    public final void addListener( StateListener listener )
    {
        // The listener is added while holding both this object's monitor and the registry's
        // monitor.
        synchronized ( this )
        {
            ListenerRegistry registry = this.listeners;
            synchronized ( registry )
            {
                registry.listeners.add( listener );
            }
        }
    }

    public static final class FragmentPendingIntentProvider implements TrialFeatureCore.PendingIntentProvider
    {
        public final NorviVia.FragmentHost host;

        /**
         * The adapter is stored as a FragmentHost, so the ProductCallbackAdapter passed in has to
         * be one.
         */
        public FragmentPendingIntentProvider( ProductCallbackAdapter host )
        {
            this.host = host;
        }

        public final PendingIntent createPendingIntent( int requestCode, Fragment f )
        {
            // A PendingIntent is made only for a fragment with a tag and an attached activity;
            // otherwise null is returned, which makes startTrial return early.
            if ( f.getTag() != null )
            {
                Intent intent = new Intent();
                intent.putExtra( "com.galmefen.dictionary_manager_ui.FRAGMENT_INTENT_MARKER", 0 );
                intent.putExtra( "com.galmefen.dictionary_manager_ui.FRAGMENT_TAG", f.getTag() );
                Activity activity = f.getActivity();
                if ( activity != null )
                {
                    // createPendingResult delivers the sent intent back to the activity's
                    // onActivityResult with this requestCode; the intent carries the marker extra
                    // and the fragment tag.
                    return activity.createPendingResult( requestCode, intent, 0x8000000 | IntentFlags.mutabilityFlag );
                }
            }
            return null;
        }
    }

    @Override
    public final FeatureName getFeatureFromIntent( Intent intent )
    {
        String prefix = TrialNotificationService.actionPrefix;
        FeatureName feature = null;
        if ( intent != null )
        {
            String action = intent.getAction();
            if ( action != null && action.startsWith( prefix ) )
            {
                // The action must be the prefix, one separator character that is not checked, then
                // the feature's toString. For example, prefix plus "xfoo" looks up "foo". A
                // remainder of one character or less yields null.
                String tag = action.substring( prefix.length() );
                int tagLength = tag.length();
                if ( tagLength > 1 )
                {
                    tag = tag.substring( 1 );
                    FeatureStateTracker tracker = this.trialStore;
                    // Returns the first tracked feature whose toString equals the tag; if none
                    // matches, null is returned.
                    for ( FeatureName item : tracker.features )
                    {
                        if ( item != null && tag.equals( item.toString() ) )
                        {
                            return item;
                        }
                    }
                }
            }
        }

        return feature;
    }

    @Override
    public final void observe( Fragment fragment )
    {
        LoaderManager registry = LoaderManager.getInstance( fragment );
        FragmentTrialFeature feature = new FragmentTrialFeature( trialStore, fragment );
        List<TrialType> types = TrialType.getTypesForClass( FeatureName.class );
        for ( TrialType type : types )
        {
            // Each trial type's version is the loader id; initLoader reuses an existing loader
            // with that id instead of creating a second one.
            registry.initLoader( type.version, null, feature );
        }

    }

    @Override
    public final boolean isAllExpired( FeatureName feature )
    {
        FeatureStateTracker tracker = this.trialStore;
        // Starts true, so a feature with no cached entries counts as all expired.
        boolean ended = true;

        for ( Map<FeatureName, FeatureStateTracker.FeatureState> states : tracker.cachedStates.values() )
        {
            FeatureStateTracker.FeatureState stored = states.get( feature );
            if ( stored != null )
            {
                TrialItem item = stored.feature;
                if ( item != null && !item.isExpired() )
                {
                    ended = false;
                    break;
                }
            }
        }
        return ended;
    }

    @Override
    public final boolean isRemindRequired( FeatureName feature )
    {
        FeatureStateTracker store = trialStore;
        int remindMinutes = 0;
        boolean trialFound = false;
        
        // find a trial with a time range
        for ( Map<FeatureName, FeatureStateTracker.FeatureState> items : store.cachedStates.values() )
        {
            FeatureStateTracker.FeatureState val = items.get( feature );
            if (val == null) {
                continue;
            }
                
            TrialItem trial = val.feature;
            if ( trial != null )
            {
                // The duration is truncated to whole minutes. For example, 90,000 ms gives 1, and
                // anything under 60,000 ms gives 0, which is skipped.
                int stored = trial.hasTimeRange() ? (int)((trial.getEndTimeMillis() - trial.getStartTimeMillis()) / 1_000 / 60) : 0;
                if ( stored > 0 )
                {
                    remindMinutes = trial.hasTimeRange() ? (int)((trial.getEndTimeMillis() - trial.getStartTimeMillis()) / 1_000 / 60) : 0;
                    trialFound = true;
                    break;
                }
                
            }
        }

        // otherwise take the shortest configured period
        if ( !trialFound )
        {
            for ( Map map : store.featureLists )
            {
                if ( map.get( feature ) != null )
                {
                    // Each configured value for the feature is cast to IdentifiedFeature, and its
                    // id is taken as minutes; the smallest across the lists wins.
                    int minutes = ( (IdentifiedFeature) map.get( feature ) ).id;
                    if ( remindMinutes == 0 || remindMinutes > minutes )
                    {
                        remindMinutes = minutes;
                    }
                }
            }
        }
        
        // remind only when an item without time range exists and no timed trial is active
        if ( remindMinutes > 0 )
        {
            boolean untimedFound = false;
            boolean noActive = true;
            for ( Map<FeatureName, FeatureStateTracker.FeatureState> items : store.cachedStates.values() )
            {
                FeatureStateTracker.FeatureState val = items.get( feature );
                if (val == null) {
                    continue;
                } 

                TrialItem trial = val.feature;
                if ( trial != null )
                {
                    if ( trial.hasTimeRange() )
                    {
                        if ( trial.isActive() )
                        {
                            noActive = false;
                        }
                    }
                    else
                    {
                        untimedFound = true;
                    }
                }
            }
        
            return untimedFound && noActive;
        }
        
        return false;
    }

    @Override
    public final boolean isActive( FeatureName feature )
    {
        FeatureStateTracker tracker = trialStore;
        boolean trialActive = false;
        
        for ( Map<FeatureName, FeatureStateTracker.FeatureState> items : tracker.cachedStates.values() )
        {
            FeatureStateTracker.FeatureState state = items.get( feature );
            if ( state != null )
            {
                TrialItem stored = state.feature;
                if ( stored != null )
                {
                    // The scan stops at the first active item; the result is false when no entry
                    // exists.
                    trialActive = stored.isActive();
                }
            }
        
            if ( trialActive )
            {
                break; 
            }
        }

        return trialActive;
    }

}
