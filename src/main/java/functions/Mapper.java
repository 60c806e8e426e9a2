package functions;

import java.util.ArrayList;
import java.util.List;

import dictionary.files.DictionaryFileStore;
import io.reactivex.functions.Function;
import storage.StorageVolume;

/**
 * The mappings of the dictionary manager's streams, picked by kind. Kind 3 turns the list of
 * dictionary file stores into the list of their volumes, in the same order.
 */
public final class Mapper implements Function<Object, Object> {
    public final int kind;

    public Mapper(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        switch (kind) {
            case 3: {
                List<StorageVolume> volumes = new ArrayList<>();
                for (DictionaryFileStore store : (List<DictionaryFileStore>) value) {
                    volumes.add(store.getDictionary());
                }
                return volumes;
            }
            default:
                throw new IllegalArgumentException("Unknown mapping " + kind);
        }
    }
}
