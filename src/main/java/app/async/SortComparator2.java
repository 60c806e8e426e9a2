/*
 * One comparator whose constructor argument picks the ordering: 0 compares prices by amount, 1
 * ranks dictionaries by state and then title, 2 orders byte arrays, and any other value compares
 * pairs by their Long first element. Arguments must be of the type the chosen kind casts to, or a
 * ClassCastException follows.
 */
package app.async;

import android.util.Pair;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryDetailsFragment;
import com.galmefen.dictionary_manager.Price;

import java.text.SimpleDateFormat;
import java.util.Comparator;

public final class SortComparator2 implements Comparator {

    public final int sortKind;

    public SortComparator2(int i) {
        this.sortKind = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int i = sortKind;
        if (i == 0) {
            Price price = (Price) obj;
            Price price2 = (Price) obj2;
            SimpleDateFormat simpleDateFormat = DictionaryDetailsFragment.dateFormat;
            // The difference of the amounts is cast to int and returned directly.
            return (int) (price.amount - price2.amount);
        } else if (i == 1) {
            Dictionary dictionary = (Dictionary) obj;
            Dictionary dictionary2 = (Dictionary) obj2;
            // An active dictionary comes before one that is neither active nor in trial.
            if (dictionary.state.isActive() && !dictionary2.state.isActive() && !dictionary2.state.equals(Dictionary.State.IN_TRIAL)) {
                return -1;
            }
            if (!dictionary.state.equals(Dictionary.State.IN_TRIAL) || dictionary2.state.equals(Dictionary.State.IN_TRIAL)) {
                // When both dictionaries share the same active and trial flags, their titles
                // decide, ignoring case. Otherwise 1 is returned, placing the first after the
                // second.
                return (dictionary.state.isActive() != dictionary2.state.isActive() || dictionary.state.equals(Dictionary.State.IN_TRIAL) != dictionary2.state.equals(Dictionary.State.IN_TRIAL)) ? 1 : dictionary.title.getText().compareToIgnoreCase(dictionary2.title.getText());
            }
            // Reached only when the first is in trial and the second is not, so the first is
            // ranked before it.
            return -1;
        } else if (i == 2) {
            // Byte-wise comparison; a shorter array with an equal prefix sorts first
            byte[] bytes = (byte[]) obj;
            byte[] bytes2 = (byte[]) obj2;
            if (bytes == bytes2) {
                return 0;
            }
            // Null sorts before any non-null array.
            if (bytes == null) {
                return -1;
            }
            if (bytes2 == null) {
                return 1;
            }
            for (int j = 0; j < Math.min(bytes.length, bytes2.length); j++) {
                byte b = bytes[j];
                byte b2 = bytes2[j];
                if (b != b2) {
                    // Bytes compare as signed values, so 0x80 (-128) sorts before 0x01.
                    return b - b2;
                }
            }
            return bytes.length - bytes2.length;
        } else {
            Pair pair = (Pair) obj;
            Pair pair2 = (Pair) obj2;
            // Only the sign of the long difference is returned, as -1, 0 or 1, so no long is
            // narrowed to int.
            long diff = ((Long) pair.first).longValue() - ((Long) pair2.first).longValue();
            if (diff > 0) {
                return 1;
            }
            if (diff < 0) {
                return -1;
            }
            return 0;
        }
    }
}
