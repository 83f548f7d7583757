/*
 * Top-level enum of the four treatment frequencies, which Gson writes and reads as its value text
 * through the Adapter named in the annotation.
 */
package io.swagger.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gets or Sets frequency
 */
@JsonAdapter(FrequencyTreatmentEnum.Adapter.class)
public enum FrequencyTreatmentEnum {
  DAY("DAY"),
  WEEK("WEEK"),
  MONTH("MONTH"),
  YEAR("YEAR");

  private String value;

  FrequencyTreatmentEnum(String value) {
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
   * Returns the constant whose text equals the input exactly; "week" or an empty string yields
   * null.
   */
  public static FrequencyTreatmentEnum fromValue(String text) {
    for (FrequencyTreatmentEnum b : FrequencyTreatmentEnum.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }

  public static class Adapter extends TypeAdapter<FrequencyTreatmentEnum> {
    @Override
    public void write(final JsonWriter jsonWriter, final FrequencyTreatmentEnum enumeration) throws IOException {
      jsonWriter.value(enumeration.getValue());
    }

    @Override
    public FrequencyTreatmentEnum read(final JsonReader jsonReader) throws IOException {
      // Reads the token as a string and maps it; unknown text deserializes as null instead of
      // failing.
      String value = jsonReader.nextString();
      return FrequencyTreatmentEnum.fromValue(String.valueOf(value));
    }
  }
}
