/*
 * Single-constant enum of image types, which Gson writes and reads as its value text through the
 * Adapter named in the annotation.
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
@JsonAdapter(ImageTypeEnum.Adapter.class)
public enum ImageTypeEnum {
  PHOTO("PHOTO");

  private String value;

  ImageTypeEnum(String value) {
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
   * Only "PHOTO" matches exactly; any other text, such as "photo", returns null.
   */
  public static ImageTypeEnum fromValue(String text) {
    for (ImageTypeEnum b : ImageTypeEnum.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }

  public static class Adapter extends TypeAdapter<ImageTypeEnum> {
    @Override
    public void write(final JsonWriter jsonWriter, final ImageTypeEnum enumeration) throws IOException {
      jsonWriter.value(enumeration.getValue());
    }

    @Override
    public ImageTypeEnum read(final JsonReader jsonReader) throws IOException {
      // Reads the token as a string; unknown text deserializes as null.
      String value = jsonReader.nextString();
      return ImageTypeEnum.fromValue(String.valueOf(value));
    }
  }
}
