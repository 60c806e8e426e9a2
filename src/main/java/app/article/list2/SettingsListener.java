package app.article.list2;

/**
 * Model callback; the presenter rechecks the loading state and menu flags.
 */
public interface SettingsListener extends HistoryModel.ModelCallback {
  void onSettingsChanged();
}
