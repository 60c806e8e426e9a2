package app.darkmode;

/**
 * The theme chosen in the settings. None stands for following the system theme; DarkThemeController
 * maps the ordinals Light and None to night mode off and Dark to night mode on.
 */
public enum ThemeMode {
    Light,
    Dark,
    None
}
