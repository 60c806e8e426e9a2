/*
 * Picks a system status-bar icon for a download task. It first turns the task's listener ordinal
 * into a DownloadConfig state, the same mapping buildInfo uses, and then turns that state's
 * ordinal into a drawable.
 */
package app.downloads.notify;

import app.registry.ContextHolder;

import downloads.DownloadConfig;

import net.zendezo.DownloadTask;

public final class NotificationIconMapper {
  public final NotificationTextBuilder owner;

  public NotificationIconMapper(NotificationTextBuilder textBuilder) {
    this.owner = textBuilder;
  }

  public final int notificationIcon(DownloadTask task) {
    DownloadConfig.State state;
    switch (task.listener.ordinal()) {
      case 0: // '\0'
        state = DownloadConfig.State.CONNECTING;
        break;

      case 1: // '\001'
        state = DownloadConfig.State.DOWNLOADING;
        break;

      case 4: // '\004'
        state = DownloadConfig.State.SUCCESSFULL;
        break;

      case 2: // '\002'
      case 3: // '\003'
      default:
        state = DownloadConfig.State.DEFAULT;
        break;
    }
    // fails fast when the registry is missing or of the wrong type
    ((ContextHolder) owner.config.registry).getClass();
    int icon;
    // State ordinals 0 and 1 share the download icon, 2 gets the done icon, and any other state
    // gets the warning icon.
    switch (state.ordinal()) {
      case 0: // '\0'
      case 1: // '\001'
        icon = android.R.drawable.stat_sys_download;
        break;

      case 2: // '\002'
        icon = android.R.drawable.stat_sys_download_done;
        break;

      default:
        icon = android.R.drawable.stat_sys_warning;
        break;
    }
    return icon;
  }
}
