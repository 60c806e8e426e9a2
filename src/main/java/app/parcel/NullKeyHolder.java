/*
 * Options value whose only state is the key field, and that field is always null. Every instance
 * therefore equals every other and all share one hash code; EMPTY is a shared instance.
 */
package app.parcel;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

/**
 * Options value holding a nullable string; instances are compared by that string.
 */
public final class NullKeyHolder implements Api.ApiOptions.NotRequiredOptions, Api.ApiOptions {

  public static final NullKeyHolder EMPTY = new NullKeyHolder();

  public final String key = null;

  @Override
  public boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof NullKeyHolder)) {
      return false;
    }
    NullKeyHolder that = (NullKeyHolder) other;
    return Objects.equal(this.key, that.key);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {key});
  }
}
