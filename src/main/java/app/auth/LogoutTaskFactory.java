/*
 * Maps each EnvironmentConfig emitted upstream into a deferred logout Completable. The settings
 * manager, context and browser flag are fixed at construction and shared by every LogoutManager it
 * creates.
 */
package app.auth;

import android.content.Context;

import com.galmefen.settings_manager.SettingsManager;

import io.reactivex.functions.Function;
import io.reactivex.internal.operators.completable.CompletableCreate;

public final class LogoutTaskFactory implements Function {
    public final boolean useBrowser;
    public final Context context;
    public final SettingsManager settingsManager;

    public LogoutTaskFactory(SettingsManager settingsManager, Context context, boolean useBrowser) {
        this.settingsManager = settingsManager;
        this.context = context;
        this.useBrowser = useBrowser;
    }

    @Override
    public final Object apply(Object object) {
        // No logout work happens here; CompletableCreate calls LogoutManager.subscribe only when
        // something subscribes, and again on every new subscription.
        return new CompletableCreate(new LogoutManager((AuthSources.EnvironmentConfig) object, this.settingsManager, this.context, this.useBrowser));
    }
}
