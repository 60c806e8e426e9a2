package services;

import android.content.Context;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import com.galmefen.license_manager_api.LicenseManager;

import java.lang.ref.WeakReference;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import timber.log.Timber;

/**
 * The services the main activity starts and joins when it is created: the licence manager's
 * feature update, and the results of its sources' purchase flows, which it processes. current
 * stays null until the start-up wiring sets it.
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
     * Hands the results of the licence sources' purchase flows (a result code and its data, as an
     * activity result carries them) to the licence manager on the main thread, for as long as the
     * given activity, which replaces the one registered before, is alive. It is held weakly.
     */
    public void register(FragmentActivity activity) {
        subscriptions.clear();
        WeakReference<FragmentActivity> activityRef = new WeakReference<>(activity);
        for (Observable<Pair<Integer, android.content.Intent>> results : licenseManager.getActivityResults()) {
            subscriptions.add(results.observeOn(AndroidSchedulers.mainThread()).subscribe(pair -> {
                if (activityRef.get() != null) {
                    try {
                        licenseManager.processActivityResult(0, pair.first, pair.second);
                    } catch (Exception e) {
                        // a failed or refused purchase: the manager has dropped its pending one
                        Timber.w(e, "purchase result");
                    }
                }
            }));
        }
    }
}
