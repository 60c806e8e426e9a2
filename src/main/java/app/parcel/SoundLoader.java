package app.parcel;

import android.content.Context;
import android.util.SparseIntArray;

import availability.AvailabilityChecker;

import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

import service.ServiceApi;

/** Caches the results of an {@link AvailabilityChecker} per version code of a client. */
public final class SoundLoader {

  /**
   * Maps a required version code to its check result; -1 is reserved as the "not cached" marker
   * passed to get().
   */
  public final SparseIntArray streamIds = new SparseIntArray();
  public final AvailabilityChecker soundPool;

  public SoundLoader(AvailabilityChecker soundPool) {
    Preconditions.checkNotNull(soundPool);
    this.soundPool = soundPool;
  }

  /**
   * Returns <code>0</code> if the client needs no check. Otherwise returns the cached result for the client's
   * version code; without a cached result it returns <code>0</code> if a higher code already has result
   * <code>0</code>, else asks the checker. The result is cached.
   */
  @ResultIgnorabilityUnspecified
  public int loadSound(Context context, ServiceApi.Client sound) {
    Preconditions.checkNotNull(context);
    Preconditions.checkNotNull(sound);
    if (!sound.requiresAvailabilityCheck()) {
      return 0;
    }
    int soundResource = sound.getRequiredVersion();
    int streamId = streamIds.get(soundResource, -1);
    if (streamId == -1) {
      int oldSoundResource = -1;
      for (int i = 0; i < streamIds.size(); i++) {
        int soundRes = streamIds.keyAt(i);
        // A 0 already cached for any higher version is reused as 0 here without asking the
        // checker; e.g. 0 cached for 12000 answers a request for 11000.
        if (soundRes > soundResource && streamIds.get(soundRes) == 0) {
          oldSoundResource = 0;
          break;
        }
      }
      if (oldSoundResource == -1) {
        streamId = soundPool.checkAvailability(context, soundResource);
      } else {
        streamId = oldSoundResource;
      }
      // Every result is cached, including one copied from a higher version, so the checker runs at
      // most once per version code.
      streamIds.put(soundResource, streamId);
    }
    return streamId;
  }
}
