/*
 * Lists four route codes, each stored with the same text that is written in JSON. The Gson adapter
 * named on the enum writes that text and reads it back through fromValue.
 */
package io.swagger.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gets or Sets route
 */
@JsonAdapter(RouteEnum.Adapter.class)
public enum RouteEnum {
  SC("SC"),
  IM("IM"),
  IV("IV"),
  FSC("FSC");

  private String value;

  RouteEnum(String value) {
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
   * Scans the constants in declaration order with an exact, case-sensitive match; "sc" or any
   * unknown text gives null rather than an exception.
   */
  public static RouteEnum fromValue(String text) {
    for (RouteEnum b : RouteEnum.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }

  public static class Adapter extends TypeAdapter<RouteEnum> {
    @Override
    public void write(final JsonWriter jsonWriter, final RouteEnum enumeration) throws IOException {
      jsonWriter.value(enumeration.getValue());
    }

    @Override
    public RouteEnum read(final JsonReader jsonReader) throws IOException {
      // The token is read as text, so a route the enum does not know leaves the field null.
      String value = jsonReader.nextString();
      return RouteEnum.fromValue(String.valueOf(value));
    }
  }
}
