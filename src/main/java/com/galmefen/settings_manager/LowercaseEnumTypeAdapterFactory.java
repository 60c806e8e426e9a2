/*
 * Gson factory that writes enum values as the lowercase form of their toString and reads them back
 * through a lookup map built once per enum type. For any non-enum type it returns null, so Gson
 * falls back to its other adapters.
 */
package com.galmefen.settings_manager;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

class LowercaseEnumTypeAdapterFactory implements TypeAdapterFactory
{
  @Override
  public <T> TypeAdapter<T> create(Gson gson, final TypeToken<T> type)
  {

    Class<T> rawType = (Class<T>) type.getRawType();
    if (!rawType.isEnum())
    {
      return null;
    }

    // Keys are lowercased with Locale.US so the result does not depend on the device locale; a
    // constant whose toString is "SortByName" is stored under "sortbyname".
    final Map<String, T> lowercaseToConstant = new HashMap<String, T>();
    for (T constant : rawType.getEnumConstants())
    {
      lowercaseToConstant.put(constant.toString().toLowerCase(Locale.US), constant);
    }

    return new TypeAdapter<T>()
    {
      public void write(JsonWriter out, T value) throws IOException
      {
        if (value == null)
        {
          out.nullValue();
        } else
        {
          out.value(value.toString().toLowerCase(Locale.US));
        }
      }

      public T read(JsonReader reader) throws IOException
      {
        if (reader.peek() == JsonToken.NULL)
        {
          reader.nextNull();
          return null;
        }
        // A string with no matching key yields null rather than an exception. The input is not
        // lowercased before the lookup, so only an exact lowercase match finds a constant.
        return lowercaseToConstant.get(reader.nextString());
      }
    };
  }
}
