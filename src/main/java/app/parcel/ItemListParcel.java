/*
 * Parcelable that pairs an int count with a list of items. It is written in the tagged layout that
 * ItemListCreator reads back, with field 1 for the count and field 2 for the list.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import common.ParcelWriter;
import parcelling.BaseParcelable;

import java.util.List;

/** Parcelable holding an int value and a list of items. */
public final class ItemListParcel extends BaseParcelable {
  public static final Parcelable.Creator<ItemListParcel> CREATOR = new ItemListCreator();

  public final int count;

  public List items;

  public ItemListParcel(int count, List items) {
    this.count = count;
    this.items = items;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int position = ParcelWriter.writeHeader(dest, 20293);
    // Field 1 gets an explicit short header of size 4 before the raw int, which matches the
    // readInt for id 1 in ItemListCreator.
    ParcelWriter.writeHeaderShort(dest, 1, 4);
    dest.writeInt(count);
    ParcelWriter.writeParcelableList(dest, 2, items);
    ParcelWriter.completeHeader(dest, position);
  }
}
