/*
 * Holds the per-class encoders and options for JSON output. Value encoders write one scalar;
 * object encoders write fields that the writer wraps in a JSON object. Registering a class in one
 * map removes it from the other, so each class keeps one encoder. String, Boolean and Date get
 * built-in value encoders, and classes with no encoder go to the kind-0 DispatchEncoder, which
 * throws.
 */
package json;

import app.config.EncoderBuilder;
import app.descriptor.ObjectEncoder;
import app.descriptor.ValueEncoder;
import app.descriptor.ValueSink;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public final class EncoderRegistry implements EncoderBuilder<EncoderRegistry> {
    public static final DispatchEncoder unsupportedEncoder;
    public static final StringEncoder stringEncoder;
    public static final BooleanEncoder booleanEncoder;
    public static final DateEncoder dateEncoder;
    public final HashMap<Class<?>, ObjectEncoder<?>> objectEncoders = new HashMap();
    public final DispatchEncoder fallbackEncoder;
    public boolean serializeNulls;
    public final HashMap<Class<?>, ValueEncoder<?>> valueEncoders = new HashMap();

    @Override
    public final EncoderBuilder<EncoderRegistry> registerEncoder(Class cls, ObjectEncoder objectEncoder) {
        this.objectEncoders.put(cls, objectEncoder);
        this.valueEncoders.remove(cls);
        // Returns this so registrations can be chained.
        return this;
    }

    static {
        // The built-in encoders are created once per class load and shared by every registry
        // instance.
        DispatchEncoder dispatchEncoder = new DispatchEncoder(0);
        unsupportedEncoder = dispatchEncoder;
        stringEncoder = new StringEncoder();
        booleanEncoder = new BooleanEncoder();
        dateEncoder = new DateEncoder();
    }

    public EncoderRegistry() {
        ObjectEncoder encoder = unsupportedEncoder;
        this.fallbackEncoder = (DispatchEncoder) encoder;
        this.serializeNulls = false;
        this.valueEncoders.put(String.class, stringEncoder);
        this.objectEncoders.remove(String.class);
        this.valueEncoders.put(Boolean.class, booleanEncoder);
        this.objectEncoders.remove(Boolean.class);
        this.valueEncoders.put(Date.class, dateEncoder);
        this.objectEncoders.remove(Date.class);
    }

    public static final class DateEncoder implements ValueEncoder {
        public static final SimpleDateFormat isoFormat;

        static {
            // Formats in UTC with milliseconds and a literal Z, e.g. the epoch Date becomes
            // 1970-01-01T00:00:00.000Z; Locale.US makes the output independent of the device
            // locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            isoFormat = simpleDateFormat;
            // Without this the formatter uses the default zone, and the literal Z would mislabel
            // local time.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        public final void encode(Object value, Object output) throws IOException {
            Object input = value;
            ValueSink sink = (ValueSink) output;

            sink.writeString(isoFormat.format((Date) input));
        }
    }
}
