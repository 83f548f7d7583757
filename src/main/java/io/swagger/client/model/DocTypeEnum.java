/*
 * Document categories exchanged as JSON strings. The annotated Adapter makes Gson write each
 * constant as its value text and read text back through fromValue.
 */
package io.swagger.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@JsonAdapter(DocTypeEnum.Adapter.class)
public enum DocTypeEnum {
  ADMINISTRATIVE("ADMINISTRATIVE"),

    MEDICAL("MEDICAL"),

    TRAVELLER("TRAVELLER");

  private String value;

  DocTypeEnum(String value) {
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
   * Case-sensitive match on the value text. Any other input, including null or "medical", yields
   * null instead of an exception.
   */
  public static DocTypeEnum fromValue(String text) {
    for (DocTypeEnum item : DocTypeEnum.values()) {
      if (String.valueOf(item.value).equals(text)) {
        return item;
      }
    }
    return null;
  }

  public static class Adapter extends TypeAdapter<DocTypeEnum> {
    @Override
    public void write(final JsonWriter jsonWriter, final DocTypeEnum enumeration) throws IOException {
      jsonWriter.value(enumeration.getValue());
    }

    @Override
    public DocTypeEnum read(final JsonReader jsonReader) throws IOException {
      String value = jsonReader.nextString();
      // A string that matches no constant thus deserializes to a null field.
      return DocTypeEnum.fromValue(String.valueOf(value));
    }
  }
}
