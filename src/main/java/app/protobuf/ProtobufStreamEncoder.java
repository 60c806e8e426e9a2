/*
 * Holds the encoder registries and encodes a ChapterContent root into a byte stream. Each call
 * creates a fresh ProtobufEncoder and runs the object encoder registered for ChapterContent. If
 * none is registered, it throws EncodingException before writing anything.
 */
package app.protobuf;

import app.config.EncoderBuilder;
import app.content.ChapterContent;
import app.descriptor.EncodingException;
import app.descriptor.ObjectEncoder;
import app.descriptor.ValueEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class ProtobufStreamEncoder {
    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    public final ObjectEncoder<Object> fallbackEncoder;

    public ProtobufStreamEncoder(HashMap objectEncoders, HashMap valueEncoders, ThrowingEncoder fallbackEncoder) {
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    public final static class Builder implements EncoderBuilder<Builder> {
        /**
         * One shared instance that throws for any type that reaches it.
         */
        public static final ThrowingEncoder FALLBACK_ENCODER = new ThrowingEncoder();
    }

    public final void encode(ChapterContent dataOut, ByteArrayOutputStream outputStream) throws IOException {
        // A new encoder per call keeps the output stream and the ValueContext state separate
        // between calls.
        ProtobufEncoder encoder = new ProtobufEncoder(outputStream, this.objectEncoders, this.valueEncoders, this.fallbackEncoder);
        ObjectEncoder<Object> objectEncoder = (ObjectEncoder<Object>) this.objectEncoders.get(ChapterContent.class);
        if (objectEncoder != null) {
            objectEncoder.encode(dataOut, encoder);
        } else {
            throw new EncodingException("No encoder for " + ChapterContent.class);
        }
    }
}
