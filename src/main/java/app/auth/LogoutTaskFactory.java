package app.auth;

import android.content.Context;

import com.galmefen.settings_manager.SettingsManager;

public final class LogoutTaskFactory implements z4.c_2 {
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
        return new E4.a_2(new LogoutManager((AuthSources.EnvironmentConfig) object, this.settingsManager, this.context, this.useBrowser));
    }
}
