/*
 * Fallback object encoder that never writes and throws EncodingException naming the canonical
 * class of the value it was given.
 */
package app.protobuf;

import app.descriptor.EncodingException;
import app.descriptor.ObjectEncoder;
import app.descriptor.ValueWriter;

public final class ThrowingEncoder implements ObjectEncoder<Object> {

    @Override
    public final void encode(Object o, ValueWriter objectEncoderContext) {
        throw new EncodingException("Couldn't find encoder for type " + o.getClass().getCanonicalName());
    }
}
