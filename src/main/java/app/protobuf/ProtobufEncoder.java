/*
 * Writes objects in protocol buffer wire format to an output stream. writeValue dispatches on the
 * runtime type of each value. Strings, byte arrays and nested messages are length-delimited,
 * doubles and floats are fixed little-endian, and other numbers and booleans are varints.
 * Collections repeat the field once per element, and maps write one key/value entry message each.
 * Other types go, in order, to a registered object encoder, a value encoder through the shared
 * ValueContext, number or ordinal encoding for messages and enums, and finally the fallback
 * encoder. Nested messages are encoded twice, the first time into a counting stream to learn their
 * length, so output is swapped temporarily and encoders must write the same bytes on both passes.
 */
package app.protobuf;

import app.descriptor.EncodingException;
import app.descriptor.FieldDescriptor;
import app.descriptor.ObjectEncoder;
import app.descriptor.ValueEncoder;
import app.descriptor.ValueWriter;
import json.DispatchEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ProtobufEncoder implements ValueWriter {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Map entries are written as nested messages with the key as field 1 and the value as field 2.
     */
    public static final FieldDescriptor KEY_FIELD;
    public static final FieldDescriptor VALUE_FIELD;
    public static final DispatchEncoder MAP_ENTRY_CONFIG;
    /**
     * Not final, because writeNestedMessage replaces it during the length pass and restores it
     * afterwards.
     */
    public OutputStream output;
    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    public final ObjectEncoder<Object> fallbackEncoder;
    /**
     * One context is reused for every value-encoder call. writeValue resets it before each use.
     */
    public final ValueContext valueContext = new ValueContext(this);

    static {
        ProtobufConfig keyConfig = new ProtobufConfig(1);
        HashMap<Class<?>, Object> keyProperties = new HashMap<>();
        keyProperties.put(Protobuf.class, keyConfig);
        KEY_FIELD = new FieldDescriptor("key", Collections.unmodifiableMap(new HashMap<>(keyProperties)));
        ProtobufConfig valueConfig = new ProtobufConfig(2);
        HashMap<Class<?>, Object> valueProperties = new HashMap<>();
        valueProperties.put(Protobuf.class, valueConfig);
        VALUE_FIELD = new FieldDescriptor("value", Collections.unmodifiableMap(new HashMap<>(valueProperties)));
        MAP_ENTRY_CONFIG = new DispatchEncoder(1);
    }

    public ProtobufEncoder(ByteArrayOutputStream output, Map<Class<?>, ObjectEncoder<?>> objectEncoders, Map<Class<?>, ValueEncoder<?>> valueEncoders, ObjectEncoder<Object> fallbackEncoder) {
        this.output = output;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    /**
     * Reads the field number from the descriptor's Protobuf property and throws EncodingException
     * if the descriptor has none.
     */
    public static int getTag(FieldDescriptor field) {
        Protobuf protobuf = (Protobuf) field.properties.get(Protobuf.class);
        if (protobuf == null) {
            throw new EncodingException("Field has no @Protobuf config");
        } else {
            return ((ProtobufConfig) protobuf).tag;
        }
    }

    public final void writeVarintField(FieldDescriptor field, int value, boolean ignoreDefault) throws IOException {
        if (!ignoreDefault || value != 0) {
            // The key is tag << 3 with wire type 0. Tag 3 with value 5 gives the bytes 0x18 0x05.
            // A zero value is skipped when ignoreDefault is set.
            this.writeVarint32(getTag(field) << 3);
            this.writeVarint32(value);
        }
    }

    public final void writeValue(FieldDescriptor field, Object value, boolean ignoreDefault) throws IOException {
        if (value != null) {
            if (value instanceof CharSequence) {
                CharSequence charSeq = (CharSequence) value;
                if (!ignoreDefault || charSeq.length() != 0) {
                    // Wire type 2. The length is the UTF-8 byte count, not the char count: tag 1
                    // with "hi" gives 0x0A 0x02 'h' 'i'.
                    this.writeVarint32(getTag(field) << 3 | 2);
                    byte[] bytes2 = ((CharSequence) value).toString().getBytes(UTF_8);
                    this.writeVarint32(bytes2.length);
                    this.output.write(bytes2);
                }

            } else if (value instanceof Collection) {
                Iterator iterator = ((Collection) value).iterator();

                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    // Elements are written with ignoreDefault false, so zero or empty elements
                    // still appear and the element count is kept.
                    this.writeValue(field, next, false);
                }

            } else if (value instanceof Map) {
                Iterator iterator = ((Map) value).entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<?, ?> entry = (Map.Entry) iterator.next();
                    // Each entry becomes its own nested message under the same field number.
                    this.writeNestedMessage(MAP_ENTRY_CONFIG, field, entry, false);
                }

            } else if (value instanceof Double) {
                Double dbl = (Double) value;
                if (!ignoreDefault || dbl != 0) {
                    // Wire type 1, followed by eight little-endian bytes.
                    this.writeVarint32(getTag(field) << 3 | 1);
                    this.output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(dbl).array());
                }
            } else if (value instanceof Float) {
                Float flt = (Float) value;
                if (!ignoreDefault || flt != 0) {
                    // Wire type 5, followed by four little-endian bytes.
                    this.writeVarint32(getTag(field) << 3 | 5);
                    this.output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(flt).array());
                }

            } else if (value instanceof Number) {
                // Every other Number is widened to long. A negative int becomes a ten-byte varint,
                // because the sign fills all 64 bits.
                long number = ((Number) value).longValue();
                if (!ignoreDefault || number != 0) {
                    this.writeVarint32(getTag(field) << 3);
                    this.writeVarint64(number);
                }

            } else if (value instanceof Boolean) {
                this.writeVarintField(field, (Boolean) value ? 1 : 0, ignoreDefault);

            } else if (value instanceof byte[]) {
                byte[] bytes = (byte[]) value;
                if (!ignoreDefault || bytes.length != 0) {
                    this.writeVarint32(getTag(field) << 3 | 2);
                    this.writeVarint32(bytes.length);
                    this.output.write(bytes);
                }

            } else {
                // The lookup uses the exact runtime class, so a subclass without its own entry
                // falls through to the next cases.
                ObjectEncoder<?> objectEncoder = this.objectEncoders.get(value.getClass());
                if (objectEncoder != null) {
                    this.writeNestedMessage(objectEncoder, field, value, ignoreDefault);

                } else {
                    ValueEncoder valueEncoder = this.valueEncoders.get(value.getClass());
                    if (valueEncoder != null) {
                        // The context is reset so the value encoder can add exactly one value
                        // under this field.
                        this.valueContext.valueAdded = false;
                        this.valueContext.currentField = field;
                        this.valueContext.ignoreDefault = ignoreDefault;
                        valueEncoder.encode(value, this.valueContext);
                    } else if (value instanceof ProtobufMessage) {
                        ProtobufMessage msg = (ProtobufMessage) value;
                        // Messages write their number and enums their ordinal, both with
                        // ignoreDefault true, so a zero is skipped whatever the caller asked.
                        this.writeVarintField(field, msg.getNumber(), true);
                    } else if (value instanceof Enum) {
                        this.writeVarintField(field, ((Enum<?>) value).ordinal(), true);
                    } else {
                        this.writeNestedMessage(this.fallbackEncoder, field, value, ignoreDefault);
                    }
                }
            }
        }
    }

    @Override
    public final ValueWriter add(FieldDescriptor field, Object value) throws IOException {
        // The object form always skips default values.
        this.writeValue(field, value, true);
        return this;
    }

    @Override
    public final ValueWriter add(FieldDescriptor field, long value) throws IOException {
        // A zero long writes nothing. Otherwise the key has wire type 0 and the value is a varint.
        if (value != 0L) {
            Protobuf protobuf = (Protobuf) field.properties.get(Protobuf.class);
            if (protobuf == null) {
                throw new EncodingException("Field has no @Protobuf config");
            }
            this.writeVarint32(((ProtobufConfig) protobuf).tag << 3);
            this.writeVarint64(value);

        }
        return this;
    }

    // Encodes once into a counting stream to learn the length, then writes the length-delimited message.
    public final void writeNestedMessage(ObjectEncoder objectEncoder, FieldDescriptor field, Object value, boolean ignoreDefault) throws IOException {
        long len;
        try (ByteCountingStream countingStream = new ByteCountingStream()) {
            countingStream.count = 0;
            OutputStream previousOutput = this.output;
            // The finally block restores the real stream even when the encoder throws, so later
            // writes do not go to the counting stream.
            this.output = countingStream;

            try {
                objectEncoder.encode(value, this);
            } finally {
                this.output = previousOutput;
            }
            len = countingStream.count;
        }
        // An empty nested message is skipped only when ignoreDefault is set. Otherwise the key is
        // written with length 0.
        if (!ignoreDefault || len != 0L) {
            this.writeVarint32(getTag(field) << 3 | 2);
            this.writeVarint64(len);
            // The second pass writes the bytes the first pass counted.
            objectEncoder.encode(value, this);
        }
    }

    public final void writeVarint32(int value) throws IOException {
        // Seven bits go out per byte, low bits first, with the high bit marking that more follow:
        // 300 gives 0xAC 0x02. The int is sign-extended in the test, so a negative value takes
        // five bytes.
        while ((value & -128L) != 0) {
            // bitwise and with 0111_1111
            // bitwise or  with 1000_0000
            output.write(value & 127 | 128);
            value >>>= 7;
        }

        output.write(value & 127);
    }

    public final void writeVarint64(long value) throws IOException {
        // Same scheme over 64 bits. A negative value always takes ten bytes.
        while ((value & -128L) != 0) {
            // bitwise and with 0111_1111
            // bitwise or  with 1000_0000
            output.write((int) value & 127 | 128);
            value >>>= 7;
        }

        this.output.write((int) value & 127);
    }
}
