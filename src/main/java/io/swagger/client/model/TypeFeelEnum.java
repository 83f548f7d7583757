/*
 * Eight feeling types, each serialized as text equal to its constant name, underscores included,
 * for example "SIDE_EFFECT". The Gson adapter on the enum writes getValue and reads through
 * fromValue.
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
@JsonAdapter(TypeFeelEnum.Adapter.class)
public enum TypeFeelEnum {
  PAIN("PAIN"),
  INFECTION("INFECTION"),
  MOOD("MOOD"),
  FATIGUE("FATIGUE"),
  SLEEP("SLEEP"),
  FEVER("FEVER"),
  SIDE_EFFECT("SIDE_EFFECT"),
  FEELING_ABOUT_INFUSION("FEELING_ABOUT_INFUSION");

  private String value;

  TypeFeelEnum(String value) {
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
   * Takes up to eight comparisons in declaration order. The match is exact, so "side effect" or
   * "Side_Effect" gives null.
   */
  public static TypeFeelEnum fromValue(String text) {
    for (TypeFeelEnum b : TypeFeelEnum.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }

  public static class Adapter extends TypeAdapter<TypeFeelEnum> {
    @Override
    public void write(final JsonWriter jsonWriter, final TypeFeelEnum enumeration) throws IOException {
      jsonWriter.value(enumeration.getValue());
    }

    @Override
    public TypeFeelEnum read(final JsonReader jsonReader) throws IOException {
      // Text that matches no constant leaves the field null rather than throwing.
      String value = jsonReader.nextString();
      return TypeFeelEnum.fromValue(String.valueOf(value));
    }
  }
}
