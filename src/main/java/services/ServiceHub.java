package services;

import android.content.Context;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import com.galmefen.license_manager_api.LicenseManager;

import java.lang.ref.WeakReference;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The services the main activity starts and joins when it is created: the licence manager's
 * feature update, and the activity results its sources wait for, which need a live activity to
 * be started from. current stays null until the start-up wiring sets it.
 */
public final class ServiceHub {
    public static ServiceHub current;

    public final Context context;
    public final LicenseManager licenseManager;
    public final CompositeDisposable subscriptions = new CompositeDisposable();

    public ServiceHub(Context context, LicenseManager licenseManager) {
        this.context = context;
        this.licenseManager = licenseManager;
    }

    public static ServiceHub get() {
        return current;
    }

    /**
     * Asks every licence source again for the features.
     */
    public void start() {
        licenseManager.update(context);
    }

    /**
     * Starts the activities the licence sources ask for from the given activity, which replaces
     * the one registered before. The activity is held weakly.
     */
    public void register(FragmentActivity activity) {
        subscriptions.clear();
        WeakReference<FragmentActivity> activityRef = new WeakReference<>(activity);
        for (Observable<Pair<Integer, android.content.Intent>> results : licenseManager.getActivityResults()) {
            subscriptions.add(results.subscribe(pair -> {
                FragmentActivity host = activityRef.get();
                if (host != null) {
                    host.startActivityForResult(pair.second, pair.first);
                }
            }));
        }
    }
}
