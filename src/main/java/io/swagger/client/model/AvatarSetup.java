/*
 * Describes an avatar by gender, age and skin tone, sent to and read from the server as JSON
 * strings. Age and skin are enums declared here, and each is mapped to and from its JSON text by a
 * Gson TypeAdapter attached with @JsonAdapter. Gender uses GenderEnum. All fields start null and
 * are set through plain setters.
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
 * AvatarSetup
 */
public class AvatarSetup {

    /**
     * Each constant carries its own JSON text, here the same as its name. The wire format follows
     * that string, not the constant's name.
     */
    @JsonAdapter(AgeEnum.Adapter.class)
    public enum AgeEnum {
        YOUNG("YOUNG"),
        OLD("OLD");

        private String value;

        AgeEnum(String value) {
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
         * Searches the constants for an exact, case-sensitive match. "young", any unknown text and
         * null text all return null, because no value equals them.
         */
        public static AgeEnum fromValue(String text) {
            for (AgeEnum b : AgeEnum.values()) {
                if (String.valueOf(b.value).equals(text)) {
                    return b;
                }
            }
            return null;
        }

        /**
         * Writes the constant's text. Reading takes the next JSON string and looks it up with
         * fromValue, so a value the server sends that is not listed becomes a null field instead
         * of a parse error.
         */
        public static class Adapter extends TypeAdapter<AgeEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final AgeEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public AgeEnum read(final JsonReader jsonReader) throws IOException {
                String value = jsonReader.nextString();
                return AgeEnum.fromValue(String.valueOf(value));
            }
        }
    }

    /**
     * Built the same way as AgeEnum: each constant's JSON text equals its name, and its Adapter
     * maps unknown text to null.
     */
    @JsonAdapter(SkinEnum.Adapter.class)
    public enum SkinEnum {
        LIGHT("LIGHT"),
        MIDDLE("MIDDLE"),
        DARK("DARK");

        private String value;

        SkinEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }

        public static SkinEnum fromValue(String text) {
            for (SkinEnum b : SkinEnum.values()) {
                if (String.valueOf(b.value).equals(text)) {
                    return b;
                }
            }
            return null;
        }

        public static class Adapter extends TypeAdapter<SkinEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final SkinEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public SkinEnum read(final JsonReader jsonReader) throws IOException {
                String value = jsonReader.nextString();
                return SkinEnum.fromValue(String.valueOf(value));
            }
        }
    }

    /**
     * Decoded through GenderEnum's own Gson handling.
     */
    @SerializedName("gender")
    private GenderEnum gender = null;

    @SerializedName("age")
    private AgeEnum age = null;

    @SerializedName("skin")
    private SkinEnum skin = null;

    public GenderEnum getGender() {
        return gender;
    }

    public void setGender(GenderEnum gender) {
        this.gender = gender;
    }

    public AgeEnum getAge() {
        return age;
    }

    public void setAge(AgeEnum age) {
        this.age = age;
    }

    public SkinEnum getSkin() {
        return skin;
    }

    public void setSkin(SkinEnum skin) {
        this.skin = skin;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AvatarSetup avatarSetup = (AvatarSetup) o;
        // Two setups are equal when all three choices match, and fields left unset on both sides
        // count as matching.
        return Objects.equals(this.gender, avatarSetup.gender) &&
                Objects.equals(this.age, avatarSetup.age) &&
                Objects.equals(this.skin, avatarSetup.skin);
    }

    @Override
    public int hashCode() {
        return Objects.hash(gender, age, skin);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class AvatarSetup {\n");
        sb.append("    gender: ").append(toIndentedString(gender)).append("\n");
        sb.append("    age: ").append(toIndentedString(age)).append("\n");
        sb.append("    skin: ").append(toIndentedString(skin)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // Unset fields print as "null". Enum values print their JSON text through their toString.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }
}
