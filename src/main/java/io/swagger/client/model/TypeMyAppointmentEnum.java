/*
 * Three appointment types, each serialized as text equal to its constant name. The Gson adapter on
 * the enum writes getValue and maps the text back through fromValue.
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
@JsonAdapter(TypeMyAppointmentEnum.Adapter.class)
public enum TypeMyAppointmentEnum {
  ADMINISTRATIVE("ADMINISTRATIVE"),
  MEDICAL("MEDICAL"),
  TODO("TODO");

  private String value;

  TypeMyAppointmentEnum(String value) {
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
   * Exact, case-sensitive match in declaration order; unmatched text such as "medical" returns
   * null.
   */
  public static TypeMyAppointmentEnum fromValue(String text) {
    for (TypeMyAppointmentEnum b : TypeMyAppointmentEnum.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }

  public static class Adapter extends TypeAdapter<TypeMyAppointmentEnum> {
    @Override
    public void write(final JsonWriter jsonWriter, final TypeMyAppointmentEnum enumeration) throws IOException {
      jsonWriter.value(enumeration.getValue());
    }

    @Override
    public TypeMyAppointmentEnum read(final JsonReader jsonReader) throws IOException {
      // The token is read as text, and a type the enum does not know becomes a null field.
      String value = jsonReader.nextString();
      return TypeMyAppointmentEnum.fromValue(String.valueOf(value));
    }
  }
}
