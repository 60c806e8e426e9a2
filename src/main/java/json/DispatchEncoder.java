/*
 * Encodes in one of two ways, chosen by the kind fixed at construction. EncoderRegistry installs
 * kind 0 as its shared fallback for classes with no registered encoder, and the other branch
 * writes a Map.Entry through the ValueWriter's addField.
 */
package json;

import app.descriptor.EncodingException;
import app.descriptor.ObjectEncoder;
import app.descriptor.ValueWriter;
import app.protobuf.ProtobufEncoder;

import java.io.IOException;
import java.util.Map;

// Kind 0 rejects every value; any other kind writes a map entry as a key field and a value field.
public final class DispatchEncoder implements ObjectEncoder {
    public final int kind;

    public DispatchEncoder(int i) {
        this.kind = i;
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        switch (this.kind) {
            case 0:
                Object value = obj;
                ValueWriter writer = (ValueWriter) obj2;

                // Nothing is written here, but JsonValueWriter opens an object before it calls the
                // fallback, so the output stops inside that object.
                throw new EncodingException("Couldn't find encoder for type "
                        + value.getClass().getCanonicalName());
            default:
                Object entryObject = obj;
                ValueWriter entryWriter = (ValueWriter) obj2;

                Map.Entry<?, ?> entry = (Map.Entry) entryObject;
                entryWriter.addField(ProtobufEncoder.KEY_FIELD, entry.getKey());
                entryWriter.addField(ProtobufEncoder.VALUE_FIELD, entry.getValue());
                return;
        }
    }
}
