/*
 * Rebuilds an ItemListParcel from a parcel written as a tagged object. It reads the object header
 * to find the end position, then loops over the fields: field 1 is the count, field 2 is a typed
 * list of ComponentRequiredDialog, and any other field id is skipped.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import parcelling.ParcelReader;

import java.util.ArrayList;

/** Creator for {@link ItemListParcel}. */
public final class ItemListCreator implements Parcelable.Creator {
  @Override
  public ItemListParcel createFromParcel(Parcel parcel) {
    int end = ParcelReader.readObjectHeader(parcel);
    int count = 0;
    ArrayList items = null;
    while (parcel.dataPosition() < end) {
      int header = parcel.readInt();
      // The switch uses only the low 16 bits of the header, taken by the char cast, as the field
      // id; the full header is still passed to the reader calls.
      switch ((char) header) {
        case 1:
          count = ParcelReader.readInt(parcel, header);
          break;
        case 2:
          items = ParcelReader.readTypedList(parcel, header, ComponentRequiredDialog.CREATOR);
          break;
        default:
          ParcelReader.skipField(parcel, header);
      }
    }
    // Fields absent from the parcel keep their defaults, a count of 0 and a null list.
    ParcelReader.ensureAtEnd(parcel, end);
    return new ItemListParcel(count, items);
  }

  @Override
  public ItemListParcel[] newArray(int size) {
    return new ItemListParcel[size];
  }
}
