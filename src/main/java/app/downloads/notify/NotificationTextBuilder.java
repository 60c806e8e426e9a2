/*
 * Supplies the text and icon for download notifications. buildInfo snapshots a task into a
 * DownloadInfo holding its state, sizes and speed. getNotificationText maps the requested text
 * kind to an info type, then renders that snapshot and the dictionary metadata stored in the
 * request into a string through the context's resources. Icons are delegated to
 * NotificationIconMapper, which reads config through this builder.
 */
package app.downloads.notify;

import app.sources.SourceWrapper;

import downloads.DictionaryMeta;
import downloads.DownloadConfig;
import downloads.DownloadInfo;
import app.data.DataSourceHolder;

import app.async.DictionaryHolder;
import com.galmefen.dictionary_manager.DictionaryEntry;
import com.galmefen.dictionary_manager.BasicItem;
import com.galmefen.dictionary_manager.SoundItem;
import app.sorting.ItemSorter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;

import net.zendezo.DownloadRequest;
import net.zendezo.DownloadTask;
import net.zendezo.DownloadTextProvider;

import java.net.URL;
import java.util.HashMap;

public final class NotificationTextBuilder implements DownloadTextProvider {

  /**
   * Set from outside: getNotificationText reads its context and itemRef, and
   * NotificationIconMapper reads its registry.
   */
  public DownloadConfig config;

  /**
   * Builds a fresh snapshot on each call, so the speed reflects the current time.
   */
  public static DownloadInfo buildInfo(DownloadTask downloadtask) {
    DownloadConfig.State state;
    switch ( downloadtask.listener.ordinal()) {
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
    URL url = downloadtask.url;
    DownloadRequest request = downloadtask.request;
    HashMap<String, Object> hashmap = request.metadata;
    long downloaded = downloadtask.bytesDownloaded;
    long total = request.totalSize;
    // Bytes per second since the task started, counting only what this run fetched.
    long elapsed = System.currentTimeMillis() - downloadtask.startTime;
    // Zero or negative elapsed time gives speed 0 rather than dividing by zero. For example,
    // 600,000 bytes with a range start of 100,000 after 5,000 ms is 500,000 * 1000 / 5000 =
    // 100,000 B/s.
    long speed = elapsed > 0L ? (downloaded - downloadtask.rangeStart) * 1000L / elapsed : 0L;
    DownloadInfo info = new DownloadInfo(0);
    info.url = url;
    info.state = state;
    info.metadata = hashmap;
    info.downloadedBytes = downloaded;
    info.totalBytes = total;
    info.speed = speed;
    return info;
  }

  /**
   * The icon of the task's notification, as NotificationIconMapper picks it for its state.
   */
  public final int getNotificationIcon(DownloadTask downloadTask) {
    return new NotificationIconMapper(this).notificationIcon(downloadTask);
  }

  public final String getNotificationText(DownloadTask downloadTask,
      DownloadTextProvider.TextKind textKind) {
    DownloadConfig.InfoType infoType;
    // Ordinals outside 0 to 5 fall back to the title.
    switch (textKind.ordinal()) {
      case 5: // '\005'
        infoType = DownloadConfig.InfoType.SPEED;
        break;

      case 3: // '\003'
        infoType = DownloadConfig.InfoType.SIZE;
        break;

      case 0: // '\0'
        infoType = DownloadConfig.InfoType.TITLE;
        break;

      case 4: // '\004'
        infoType = DownloadConfig.InfoType.REMAINING;
        break;

      case 1: // '\001'
        infoType = DownloadConfig.InfoType.TEXT;
        break;

      case 2: // '\002'
        infoType = DownloadConfig.InfoType.SUB_TEXT;
        break;

      default:
        infoType = DownloadConfig.InfoType.TITLE;
        break;
    }

    DownloadInfo downloadinfo = buildInfo(downloadTask);
    Context context = config.context;
    if (context == null) {
      throw new IllegalStateException("Context must be initialized at this stage.");
    }

    DataSourceHolder itemRef = config.itemRef;
    Resources resources = context.getResources();
    // The cast throws ClassCastException if itemRef is not a DictionaryHolder, and the getClass
    // call throws NullPointerException if it is null.
    DictionaryHolder carrier = (DictionaryHolder) itemRef;
    carrier.getClass();
    Class<DictionaryMeta> dictionaryMetaClass = DictionaryMeta.class;
    HashMap<String, Object> hashMap = downloadinfo.metadata;
    // Class.cast returns null for a missing key and throws ClassCastException for a value of
    // another type; the request metadata must carry both the dictionary and its component.
    Object metaObject = dictionaryMetaClass.cast(hashMap.get("META_DICTIONARY"));
    DictionaryMeta dictionaryMeta = (DictionaryMeta) metaObject;
    Class<DictionaryEntry> baseItemClass = DictionaryEntry.class;
    Object itemObject = baseItemClass.cast(hashMap.get("META_DICTIONARY_COMPONENT"));
    DictionaryEntry baseItem = (DictionaryEntry) itemObject;
    ItemSorter itemSorter = carrier.dataSource;
    // Branches run on the info type's ordinal: 1 describes the dictionary item, 2 has no text, 0
    // titles by state, 3 shows sizes, 4 the time left and 5 the speed.
    switch (infoType.ordinal()) {
      case 1: // '\001'
        // Kind 0 uses the dictionary description with its HTML reduced to plain text.
        switch (baseItem.kind.ordinal()) {
          case 0: // '\0'
            String descriptionText = Html.fromHtml(dictionaryMeta.description.getHtml()).toString();
            return descriptionText;

          case 3: // SOUND
          case 2: // '\002'
            // Only a SoundItem gets the resource text filled with its audio URL and upper-cased;
            // other items of kinds 2 and 3 drop into the branch below.
            if (baseItem instanceof SoundItem) {
              String audioUrl = ((SoundItem) baseItem).audioUrl;
              String soundText = resources.getString(2131820686, audioUrl).toUpperCase();
              return soundText;
            }
            // other items fall through to the basic item check

          case 4: // PICT
          case 1: // '\001'
            // Items that are not BasicItem show the plain description; a BasicItem shows a fixed
            // resource string.
            if (!(baseItem instanceof BasicItem)) {
              String plainText = Html.fromHtml(dictionaryMeta.description.getHtml()).toString();
              return plainText;
            }

            String basicText = resources.getString(2131820684);
            return basicText;

          default:
            throw new IllegalArgumentException();
        }

      case 2: // '\002'
        return null;

      case 0: // '\0'
        // State ordinals 0 and 1 share one title, 2 has its own, and every other state uses the
        // generic title below.
        switch (downloadinfo.state.ordinal()) {
          case 0: // '\0'
          case 1: // '\001'
            int resId = 2131820662;
            return resources.getString(resId);

          case 2: // '\002'
            return resources.getString(2131820661);
        }
        String title = resources.getString(2131820657);
        return title;

      case 3: // '\003'
        long downloadedBytes = downloadinfo.downloadedBytes;
        long totalBytes = downloadinfo.totalBytes;
        // Throws NullPointerException when the holder has no dataSource, before any formatting.
        itemSorter.getClass();
        // Formats the downloaded and total sizes into one resource string with two arguments.
        return resources.getString(2131820660, SourceWrapper.formatSize(downloadedBytes), SourceWrapper.formatSize(totalBytes));

      case 4: // '\004'
        // Bytes left times 1000 over bytes per second gives milliseconds, e.g. 5,000,000 left at
        // 100,000 B/s is 50,000 ms, shown as "50s". A speed of 0 gives no text.
        long remainingBytes = downloadinfo.totalBytes - downloadinfo.downloadedBytes;
        long scaledBytes = 1000L * remainingBytes;
        long bytesPerSecond = downloadinfo.speed;
        if (bytesPerSecond == 0L) {
          return null;
        }
        long remainingMillis = scaledBytes / bytesPerSecond;
        itemSorter.getClass();
        Object remainingText;
        // Each unit rounds to nearest by adding half a unit before dividing: 5,400,000 ms is
        // (5,400,000 + 1,800,000) / 3,600,000 = 2, so "2h".
        if (remainingMillis >= 3600000L) {
          StringBuilder hours;
          int round;
          hours = new StringBuilder();
          round = (int) ((remainingMillis + 1800000L) / 3600000L);
          hours.append(round);
          hours.append("h");
          remainingText = hours.toString();
        } else if (remainingMillis >= 60000L) {
          StringBuilder minutes;
          int round;
          minutes = new StringBuilder();
          // For example, 89,999 ms gives (89,999 + 30,000) / 60,000 = 1, so "1m".
          round = (int) ((remainingMillis + 30000L) / 60000L);
          minutes.append(round);
          minutes.append("m");
          remainingText = minutes.toString();
        } else {
          StringBuilder seconds;
          int round;
          seconds = new StringBuilder();
          round = (int) ((remainingMillis + 500L) / 1000L);
          seconds.append(round);
          seconds.append("s");
          remainingText = seconds.toString();
        }
        // The formatted duration is the only argument of the remaining-time resource string.
        String remainingString = resources.getString(2131820658, remainingText);
        return remainingString;

      case 5: // '\005'
        long currentSpeed = downloadinfo.speed;
        itemSorter.getClass();
        StringBuilder speedBuilder = new StringBuilder();
        // Speed is in bytes per second, so the size formatter's output gets a "/s" suffix.
        speedBuilder.append(SourceWrapper.formatSize(currentSpeed));
        speedBuilder.append("/s");
        String speedText = speedBuilder.toString();
        return speedText;

      default:
        throw new IllegalArgumentException();
    }
  }
}
