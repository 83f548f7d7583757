/*
 * Wraps one length unit under the JSON key unit, where the nested enum's adapter turns CM or INCH
 * into its plain value string and back. The setter lets a caller choose the unit before the object
 * is serialized, and equals, hashCode and toString all rest on that single field.
 */
package io.swagger.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Objects;

/**
 * HeightUnit
 */
public class HeightUnitEnum {

    /**
     * Gson uses the nested Adapter for each UnitEnum, so the JSON holds "CM" or "INCH" as a bare
     * string.
     */
    @JsonAdapter(UnitEnum.Adapter.class)
    public enum UnitEnum {
        CM("CM"),
        INCH("INCH");

        private String value;

        UnitEnum(String value) {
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
         * Case-sensitive exact match on the value text; "cm" or "MM" returns null.
         */
        public static UnitEnum fromValue(String text) {
            for (UnitEnum b : UnitEnum.values()) {
                if (String.valueOf(b.value).equals(text)) {
                    return b;
                }
            }
            return null;
        }

        public static class Adapter extends TypeAdapter<UnitEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final UnitEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public UnitEnum read(final JsonReader jsonReader) throws IOException {
                // An unrecognised unit string yields null rather than an exception.
                String value = jsonReader.nextString();
                return UnitEnum.fromValue(String.valueOf(value));
            }
        }
    }

    /**
     * Null until set or deserialized; two instances with no unit compare equal.
     */
    @SerializedName("unit")
    private UnitEnum unit = null;

    public UnitEnum getUnit() {
        return unit;
    }

    public void setUnit(UnitEnum unit) {
        this.unit = unit;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        HeightUnitEnum heightUnitEnum = (HeightUnitEnum) o;
        return Objects.equals(this.unit, heightUnitEnum.unit);
    }

    @Override
    public int hashCode() {
        return Objects.hash(unit);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class HeightUnitEnum {\n");
        sb.append("    unit: ").append(toIndentedString(unit)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }
}
