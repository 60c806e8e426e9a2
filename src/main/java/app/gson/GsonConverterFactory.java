/*
 * Produces Gson-backed converters for a requested type. Both methods ask the shared Gson for a
 * TypeAdapter of that type, then wrap it in a request converter that writes JSON or a response
 * converter that reads it. The annotations and the client argument are not consulted.
 */
package app.gson;

import app.converter.GsonResponseBodyConverter;
import app.http.ResponseBody;
import app.rest.Converter;
import app.rest.RestClient;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class GsonConverterFactory extends Converter.Factory {
    public final Gson gson;

    public GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public final Converter requestConverter(Type type) {
        // Gson caches adapters per type, so repeated calls for one type reuse the same adapter.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public final Converter<ResponseBody, ?> responseConverter(Type type, Annotation[] annotations, RestClient retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter(gson, adapter);
    }
}
