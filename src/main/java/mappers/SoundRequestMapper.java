package mappers;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.native_engine.data.SoundData;
import com.galmefen.native_engine.data.SoundFormat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import okhttp3.ResponseBody;

/**
 * The online sound service's mapping steps; kind picks the step. Kind 3 turns the downloaded sound
 * file (a RIFF/WAVE file of 16-bit mono PCM) into the SoundData the player plays.
 */
public final class SoundRequestMapper implements Function<Object, Object> {
    public final int kind;
    public final Object target;
    public final Dictionary.DictionaryId dictionaryId;

    public SoundRequestMapper(int kind, Object target, Dictionary.DictionaryId dictionaryId) {
        this.kind = kind;
        this.target = target;
        this.dictionaryId = dictionaryId;
    }

    @Override
    public Object apply(Object value) throws Exception {
        if (kind != 3) {
            throw new IllegalStateException("unknown mapper " + kind);
        }
        try (ResponseBody body = ((Single<ResponseBody>) value).blockingGet()) {
            ByteBuffer file = ByteBuffer.wrap(body.bytes()).order(ByteOrder.LITTLE_ENDIAN);
            int rate = 0;
            // Chunks follow the 12-byte RIFF header: a 4-byte id, a 4-byte size, then the data.
            for (int at = 12; at + 8 <= file.limit(); at += 8 + ((file.getInt(at + 4) + 1) & ~1)) {
                String id = new String(file.array(), at, 4, "US-ASCII");
                if (id.equals("fmt ")) {
                    rate = file.getInt(at + 12);
                } else if (id.equals("data")) {
                    byte[] pcm = Arrays.copyOfRange(file.array(), at + 8, Math.min(file.limit(), at + 8 + file.getInt(at + 4)));
                    return new SoundData(pcm, rate, SoundFormat.Pcm16.ordinal());
                }
            }
            throw new IllegalArgumentException("no sound data for " + dictionaryId);
        }
    }
}
