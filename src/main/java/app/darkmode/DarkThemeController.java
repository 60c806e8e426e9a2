/*
 * Turns application settings into a stream of theme modes and applies the current mode to
 * AppCompat's night mode and to WebViews. The constructor seeds the BehaviorSubject from the
 * manager's current settings before registering for changes, then on API 29 and up sets the
 * default night mode from that state. applyToWebView reads the subject's latest value, so it
 * expects one to be present.
 */
package app.darkmode;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.galmefen.settings_manager.ApplicationSettings;
import com.galmefen.settings_manager.ApplicationSettingsListener;
import com.galmefen.settings_manager.BaseSettingsManager;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public final class DarkThemeController implements ThemeManager, ApplicationSettingsListener {

  public final Context context;
  public final BehaviorSubject<ThemeMode> themeSubject = BehaviorSubject.create();
  /**
   * Mirrors the settings' follows-system flag; onSettingsChanged compares against it to spot a
   * change.
   */
  public boolean isDark;

  public DarkThemeController(Context context, BaseSettingsManager basesettingsmanager) {
    this.context = context;
    // Seeding first lets the night-mode choice below read the subject; without a manager the
    // subject stays empty and the current default night mode is set again.
    if (basesettingsmanager != null) {
      onSettingsChanged(basesettingsmanager.getSettings());
      basesettingsmanager.registerListener(this);
    }
    if (Build.VERSION.SDK_INT >= 29) {
      int ordinalMax;
      if (isDark) {
        // -1 is AppCompat's follow-system mode; otherwise theme ordinals 0 and 2 give 1, forced
        // light, and ordinal 1 gives 2, forced dark.
        ordinalMax = -1;
      } else {
        ThemeMode thememode1 = themeSubject.getValue();
        if(thememode1 == null) {
          ordinalMax = AppCompatDelegate.getDefaultNightMode();
        } else {
          switch (thememode1.ordinal()) {
            case 0: // '\0'
            case 2: // '\002'
              ordinalMax = 1;
              break;

            case 1: // '\001'
              ordinalMax = 2;
              break;

            default:
              throw new IllegalArgumentException("Invalid theme");
          }
        }
      }
      AppCompatDelegate.setDefaultNightMode(ordinalMax);
    }
  }

  @Override
  public final Observable<ThemeMode> getTheme() {
    return themeSubject;
  }

  public final void applyToWebView(WebView webview) {
    if (Build.VERSION.SDK_INT >= 29 && webview != null) {
      ThemeMode thememode = themeSubject.getValue();
      int forceDarkMode = -1;
      switch (thememode.ordinal()) {
        case 0: // '\0'
          forceDarkMode = 0;
          break;

        case 1: // '\001'
          forceDarkMode = 2;
          break;

        case 2: // '\002'
          // 0x30 masks the night bits of uiMode and 32 means night, so ordinal 2 tracks the
          // system: force-dark on (2) at night, off (0) otherwise.
          if ((0x30 & context.getApplicationContext().getResources().getConfiguration().uiMode) ==  32) {
            forceDarkMode = 2;
            break;
          }
          forceDarkMode = 0;
          break;
      }

      if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
        // Strategy 2 prefers the page's own dark theme over darkening by the WebView.
        WebSettingsCompat.setForceDarkStrategy(webview.getSettings(), 2);
      }
      if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
        WebSettingsCompat.setForceDark(webview.getSettings(), forceDarkMode);
      }
    }
  }

  @Override
  public final void onSettingsChanged(ApplicationSettings applicationsettings) {
    boolean flag = applicationsettings.followsSystem();
    ThemeMode thememode = applicationsettings.getTheme();
    if (!thememode.equals(themeSubject.getValue()) && !flag)
      themeSubject.onNext(thememode);
    // A flip of the flag always emits: None when turning on, else the chosen theme. For example,
    // first settings with followsSystem true set isDark and emit None.
    if (flag != isDark) {
      isDark = flag;
      BehaviorSubject<ThemeMode> subject = themeSubject;
      ThemeMode thememode1;
      if (flag)
        thememode1 = ThemeMode.None;
      else
        thememode1 = thememode;
      subject.onNext(thememode1);
    }
  }
}
