/*
 * Lists the blood types a profile can hold, each paired with the exact string the server uses. The
 * attached Adapter converts between the two for Gson.
 */
package io.swagger.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gets or Sets bloodType
 */
@JsonAdapter(BloodTypeEnum.Adapter.class)
public enum BloodTypeEnum {
  /**
   * NOT_SELECTED is a value of its own and is sent as text, so it differs from a field left null.
   */
  NOT_SELECTED("NOT_SELECTED"),
  ZEROP("ZEROP"),
  ZERON("ZERON"),
  ABP("ABP"),
  ABN("ABN"),
  AP("AP"),
  AN("AN"),
  BP("BP"),
  BN("BN");

  private String value;

  BloodTypeEnum(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }

  public static BloodTypeEnum fromValue(String text) {
    for (BloodTypeEnum b : BloodTypeEnum.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }

  public static class Adapter extends TypeAdapter<BloodTypeEnum> {
    @Override
    public void write(final JsonWriter jsonWriter, final BloodTypeEnum enumeration) throws IOException {
      jsonWriter.value(enumeration.getValue());
    }

    @Override
    public BloodTypeEnum read(final JsonReader jsonReader) throws IOException {
      // Reads a JSON string and maps it with fromValue. Text that matches no constant, such as
      // "ab+", gives null rather than an error.
      String value = jsonReader.nextString();
      return BloodTypeEnum.fromValue(String.valueOf(value));
    }
  }
}
