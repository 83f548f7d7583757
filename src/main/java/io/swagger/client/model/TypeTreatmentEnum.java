/*
 * Seven treatment types, each serialized as text equal to its constant name, for example
 * "INTERFERON_GAMMA". The Gson adapter on the enum writes getValue and reads through fromValue.
 * Treatment stores one of these in its typeTreatment field.
 */
package io.swagger.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gets or Sets typeTreatment
 */
@JsonAdapter(TypeTreatmentEnum.Adapter.class)
public enum TypeTreatmentEnum {
  IMMUNOGLOBULINS("IMMUNOGLOBULINS"),
  ANTIBIOTICS("ANTIBIOTICS"),
  ANTIFUGAL("ANTIFUGAL"),
  INTERFERON_GAMMA("INTERFERON_GAMMA"),
  GROWTH_FACTOR("GROWTH_FACTOR"),
  INHIBITOR("INHIBITOR"),
  CUSTOM("CUSTOM");

  private String value;

  TypeTreatmentEnum(String value) {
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
   * Takes up to seven comparisons in declaration order, with an exact, case-sensitive match;
   * unmatched text gives null.
   */
  public static TypeTreatmentEnum fromValue(String text) {
    for (TypeTreatmentEnum b : TypeTreatmentEnum.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }

  public static class Adapter extends TypeAdapter<TypeTreatmentEnum> {
    @Override
    public void write(final JsonWriter jsonWriter, final TypeTreatmentEnum enumeration) throws IOException {
      jsonWriter.value(enumeration.getValue());
    }

    @Override
    public TypeTreatmentEnum read(final JsonReader jsonReader) throws IOException {
      // Text with no matching constant leaves the field null instead of raising an error.
      String value = jsonReader.nextString();
      return TypeTreatmentEnum.fromValue(String.valueOf(value));
    }
  }
}
