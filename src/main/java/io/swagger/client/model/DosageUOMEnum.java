/*
 * Dosage units of measure that map to the JSON strings "ML" and "MG". Gson uses the annotated
 * Adapter to write getValue and to read through fromValue.
 */
package io.swagger.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * DosageUOM
 */
@JsonAdapter(DosageUOMEnum.Adapter.class)
public enum DosageUOMEnum {
  ML("ML"),

    MG("MG");

  private String value;

  DosageUOMEnum(String value) {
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
   * Exact, case-sensitive lookup. "ml", "G" or null return null rather than throwing.
   */
  public static DosageUOMEnum fromValue(String text) {
    for (DosageUOMEnum item : DosageUOMEnum.values()) {
      if (String.valueOf(item.value).equals(text)) {
        return item;
      }
    }
    return null;
  }

  public static class Adapter extends TypeAdapter<DosageUOMEnum> {
    @Override
    public void write(final JsonWriter jsonWriter, final DosageUOMEnum enumeration) throws IOException {
      jsonWriter.value(enumeration.getValue());
    }

    @Override
    public DosageUOMEnum read(final JsonReader jsonReader) throws IOException {
      String value = jsonReader.nextString();
      // Unknown unit text thus becomes a null value in the deserialized model instead of a parse
      // failure.
      return DosageUOMEnum.fromValue(String.valueOf(value));
    }
  }
}
