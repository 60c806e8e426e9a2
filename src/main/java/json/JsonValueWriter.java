/*
 * Serializes an object graph to JSON through android.util.JsonWriter. encodeValue chooses the form
 * by type in a fixed order: null, Number, byte arrays as Base64, other arrays and collections as
 * JSON arrays, String-keyed maps as objects, then a registered object encoder inside braces, a
 * registered value encoder, an enum's name, and last the fallback encoder inside braces. Encoders
 * write back into this same instance through the ValueWriter field methods or the ValueSink scalar
 * methods, so nested values recurse through encodeField and encodeValue.
 */
package json;

import android.util.Base64;
import android.util.JsonWriter;

import app.descriptor.EncodingException;
import app.descriptor.FieldDescriptor;
import app.descriptor.ObjectEncoder;
import app.descriptor.ValueEncoder;
import app.descriptor.ValueSink;
import app.descriptor.ValueWriter;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class JsonValueWriter implements ValueWriter, ValueSink {
    public final boolean closed;
    public final JsonWriter writer;
    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    public final ObjectEncoder<Object> fallbackEncoder;
    public final boolean serializeNulls;

    /**
     * The encoder maps and the fallback are stored as given, without copying.
     */
    public JsonValueWriter(BufferedWriter bufferedWriter, HashMap objectEncoders, HashMap valueEncoders, DispatchEncoder dispatchEncoder, boolean serializeNulls) {
        this.closed = true;
        this.writer = new JsonWriter(bufferedWriter);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = dispatchEncoder;
        this.serializeNulls = serializeNulls;
    }

    @Override
    public final ValueSink writeString(String str) throws IOException {
        checkNotClosed();
        this.writer.value(str);
        return this;
    }

    @Override
    public final ValueSink writeBoolean(boolean value) throws IOException {
        checkNotClosed();
        this.writer.value(value);
        return this;
    }

    @Override
    public final ValueWriter addField(FieldDescriptor fieldDescriptor, Object obj) throws IOException {
        // The descriptor's name becomes the JSON key; the value, including null, is handled by
        // encodeField.
        encodeField(obj, fieldDescriptor.name);
        return this;
    }

    @Override
    public final ValueWriter addLongField(FieldDescriptor fieldDescriptor, long value) throws IOException {
        // A long cannot be null, so this writes the name and the number directly instead of going
        // through encodeField.
        String str = fieldDescriptor.name;
        checkNotClosed();
        this.writer.name(str);
        checkNotClosed();
        this.writer.value(value);
        return this;
    }

    public final JsonValueWriter encodeValue(Object obj) throws IOException {
        // Checking null first keeps the getClass calls below from ever seeing null.
        if (obj == null) {
            this.writer.nullValue();
            return this;
        } else if (obj instanceof Number) {
            // Every Number stops here, before the encoder lookups, so a registered encoder for a
            // Number subclass is never used.
            this.writer.value((Number) obj);
            return this;
        } else if (obj.getClass().isArray()) {
            int i = 0;
            // A byte array becomes one Base64 string, not an array; flag 2 (NO_WRAP) leaves out
            // line breaks, so {1, 2, 3} becomes "AQID".
            if (obj instanceof byte[]) {
                byte[] bytes = (byte[]) obj;
                checkNotClosed();
                this.writer.value(Base64.encodeToString(bytes, 2));
                return this;
            }
            this.writer.beginArray();
            // Primitive arrays are not Object[], so each handled primitive type needs its own
            // loop.
            if (obj instanceof int[]) {
                int[] ints = (int[]) obj;
                int length = ints.length;
                while (i < length) {
                    this.writer.value((long) ints[i]);
                    i++;
                }
            } else if (obj instanceof long[]) {
                long[] longs = (long[]) obj;
                int length = longs.length;
                while (i < length) {
                    long value = longs[i];
                    checkNotClosed();
                    this.writer.value(value);
                    i++;
                }
            } else if (obj instanceof double[]) {
                double[] doubles = (double[]) obj;
                int length = doubles.length;
                while (i < length) {
                    this.writer.value(doubles[i]);
                    i++;
                }
            } else if (obj instanceof boolean[]) {
                boolean[] booleans = (boolean[]) obj;
                int length = booleans.length;
                while (i < length) {
                    this.writer.value(booleans[i]);
                    i++;
                }
            } else if (obj instanceof Number[]) {
                Number[] numbers = (Number[]) obj;
                int length = numbers.length;
                while (i < length) {
                    encodeValue(numbers[i]);
                    i++;
                }
            } else {
                Object[] objects = (Object[]) obj;
                int length = objects.length;
                while (i < length) {
                    // Elements recurse through encodeValue, so null elements become JSON null and
                    // nested arrays or maps nest.
                    encodeValue(objects[i]);
                    i++;
                }
            }
            this.writer.endArray();
            return this;
        } else if (obj instanceof Collection) {
            this.writer.beginArray();
            // Elements appear in the collection's iteration order.
            Iterator it = ((Collection) obj).iterator();
            while (it.hasNext()) {
                encodeValue(it.next());
            }
            this.writer.endArray();
            return this;
        } else if (obj instanceof Map) {
            Map<?, ?> map = (Map) obj;
            this.writer.beginObject();
            // Each key must be a String; a non-String key raises EncodingException carrying the
            // ClassCastException, after earlier entries have already been written.
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                Object key = entry.getKey();
                try {
                    encodeField(entry.getValue(), (String) key);
                } catch (ClassCastException e) {
                    throw new EncodingException(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", key, key.getClass()), e);
                }
            }
            this.writer.endObject();
            return this;
        } else {
            // Lookup uses the exact runtime class, so subclasses of a registered class miss both
            // maps; an object encoder wins over a value encoder for the same class.
            ObjectEncoder objectEncoder = this.objectEncoders.get(obj.getClass());
            if (objectEncoder != null) {
                // The object encoder writes only fields, so this writer supplies the surrounding
                // braces.
                this.writer.beginObject();
                objectEncoder.encode(obj, this);
                this.writer.endObject();
                return this;
            }
            ValueEncoder valueEncoder = this.valueEncoders.get(obj.getClass());
            if (valueEncoder != null) {
                valueEncoder.encode(obj, this);
                return this;
            } else if (obj instanceof Enum) {
                String name = ((Enum) obj).name();
                checkNotClosed();
                this.writer.value(name);
                return this;
            } else {
                // The fallback also gets braces; with the registry's kind-0 encoder it throws
                // after beginObject.
                this.writer.beginObject();
                this.fallbackEncoder.encode(obj, this);
                this.writer.endObject();
                return this;
            }
        }
    }

    public final JsonValueWriter encodeField(Object obj, String str) throws IOException {
        if (this.serializeNulls) {
            if (obj != null) {
                checkNotClosed();
                this.writer.name(str);
                encodeValue(obj);
            }
        } else {
            checkNotClosed();
            this.writer.name(str);
            if (obj == null) {
                this.writer.nullValue();
            } else {
                encodeValue(obj);
            }
        }
        return this;
    }

    /**
     * Runs before writes; it throws IllegalStateException only when closed is false.
     */
    public final void checkNotClosed() {
        if (!this.closed) {
            throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
        }
    }
}
