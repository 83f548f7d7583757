/*
 * Lists three places, HOME, CLINIC and HOSPITAL, each carrying the exact string that stands for it
 * in JSON. The JsonAdapter annotation makes Gson read and write the type through the nested
 * Adapter. fromValue maps text back to a constant by exact, case-sensitive match and returns null
 * when nothing matches.
 */
package io.swagger.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gets or Sets place
 */
@JsonAdapter(PlaceEnum.Adapter.class)
public enum PlaceEnum {
  
  HOME("HOME"),
  
  CLINIC("CLINIC"),
  
  HOSPITAL("HOSPITAL");

  private String value;

  PlaceEnum(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }

  public static PlaceEnum fromValue(String text) {
    for (PlaceEnum b : PlaceEnum.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }

  public static class Adapter extends TypeAdapter<PlaceEnum> {
    @Override
    public void write(final JsonWriter jsonWriter, final PlaceEnum enumeration) throws IOException {
      jsonWriter.value(enumeration.getValue());
    }

    @Override
    public PlaceEnum read(final JsonReader jsonReader) throws IOException {
      // nextString reads the token as text. An unknown or lower-case value such as "clinic" makes
      // fromValue return null rather than throw.
      String value = String.valueOf(jsonReader.nextString());
      return PlaceEnum.fromValue(value);
    }
  }
}
