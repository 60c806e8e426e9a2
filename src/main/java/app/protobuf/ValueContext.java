/*
 * Sink handed to value encoders. It forwards one string or boolean to the ProtobufEncoder under
 * the field and default flag that writeValue set just before the call. valueAdded allows a single
 * value per call, and writeValue resets it each time.
 */
package app.protobuf;

import app.descriptor.EncodingException;
import app.descriptor.FieldDescriptor;
import app.descriptor.ValueSink;

import java.io.IOException;

public final class ValueContext implements ValueSink {
    public final ProtobufEncoder encoder;
    public boolean valueAdded = false;
    public FieldDescriptor currentField;
    public boolean ignoreDefault = false;

    public ValueContext(ProtobufEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public final ValueSink add(String value) throws IOException {
        // A second add in the same call throws, so a value encoder can produce only one field
        // value.
        if (this.valueAdded) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        } else {
            this.valueAdded = true;
            this.encoder.writeValue(this.currentField, value, this.ignoreDefault);
            return this;
        }
    }

    @Override
    public final ValueSink add(boolean value) throws IOException {
        if (this.valueAdded) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        } else {
            this.valueAdded = true;
            // Booleans are written as the varint 1 or 0, and 0 is dropped when ignoreDefault is
            // set.
            this.encoder.writeVarintField(this.currentField, value ? 1 : 0, this.ignoreDefault);
            return this;
        }
    }
}
