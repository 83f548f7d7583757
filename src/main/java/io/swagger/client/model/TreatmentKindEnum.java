/*
 * Three treatment kinds, each written in JSON as text equal to its constant name. The Gson adapter
 * named on the enum writes getValue and reads the text back through fromValue.
 */
package io.swagger.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gets or Sets kind
 */
@JsonAdapter(TreatmentKindEnum.Adapter.class)
public enum TreatmentKindEnum {
  REGULAR("REGULAR"),
  ONDEMAND("ONDEMAND"),
  NONE("NONE");

  private String value;

  TreatmentKindEnum(String value) {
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
   * Exact, case-sensitive lookup in declaration order: "Regular" or any other unmatched text
   * returns null.
   */
  public static TreatmentKindEnum fromValue(String text) {
    for (TreatmentKindEnum b : TreatmentKindEnum.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }

  public static class Adapter extends TypeAdapter<TreatmentKindEnum> {
    @Override
    public void write(final JsonWriter jsonWriter, final TreatmentKindEnum enumeration) throws IOException {
      jsonWriter.value(enumeration.getValue());
    }

    @Override
    public TreatmentKindEnum read(final JsonReader jsonReader) throws IOException {
      // Reads the value as text, so an unknown kind gives a null field rather than a parse error.
      String value = jsonReader.nextString();
      return TreatmentKindEnum.fromValue(String.valueOf(value));
    }
  }
}
