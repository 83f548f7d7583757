/*
 * Three event types, each serialized as text equal to its constant name. The Gson adapter attached
 * to the enum writes getValue and reads through fromValue, so the JSON holds a bare string such as
 * "VACCINES".
 */
package io.swagger.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gets or Sets type
 */
@JsonAdapter(TypeAbsencesEventsEnum.Adapter.class)
public enum TypeAbsencesEventsEnum {
  ABSENCES("ABSENCES"),
  HOSPITALIZATION("HOSPITALIZATION"),
  VACCINES("VACCINES");

  private String value;

  TypeAbsencesEventsEnum(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }

  /**
   * Compares against each constant in declaration order and stops at the first match; text that
   * matches nothing, such as "vaccines", gives null.
   */
  public static TypeAbsencesEventsEnum fromValue(String text) {
    for (TypeAbsencesEventsEnum b : TypeAbsencesEventsEnum.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }

  public static class Adapter extends TypeAdapter<TypeAbsencesEventsEnum> {
    @Override
    public void write(final JsonWriter jsonWriter, final TypeAbsencesEventsEnum enumeration) throws IOException {
      jsonWriter.value(enumeration.getValue());
    }

    @Override
    public TypeAbsencesEventsEnum read(final JsonReader jsonReader) throws IOException {
      // Unknown text becomes a null field instead of failing the parse.
      String value = jsonReader.nextString();
      return TypeAbsencesEventsEnum.fromValue(String.valueOf(value));
    }
  }
}
