/*
 * Serializes a value to JSON with a Gson TypeAdapter and wraps the bytes in a RequestBody typed as
 * UTF-8 JSON. The media type and charset are built once in the static initializer. Each convert
 * call writes through a UTF-8 OutputStreamWriter and a Gson JsonWriter into a fresh in-memory
 * Buffer, closes the writer, then copies the buffer's bytes into the body.
 */
package app.gson;

import app.bytes.Buffer;
import app.bytes.BufferOutputStream;
import app.bytes.ByteString;
import app.http.MediaType;
import app.http.RequestBody;
import app.rest.Converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.regex.Pattern;

public final class GsonRequestBodyConverter<T> implements Converter {
    public static final MediaType MEDIA_TYPE;
    public static final Charset UTF_8;

    public final Gson gson;
    public final TypeAdapter<T> adapter;

    static {
        Pattern pattern = MediaType.PATTERN;
        MEDIA_TYPE = MediaType.Companion.get("application/json; charset=UTF-8");
        UTF_8 = Charset.forName("UTF-8");
    }

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public final Object convert(Object value) throws IOException {
        Buffer buffer = new Buffer();
        // Encoding as UTF-8 here keeps the written bytes consistent with the charset declared in
        // MEDIA_TYPE.
        Writer writer = new OutputStreamWriter(new BufferOutputStream(buffer), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, (T)value);
        // Closing flushes both the JsonWriter and the OutputStreamWriter, whose encoder may still
        // hold bytes; reading the buffer before this could return truncated JSON.
        jsonWriter.close();
        // Reads exactly the buffer.size bytes written so far as the body content.
        ByteString content = buffer.readByteString(buffer.size);
        RequestBody body = new RequestBody(MEDIA_TYPE, content);
        return body;
    }
}
