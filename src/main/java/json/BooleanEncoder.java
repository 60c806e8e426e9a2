/*
 * Writes a Boolean value to a ValueSink as a JSON boolean; the value is cast, so any other type
 * fails.
 */
package json;

import app.descriptor.ValueEncoder;
import app.descriptor.ValueSink;

import java.io.IOException;

public final class BooleanEncoder implements ValueEncoder {
    @Override
    public final void encode(Object value, Object output) throws IOException {
        Object input = value;
        ValueSink sink = (ValueSink) output;

        sink.writeBoolean((Boolean) input);
    }
}
