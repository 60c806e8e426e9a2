/*
 * Rebuilds a SignInConfiguration from a parcel in SafeParcelable layout, where each field carries
 * a header with its id and size. createFromParcel reads fields up to the object's end offset. It
 * keeps field 2 as a string and field 5 as GoogleSignInOptions; absent fields stay null, and a
 * repeated field keeps its last value.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInConfigurationCreator implements
    Parcelable.Creator<SignInConfiguration> {

  public SignInConfigurationCreator() {
  }

  @Override
  public SignInConfiguration createFromParcel(Parcel parcel) {
    String str = null;
    int end = SafeParcelReader.validateObjectHeader(parcel);
    GoogleSignInOptions googlesigninoptions = null;
    while (parcel.dataPosition() < end) {
      int header = parcel.readInt();
      // the field id is held in the low 16 bits of the header
      switch ((char)header) {
      case 2: // '\002'
        str = SafeParcelReader.createString(parcel, header);
        break;

      case 5: // '\005'
        googlesigninoptions = SafeParcelReader.createParcelable(parcel, header, GoogleSignInOptions.CREATOR);
        break;

      default:
        // Unknown ids are skipped by their encoded size, so extra fields don't stop the read.
        SafeParcelReader.skipUnknownField(parcel, header);
        break;
      }
    }
    // Throws if the read position doesn't land exactly on the end offset.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new SignInConfiguration(str, googlesigninoptions);
  }

  @Override
  public SignInConfiguration[] newArray(int i) {
    return new SignInConfiguration[i];
  }
}
